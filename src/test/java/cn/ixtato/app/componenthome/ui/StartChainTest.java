/*
 * Follows the launch path. SplashActivity opens GuideActivity until prefs user holds guide1.1.2,
 * otherwise HomeActivity, and whichever screen comes next finishes the splash. On the home screen
 * it checks the privacy dialog, the tab titles, and the two-press exit on back. The tab titles are
 * built from the navigator saved in prefs home and refreshed from the server. Each test reads or
 * seeds preferences through prefs(), and launch() starts an intent and asserts it landed in the
 * splash.
 */
package cn.ixtato.app.componenthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.DataManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.GuideActivity;
import cn.ixtato.app.ipanda.AppRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the launcher opens the guide on the first launch of a version and the home screen after
 * it; the privacy dialog; the tabs from the navigator; back twice to leave.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRunner.server();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private Activity launch(Intent launcher) throws Exception {
        Activity splash = AppRunner.start(launcher);
        assertTrue(splash instanceof SplashActivity);
        return splash;
    }

    @Test
    public void firstLaunchOpensTheGuideWhoseSkipOpensHomeWithTheLink() throws Exception {
        Intent link = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse("ipanda://open?id=1"));
        Activity splash = launch(link);
        Activity guide = AppRunner.start(AppRunner.nextStarted());
        assertTrue(guide instanceof GuideActivity);
        AppRunner.run(1200);
        assertTrue("the guide finishes the splash", splash.isFinishing());

        guide.findViewById(R.id.skip).performClick();
        Intent home = AppRunner.nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("ipanda://open?id=1", home.getDataString());
        assertTrue(guide.isFinishing());
        // Skipping stores guide1.1.2 as true, the flag that sends later launches straight to home.
        assertTrue(prefs("user").getBoolean("guide1.1.2", false));
    }

    @Test
    public void laterLaunchOpensHomeAndHomeFinishesTheSplash() throws Exception {
        prefs("user").edit().putBoolean("guide1.1.2", true).commit();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = AppRunner.nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        AppRunner.start(next);
        AppRunner.run(1200);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeingToPrivacyStoresItAndAsksForThePhoneState() throws Exception {
        HomeActivity home = AppRunner.start(new Intent(app, HomeActivity.class));
        AppRunner.run(300);
        assertTrue(AppRunner.texts(home).contains("Agree"));
        // No permission is requested while the privacy dialog is waiting for an answer.
        assertEquals(null, shadowOf(home).getLastRequestedPermission());

        ((android.support.v4.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("PrivacyDialog")).getDialog()
                .findViewById(cn.ixtato.app.baselib.R.id.dialog_privacy_agree).performClick();
        // Agreeing stores privacy as true and then requests READ_PHONE_STATE as the first
        // permission.
        assertTrue(prefs("privacy").getBoolean("privacy", false));
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void tabsComeFromTheSavedNavigatorThenTheServers() throws Exception {
        prefs("privacy").edit().putBoolean("privacy", true).commit();
        // The seeded navigator holds one tab, Saved, whose dataurl points at findFloor/en/home.
        prefs("home").edit().putString("navigator",
                "[{\"title\":\"Saved\",\"type\":\"1\",\"dataurl\":\"http://mobile-api.service.example/xmserviceen/findFloor/en/home\"}]").commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the app cannot reach the server. The original network info is
        // kept so it can be restored for the second start.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity offline = AppRunner.start(new Intent(app, HomeActivity.class));
        AppRunner.run(1000);
        assertEquals("offline, the saved copy stands", 1, tabTitles(offline).size());
        assertEquals("Saved", tabTitles(offline).get(0));

        shadowOf(cm).setActiveNetworkInfo(network);
        HomeActivity home = AppRunner.start(new Intent(app, HomeActivity.class));
        // Online, the server's six tabs replace the saved one in this order, and the new navigator
        // is saved again, which is why it now contains PandaWorld.
        AppRunner.runUntil(() -> tabTitles(home).size() == 6);
        List<String> expected = new ArrayList<>();
        for (String t : new String[]{"Home", "Live", "Videos", "News", "Gallery", "PandaWorld"}) {
            expected.add(t);
        }
        assertEquals(expected, tabTitles(home));
        assertEquals(6, home.viewPager.getAdapter().getCount());
        assertTrue(prefs("home").getString("navigator", "").contains("PandaWorld"));
    }

    private static List<String> tabTitles(Activity home) {
        // The tab layout's first child is its strip of tab views, and each tab's title sits in
        // tv_tab_title.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.ipanda_tablayout)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i).findViewById(R.id.tv_tab_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        prefs("privacy").edit().putBoolean("privacy", true).commit();
        HomeActivity home = AppRunner.start(new Intent(app, HomeActivity.class));
        // bforceexit is a static field that can keep a value from another test in the same run, so
        // it is cleared before it is asserted.
        DataManager.bforceexit = false;
        assertFalse("other keys pass on", home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the Back toast.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AppRunner.run(100);
        assertEquals("Back", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press counts as a first press again
        // and must not finish the activity.
        AppRunner.run(2100);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("two seconds apart is a fresh first press", home.isFinishing());

        // This press comes right after the previous one, within the window, so the activity
        // finishes and bforceexit is set.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(DataManager.bforceexit);
        assertTrue(home.isFinishing());
    }
}
