/*
 * Drives HomeActivity under Robolectric against the server AppRunner.server sets up, checking that
 * the Home and Videos tabs show Tangram floors in their main_view list, write them to home.txt,
 * use the cache or bundled floors offline, refresh on a pull, expand and retract a grid, and start
 * the right screen for each card. The helpers find content by visible text: find searches the view
 * tree, cell scrolls the adapter until the text shows and climbs to its Tangram cell, and tap
 * clicks that cell and returns the Intent it started. online swaps the shadowed active network
 * between the one captured in setUp and null. floor builds a small server-shaped page for seeding
 * the cache.
 */
package cn.ixtato.app.componenthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.NavigatorEntity;
import cn.ixtato.app.componenthome.en.activity.GalleryInfoActivity;
import cn.ixtato.app.componenthome.en.activity.LivePlayActivity;
import cn.ixtato.app.componenthome.en.fragment.GalleryFragment;
import cn.ixtato.app.componenthome.en.fragment.NewsFragment;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterBiankuang9;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithTextLeft16;
import cn.ixtato.app.componenthome.util.FloorCacheUtil;
import cn.ixtato.app.ipanda.AppRunner;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Home and Videos tabs: Tangram floors from the navigator's dataurl (cached), MORE/RETRACT,
 * pull to refresh, and a card tap opening what its content_type says.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorTest {

    private Application app;
    /**
     * The active network present at setup, kept so online(true) can put it back after
     * online(false) cleared it.
     */
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test and ahead of any activity start.
        AppRunner.server();
        network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // commit, unlike apply, writes synchronously, so the privacy flag is stored before home()
        // starts the activity.
        app.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit();
    }

    private HomeActivity home() throws Exception {
        HomeActivity home = AppRunner.start(new Intent(app, HomeActivity.class));
        // Lets start-up run 1000 ms, then drains every Intent started so far, so a later
        // nextStarted in tap returns the card's Intent and not a start-up leftover.
        AppRunner.run(1000);
        while (AppRunner.nextStarted() != null) {
            // the permission request
        }
        return home;
    }

    private static RecyclerView list(Activity activity, int tab) {
        // tab is the index given to getFragment: 0 is Home and 2 is Videos in the tests below.
        return ((HomeActivity) activity).getFragment(tab).getView().findViewById(R.id.main_view);
    }

    /** The floor cell showing that text, scrolled into view, or null. */
    static View cell(RecyclerView list, String text) throws Exception {
        // Walks each adapter position, scrolling it into view and running 50 ms so its view is
        // bound, because find only sees views that are laid out and shown.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRunner.run(50);
            View v = find(list, text);
            if (v != null) {
                // Climbs from the matching TextView to the nearest ITangramViewLifeCycle ancestor,
                // so the click lands on the floor cell that handles it.
                while (!(v instanceof ITangramViewLifeCycle)) {
                    v = (View) v.getParent();
                }
                return v;
            }
        }
        return null;
    }

    static View find(View v, String text) {
        // Depth-first and exact: the first shown TextView whose whole text equals the string wins,
        // and hidden views never match since isShown also checks ancestors.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        // The loop condition doubles as the type check, so a view that is not a ViewGroup runs no
        // iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent tap(RecyclerView list, String text) throws Exception {
        // Expects the text to be on screen; if cell returns null the click throws
        // NullPointerException, and if nothing starts within 600 ms the result is null.
        cell(list, text).performClick();
        AppRunner.run(600);
        return AppRunner.nextStarted();
    }

    private static String floor(String... titles) {
        // One card holding one type-10 item per title; the comma goes only before later cards
        // since the builder is empty on the first pass. Example: floor("A", "B") gives cards
        // [{"type":1,"items":[{...,"title":"A"}]},{...,"title":"B"}]. Titles go in unescaped, so
        // they must hold no quote or backslash.
        StringBuilder cards = new StringBuilder();
        for (String t : titles) {
            cards.append(cards.length() == 0 ? "" : ",").append("{\"type\":1,\"items\":[{\"type\":10,\"content_type\":\"2\",\"title\":\"")
                    .append(t).append("\"}]}");
        }
        return "{\"status\":\"4000\",\"data\":{\"cards\":[" + cards + "]}}";
    }

    private void online(boolean on) {
        // With null the shadow reports no active network, which is what the offline tests rely on.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on ? network : null);
    }

    @Test
    public void homeTabShowsTheServersFloorsAndCachesThem() throws Exception {
        HomeActivity home = home();
        RecyclerView list = list(home, 0);
        // The runUntil result is asserted so a timeout fails here instead of letting the later
        // checks run on an empty list.
        assertTrue(AppRunner.runUntil(() -> find(list, "Wolong: Shenshuping") != null));
        // Ten or more groups in the Tangram adapter shows the whole server page was rendered, not
        // only its first card.
        assertTrue(((HomeFragment) home.getFragment(0)).engine.getGroupBasicAdapter().getGroups().size() >= 10);
        assertNotNull(cell(list, "New bamboo garden opens"));
        assertTrue(FloorCacheUtil.readFloorData("home.txt").contains("Wolong: Shenshuping"));
    }

    @Test
    public void offlineTheCachedFloorsShowUnlessTooFewThenTheBundledOnes() throws Exception {
        // Offline from the start, so the tab can only show the three-card cache written next or
        // its bundled floors.
        online(false);
        FloorCacheUtil.saveFloorData("home.txt", floor("Cached cub", "Cached twins", "Cached keeper"));
        HomeActivity home = home();
        assertNotNull(cell(list(home, 0), "Cached twins"));

        // Two cards are treated as empty while three are used, so this second start must show the
        // bundled floors instead of the cache.
        FloorCacheUtil.saveFloorData("home.txt", floor("Cached cub", "Cached twins"));
        HomeActivity fallback = home();
        assertNull("two cards count as empty", find(list(fallback, 0), "Cached cub"));
        assertNotNull(cell(list(fallback, 0), "Live: Wolong Panda Base"));
    }

    @Test
    public void pullToRefreshLoadsTheServersFloors() throws Exception {
        online(false);
        FloorCacheUtil.saveFloorData("home.txt", floor("Cached cub", "Cached twins", "Cached keeper"));
        HomeActivity home = home();
        RecyclerView list = list(home, 0);
        assertNotNull(find(list, "Cached cub"));
        // Coming back online alone does not reload: after 1000 ms the server's card is still
        // absent, so the pull below is what brings it.
        online(true);
        AppRunner.run(1000);
        assertNull(find(list, "Wolong: Shenshuping"));

        View ptr = home.getFragment(0).getView().findViewById(R.id.ptr_frame);
        // A drag from y 50 to 600: down, moves every 40 px from 80 to 600 with times offset by y
        // ms, then up at 700 ms, a pull of 550 px.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 80; y <= 600; y += 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(AppRunner.runUntil(() -> find(list, "Wolong: Shenshuping") != null));
        // The refreshed floors replace the cached ones rather than being added to them.
        assertNull(find(list, "Cached cub"));
    }

    @Test
    public void moreExpandsTheGridInPlaceAndRetractRestoresIt() throws Exception {
        HomeActivity home = home();
        RecyclerView list = list(home, 0);
        AppRunner.runUntil(() -> find(list, "Wolong: Shenshuping") != null);
        // MORE adds exactly four items in place; RETRACT brings the count back to this value and
        // shows MORE again.
        int shown = list.getAdapter().getItemCount();
        cell(list, "MORE").performClick();
        AppRunner.run(600);
        assertEquals(shown + 4, list.getAdapter().getItemCount());
        assertNotNull(cell(list, "Wild Sichuan"));

        cell(list, "RETRACT").performClick();
        AppRunner.run(600);
        assertEquals(shown, list.getAdapter().getItemCount());
        assertNull(cell(list, "Wild Sichuan"));
        assertNotNull(cell(list, "MORE"));
    }

    @Test
    public void moreWithNoGridLoadedShowsTheSavedFloors() throws Exception {
        HomeActivity home = home();
        RecyclerView list = list(home, 0);
        AppRunner.runUntil(() -> find(list, "Wolong: Shenshuping") != null);
        HomeFragment tab = (HomeFragment) home.getFragment(0);
        FloorCacheUtil.saveFloorData("home.txt", floor("Cached cub", "Cached twins", "Cached keeper"));
        // With the engine holding no cards, open shows the floors saved in home.txt, seeded on the
        // line before.
        tab.engine.setData(new ArrayList<Card>());
        tab.open();
        AppRunner.run(600);
        assertNotNull(cell(list, "Cached twins"));
    }

    @Test
    public void aReusedCellShowsItsOwnBadgeAndNotTheEarlierImage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewSingleImgWithTextLeft16 card = new ViewSingleImgWithTextLeft16(host);
        host.setContentView(card, new ViewGroup.LayoutParams(400, 300));
        ImageView image = card.findViewById(R.id.iv);
        // The loaded image ends up as a TransitionDrawable; waiting for it proves the load
        // finished before the cell is rebound.
        card.postBindView(cell("{\"title\":\"A\",\"imgUrl\":\"http://img.service.example/floor/set2.png\"}"));
        assertTrue(AppRunner.runUntil(() -> image.getDrawable() instanceof TransitionDrawable));
        Drawable loaded = image.getDrawable();
        card.postBindView(cell("{\"title\":\"B\"}"));
        // Rebinding with a cell that has no imgUrl must drop the drawable loaded for the earlier
        // cell, so a reused view shows no stale image.
        assertNotSame(loaded, image.getDrawable());

        ViewSingleImgCenterBiankuang9 tile = new ViewSingleImgCenterBiankuang9(host);
        tile.postBindView(cell("{\"title\":\"A\"}"));
        tile.postBindView(cell("{\"title\":\"B\",\"time\":\"03:20\"}"));
        // The first bind has no time and the second has 03:20; rl_flag must follow the second cell
        // and be visible.
        assertEquals(View.VISIBLE, tile.findViewById(R.id.rl_flag).getVisibility());
    }

    /**
     * The views read title, imgUrl and time from the cell's extras, so a BaseCell with only extras
     * set is enough to bind.
     */
    private static BaseCell cell(String json) throws Exception {
        BaseCell cell = new BaseCell();
        cell.extras = new JSONObject(json);
        return cell;
    }

    @Test
    public void aHomeCardOpensWhatItsContentTypeSays() throws Exception {
        HomeActivity home = home();
        RecyclerView list = list(home, 0);
        AppRunner.runUntil(() -> find(list, "Wolong: Shenshuping") != null);

        // Each tap returns the started Intent: live play carries isLive true, the vid and the page
        // name; on-demand play carries isLive false, vid and guid.
        Intent live = tap(list, "Wolong: Shenshuping");
        assertEquals(LivePlayActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getBooleanExtra("isLive", false));
        assertEquals("wolong", ((PlayDoInfo) live.getSerializableExtra("live")).getVid());
        assertEquals("Home", live.getStringExtra("page"));
        Intent vod = tap(list, "Climbing Lessons");
        assertFalse(vod.getBooleanExtra("isLive", true));
        assertEquals("VIDE100001002", ((PlayDoInfo) vod.getSerializableExtra("live")).getVid());
        assertEquals("5e1f0c2a9b3d4e6f8a7b1c2d3e4f0102", ((PlayDoInfo) vod.getSerializableExtra("live")).getGuid());
        // Further content types open a video set list by id, H5 pages by url, an article by
        // detailId and a photo album by album_id.
        Intent album = tap(list, "Cubs Growing Up");
        assertEquals(VideosListEnActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("VSET100002", album.getStringExtra("id"));
        for (String h5 : new String[]{"Keeper diaries", "Live schedule"}) {
            Intent page = tap(list, h5);
            assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url").startsWith("http://h5.service.example/topic/"));
        }
        Intent article = tap(list, "New bamboo garden opens");
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("ARTI100002", article.getStringExtra("detailId"));
        Intent gallery = tap(list, "The twins");
        assertEquals(GalleryInfoActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("PHOA100001", gallery.getStringExtra("album_id"));

        // 8 to 11: a section page hosting the tab of navigator type 3, 2, 5, 4
        String[][] sections = {{"Videos", "3", PandaScrollFragment.class.getName()}, {"Live", "2", LiveFragmentEn.class.getName()},
                {"Photos", "5", GalleryFragment.class.getName()}, {"News", "4", NewsFragment.class.getName()}};
        for (String[] s : sections) {
            Intent section = tap(list, s[0]);
            assertEquals(ContentActivity.class.getName(), section.getComponent().getClassName());
            assertEquals(s[1], ((NavigatorEntity) section.getSerializableExtra("KEY_EXTRA")).type);
            // Starting each section Intent shows which fragment ContentActivity puts in
            // fragment_content for that navigator type.
            Activity page = AppRunner.start(section);
            Fragment hosted = ((ContentActivity) page).getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            assertEquals(s[2], hosted.getClass().getName());
        }
    }

    @Test
    public void videosTabShowsItsFloorsAgainWhenTheServerSaysUnchanged() throws Exception {
        HomeActivity home = home();
        // The tab layout's first child is the strip of tab views; child 2 is the Videos tab, which
        // is getFragment(2).
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.ipanda_tablayout)).getChildAt(0);
        strip.getChildAt(2).performClick();
        RecyclerView list = list(home, 2);
        assertTrue(AppRunner.runUntil(() -> find(list, "Meeting the Neighbours") != null));
        Intent album = tap(list, "Panda Daily");
        assertEquals("VSET100001", album.getStringExtra("id"));

        // back on the tab offline: the retry panel; online again, a tap on it, or the next return, shows the floors
        View retry = home.getFragment(2).getView().findViewById(R.id.no_connection_ll);
        // Two rounds: the first recovers by tapping the retry panel, the second by leaving to Home
        // (child 0) and coming back, which makes the tab load again.
        for (boolean tapRetry : new boolean[]{true, false}) {
            online(false);
            strip.getChildAt(0).performClick();
            strip.getChildAt(2).performClick();
            assertTrue(AppRunner.runUntil(() -> retry.isShown()));
            online(true);
            if (tapRetry) {
                retry.performClick();
            } else {
                strip.getChildAt(0).performClick();
                strip.getChildAt(2).performClick();
            }
            assertTrue(AppRunner.runUntil(() -> find(list, "Meeting the Neighbours") != null));
        }

        // the section page opened from Home asks with the saved timeStr: the server answers 2000
        strip.getChildAt(0).performClick();
        AppRunner.run(600);
        // tap clicks the Home card and returns its Intent, which AppRunner.start then launches as
        // a ContentActivity.
        ContentActivity page = AppRunner.start(tap(list(home, 0), "Videos"));
        AppRunner.run(2000);
        View content = page.findViewById(R.id.fragment_content);
        assertNotNull(cell((RecyclerView) content.findViewById(R.id.main_view), "Meeting the Neighbours"));
        assertTrue(AppRunner.texts(page).contains("Videos"));

        // a later start, offline when the tab first opens: after the retry the saved floors show (2000)
        online(false);
        // A fresh HomeActivity started offline, so the Videos tab's first load meets no network.
        HomeActivity later = home();
        ViewGroup laterStrip = (ViewGroup) ((ViewGroup) later.findViewById(R.id.ipanda_tablayout)).getChildAt(0);
        laterStrip.getChildAt(2).performClick();
        View laterRetry = later.getFragment(2).getView().findViewById(R.id.no_connection_ll);
        assertTrue(AppRunner.runUntil(() -> laterRetry.isShown()));
        online(true);
        laterRetry.performClick();
        assertTrue(AppRunner.runUntil(() -> find(list(later, 2), "Meeting the Neighbours") != null));
    }
}
