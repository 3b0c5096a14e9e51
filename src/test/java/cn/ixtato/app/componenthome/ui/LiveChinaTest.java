/*
 * Drives the Live China fragment inside a started home screen and checks its floors against both
 * the server and the locally cached copy. setUp marks privacy as agreed, starts HomeActivity and
 * drains the intent it launches, so each later nextStarted call returns only what a tap opens.
 * open() adds a fresh fragment with commitNow and returns its list. One test checks the server's
 * floor and where an album tile leads; the other seeds the cache with the bundled floor and checks
 * that an unchanged answer leaves it on screen.
 */
package cn.ixtato.app.componenthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;

import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.ipanda.AppRunner;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Live China floors (LiveChinaFragment.newInstance, hosted by the home screen its click support
 * takes): floors from findFloor/en, taps routed by content type.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChinaTest {

    private Application app;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        // Storing the privacy flag first keeps the privacy dialog that StartChainTest shows on a
        // fresh start from covering the fragment.
        app.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit();
        home = AppRunner.start(new Intent(app, HomeActivity.class));
        AppRunner.run(1000);
        // Takes the intent the home screen starts on launch and drops it, so the nextStarted calls
        // below return the intent a tap starts.
        AppRunner.nextStarted();
    }

    private RecyclerView open() throws Exception {
        LiveChinaFragment fragment = LiveChinaFragment.newInstance(2, false);
        // commitNow attaches the fragment synchronously, so getView on the next line already has
        // the inflated layout.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.main_view);
    }

    @Test
    public void showsTheServersFloorsAndOpensAnAlbumTile() throws Exception {
        RecyclerView list = open();
        // the server's Live China floor, not the bundled one: a cell of each registered type
        assertTrue(AppRunner.runUntil(() -> FloorTest.find(list, "Panda Highlights 24/7") != null));
        assertNotNull(FloorTest.find(list, "Wolong: Shenshuping"));
        assertNotNull(FloorTest.cell(list, "Moon Nursery"));
        FloorTest.cell(list, "Panda faces").performClick();
        AppRunner.run(600);
        Intent album = AppRunner.nextStarted();
        assertEquals(FunPicDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("FUNP100002", album.getStringExtra("album_id"));
    }

    @Test
    public void anUnchangedAnswerKeepsTheCachedFloorsWhoseLiveTileOpensTheLiveRoom() throws Exception {
        RecyclerView first = open();
        AppRunner.runUntil(() -> FloorTest.find(first, "Panda Highlights 24/7") != null);
        SharedPreferences floor = app.getSharedPreferences("floor", Context.MODE_PRIVATE);
        // A non-empty liveChinaTimeStr shows that the first load stored a time stamp. The bundled
        // asset then overwrites liveChinaFloor, so the second open can only show Chengdu Base if
        // the fragment keeps its cache when the answer is unchanged.
        assertTrue(floor.getString("liveChinaTimeStr", "").length() > 0);
        try (InputStream in = app.getAssets().open("fragment_livechina.json")) {
            // The \A delimiter makes next() return the whole asset as one string.
            floor.edit().putString("liveChinaFloor", new Scanner(in, "utf-8").useDelimiter("\\A").next()).commit();
        }

        RecyclerView list = open();
        AppRunner.run(2000);
        assertNotNull(FloorTest.cell(list, "Chengdu Base"));
        FloorTest.cell(list, "Wolong: Shenshuping").performClick();
        AppRunner.run(600);
        Intent live = AppRunner.nextStarted();
        assertEquals(LivePlayActivity1.class.getName(), live.getComponent().getClassName());
        assertEquals("wolong", ((PlayDoInfo) live.getSerializableExtra("live")).getVid());
    }
}
