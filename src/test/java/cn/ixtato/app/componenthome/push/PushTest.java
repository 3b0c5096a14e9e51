/*
 * Covers push from the home screen's start to a tapped message. setUp starts the stub server,
 * marks privacy accepted and grants READ_PHONE_STATE up front, and each test starts home through
 * startHome. tap delivers a tapped message through the push client, which must accept it, expects
 * the home screen to be asked for first, starts it, and returns the intent home queues next, which
 * is the screen the message type maps to. The server field lets the token test compare what was
 * uploaded with what was broadcast inside the app.
 */
package cn.ixtato.app.componenthome.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.componenthome.ui.DemandPlayActivity;
import cn.ixtato.app.componenthome.ui.FunPicDetailActivity;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.LiveFullPlayActivity;
import cn.ixtato.app.componenthome.ui.LivePlayActivity1;
import cn.ixtato.app.componenthome.ui.MobileLivePlayActivity;
import cn.ixtato.app.ipanda.AppRunner;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Push: the home screen registers with the push service once the phone state may be read, the token
 * reaches the server, and a tapped message opens the screen its type names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Action of the permission request intents; the unknown-type check accepts only these after
     * home.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private Application app;
    private server.StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.server();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit();
        // With the permission already granted, home can register without waiting on a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private void startHome() throws Exception {
        AppRunner.start(new Intent(app, HomeActivity.class));
        AppRunner.run(300);
    }

    /** Delivers a tapped message and resumes the home screen it opens; returns the screen asked for next. */
    private Intent tap(String type, String id, String title) throws Exception {
        Map<String, String> extra = new HashMap<>();
        extra.put("type", type);
        extra.put("id", id);
        // A false return means the message was refused; theSwitchTurnsPushOffAndOn checks the same
        // return value.
        assertTrue("registered", MiPushClient.deliverNotificationClicked(app, title, "", extra));
        AppRunner.run(300);
        // A tap first reopens home; only once that screen is started and has run does it ask for
        // the target screen.
        Intent home = AppRunner.nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        AppRunner.start(home);
        AppRunner.run(300);
        return AppRunner.nextStarted();
    }

    @Test
    public void startingRegistersAndUploadsTheTokenToTheServer() throws Exception {
        // A one-element array lets the anonymous receiver hand the token back to the test.
        String[] token = new String[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                token[0] = intent.getStringExtra("token");
            }
        }, new IntentFilter("token"));
        startHome();
        // The token counts only once the stub server has recorded the same value, so it was
        // uploaded and not just broadcast.
        assertTrue(AppRunner.runUntil(() -> token[0] != null && token[0].equals(server.lastPushToken())));
        // the token, the switch and the update offer stay inside the app
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Each token broadcast must be limited to the app's own package.
            if ("token".equals(sent.getAction())) {
                assertEquals(app.getPackageName(), sent.getPackage());
            }
        }
        int own = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // Receivers whose class is nested in HomeActivity must be registered as not exported;
            // exactly two are expected.
            if (w.broadcastReceiver.getClass().getEnclosingClass() == HomeActivity.class) {
                assertTrue((w.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
                own++;
            }
        }
        assertEquals(2, own);
    }

    @Test
    public void theSwitchTurnsPushOffAndOn() throws Exception {
        startHome();
        Map<String, String> extra = new HashMap<>();
        extra.put("type", "2");
        extra.put("id", "ARTI1");
        // With PushState false the same tapped message is refused; switching back on makes it
        // accepted again.
        app.sendBroadcast(new Intent("pushSwitch").putExtra("PushState", false));
        AppRunner.run(300);
        assertFalse(MiPushClient.deliverNotificationClicked(app, "A title", "", extra));
        app.sendBroadcast(new Intent("pushSwitch").putExtra("PushState", true));
        AppRunner.run(300);
        assertTrue(MiPushClient.deliverNotificationClicked(app, "A title", "", extra));
    }

    @Test
    public void anArticleMessageOpensTheArticlePage() throws Exception {
        startHome();
        // Type 2 is the article type.
        Intent next = tap("2", "ARTI1", "A title");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A title", next.getStringExtra("title"));
        Activity page = AppRunner.start(next);
        AppRunner.run(500);
        String url = shadowOf((WebView) page.findViewById(R.id.web_webView)).getLastLoadedUrl();
        // The message id must reach the page as the detailId query parameter.
        assertTrue(url, url.endsWith("detailsPageEnglish.html?detailId=ARTI1"));
    }

    @Test
    public void eachOtherTypeOpensItsScreenWithTheIdAndTitle() throws Exception {
        startHome();
        // Type 3 opens the album screen with album_id, type 7 the web page with url, each with the
        // message title.
        Intent fun = tap("3", "ALBUM1", "Pics");
        assertEquals(FunPicDetailActivity.class.getName(), fun.getComponent().getClassName());
        assertEquals("ALBUM1", fun.getStringExtra("album_id"));
        assertEquals("Pics", fun.getStringExtra("title"));
        Intent web = tap("7", "http://www.site.example/topic.html", "Topic");
        assertEquals(H5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.site.example/topic.html", web.getStringExtra("url"));
        assertEquals("Topic", web.getStringExtra("title"));

        // Each row holds the type, the screen expected, the extra key holding the PlayDoInfo and
        // the expected video type.
        Object[][] rooms = {{"4", DemandPlayActivity.class, "play", 1}, {"5", DemandPlayActivity.class, "play", 2},
                {"6", MobileLivePlayActivity.class, "live", 0}, {"8", LivePlayActivity1.class, "live", 0},
                {"9", LiveFullPlayActivity.class, "live", 0}};
        for (Object[] room : rooms) {
            Intent next = tap((String) room[0], "ID" + room[0], "Room " + room[0]);
            assertEquals(((Class<?>) room[1]).getName(), next.getComponent().getClassName());
            PlayDoInfo info = (PlayDoInfo) next.getSerializableExtra((String) room[2]);
            // Type 5 carries its id in videosId and the others in vid; for example type 5 with id
            // ID5 must put ID5 in videosId.
            assertEquals("ID" + room[0], "5".equals(room[0]) ? info.getVideosId() : info.getVid());
            assertEquals("Room " + room[0], info.getTitle());
            assertEquals(room[3], info.getVideoType());
        }
        // Type 10 is unknown: every intent queued after home, drained until nextStarted returns
        // null, must be a permission request.
        for (Intent next = tap("10", "ID10", "Room 10"); next != null; next = AppRunner.nextStarted()) {
            assertEquals("an unknown type opens nothing past home", REQUEST_PERMISSIONS, next.getAction());
        }
    }
}
