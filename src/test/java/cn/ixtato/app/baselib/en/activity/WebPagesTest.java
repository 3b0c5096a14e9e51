/*
 * Robolectric tests that drive the article screen, the gallery and live player, H5Activity, the
 * privacy pages and ShareController through their views, bridge object and WebView shadow. They
 * then check the started intents, toasts, view visibility and saved preferences. setUp takes the
 * application and calls AppRunner.server() before every test. The tests call AppRunner.run between
 * steps before asserting. They take started intents one at a time through AppRunner.nextStarted,
 * so each test consumes the intents it causes, in order.
 */
package cn.ixtato.app.baselib.en.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.componenthome.en.activity.GalleryInfoActivity;
import cn.ixtato.app.componenthome.en.activity.LivePlayActivity;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.ipanda.AppRunner;

import com.sina.weibo.sdk.share.WbShareHandler;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The article page with its JavaScript bridge, likes and shares, the H5 and privacy pages, and
 * the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Used to build every intent and to read the "dianzan" and "privacy" preference files.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The like counts, detail addresses and sign-in the asserts expect depend on this call
        // made before each test.
        AppRunner.server();
    }

    /**
     * Opens an article with detailId, title and url extras and returns it once it is visible; the
     * url extra is what gets shared, not what gets loaded.
     */
    private WebViewActivity article(String id) throws Exception {
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("detailId", id).putExtra("title", "Twins born at the base").putExtra("url", "http://h5.service.example/news/" + id + ".html")).create();
        // the device reports each page it loads
        shadowOf((WebView) page.get().findViewById(R.id.web_webView)).performSuccessfulPageLoadClientCallbacks();
        // The lifecycle runs in device order, and only after the page-load callbacks are in place
        // on the WebView shadow.
        page.start().postCreate(null).resume().visible();
        // Lets the article's startup work settle before the caller asserts on counts or the
        // bridge.
        AppRunner.run(1000);
        return page.get();
    }

    /** The shared text of the share sheet the app started last. */
    private static String shared() {
        // The share is expected as a chooser; a share that starts anything else fails here.
        Intent chooser = AppRunner.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the title with the URL appended and no separator, as the asserts
        // below spell out.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void articleIsLikedOnceAndShared() throws Exception {
        WebViewActivity page = article("ARTI100002");
        WebView web = page.findViewById(R.id.web_webView);
        // The WebView loads the detail page built from detailId, not the url extra.
        assertEquals("http://mobile-api.service.example/xmserviceen/web/detailsPageEnglish.html?detailId=ARTI100002",
                shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // Two taps, with the second followed by the "Liked" toast and a reopened count of "1",
        // show that a second tap does not add another like.
        page.findViewById(R.id.web_praise_ll).performClick();
        AppRunner.run(1000);
        page.findViewById(R.id.web_praise_ll).performClick();
        AppRunner.run(600);
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.web_share).performClick();
        assertEquals("Twins born at the basehttp://h5.service.example/news/ARTI100002.html", shared());
        page.finish();

        // opened again: the server counted one like, and the like is remembered
        WebViewActivity again = article("ARTI100002");
        // The count shown on reopening comes back from the server, not from the earlier page.
        assertEquals("1", ((TextView) again.findViewById(R.id.web_praise_tv)).getText().toString());
        // The selected state on a fresh screen shows the like is kept across screens.
        assertTrue(again.findViewById(R.id.web_praise).isSelected());
    }

    @Test
    public void galleryAndPlayerAreLikedAndShared() throws Exception {
        // The gallery share address is built from album_id, giving gallery/PHOA100003.html.
        GalleryInfoActivity album = AppRunner.start(new Intent(app, GalleryInfoActivity.class)
                .putExtra("album_id", "PHOA100003").putExtra("title", "Snow day"));
        AppRunner.run(1000);
        album.findViewById(R.id.gallery_info_praise_ll).performClick();
        AppRunner.run(1000);
        assertEquals("1", ((TextView) album.findViewById(R.id.gallery_info_praise_tv)).getText().toString());
        album.findViewById(R.id.gallery_info_share).performClick();
        assertEquals("Snow dayhttp://h5.service.example/gallery/PHOA100003.html", shared());

        // A PlayDoInfo built by hand: its vid keys the saved like and its url is what gets shared.
        PlayDoInfo live = new PlayDoInfo();
        live.setVid("wolong");
        live.setTitle("Wolong");
        live.setUrl("http://h5.service.example/live/wolong.html");
        LivePlayActivity player = AppRunner.start(new Intent(app, LivePlayActivity.class).putExtra("live", live).putExtra("isLive", true));
        AppRunner.run(1500);
        player.findViewById(R.id.video_praise_ll).performClick();
        AppRunner.run(1000);
        assertEquals("1", ((TextView) player.findViewById(R.id.video_praise_tv)).getText().toString());
        // The like is stored in "dianzan" under the vid "wolong".
        assertTrue(app.getSharedPreferences("dianzan", 0).getBoolean("wolong", false));
        AppRunner.run(600);
        player.findViewById(R.id.top_share).performClick();
        assertEquals("Wolonghttp://h5.service.example/live/wolong.html", shared());
    }

    @Test
    public void refusedLikeIsForgotten() throws Exception {
        // an album without an id: the server refuses its like
        GalleryInfoActivity album = AppRunner.start(new Intent(app, GalleryInfoActivity.class).putExtra("album_id", ""));
        AppRunner.run(1000);
        album.findViewById(R.id.gallery_info_praise_ll).performClick();
        AppRunner.run(1000);
        // Nothing is left under the empty key, so a refused like is removed again.
        assertFalse(app.getSharedPreferences("dianzan", 0).contains(""));
    }

    @Test
    public void bridgeMethodsOpenTheirScreens() throws Exception {
        WebViewActivity page = article("ARTI100001");
        // The bridge is looked up by its registered name "jsBridge" and called by reflection,
        // since the test holds it only as an Object.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.web_webView)).getJavascriptInterface("jsBridge");
        // Each row holds the first and second arguments, the id, the expected activity class and
        // the extra key holding the PlayDoInfo; type "1" picks the screen by its second argument.
        String[][] calls = {
                {"1", "1", "chengdu1", "cn.ixtato.app.componenthome.ui.MobileLivePlayActivity", "live"},
                {"1", "2", "chengdu1", "cn.ixtato.app.componenthome.ui.LivePlayActivity1", "live"},
                {"1", "3", "chengdu1", "cn.ixtato.app.componenthome.ui.LiveFullPlayActivity", "live"},
                {"2", "", "VIDE100001001", "cn.ixtato.app.componenthome.ui.DemandPlayActivity", "play"},
                {"3", "", "VSET100001", "cn.ixtato.app.componenthome.ui.DemandPlayActivity", "play"},
        };
        // The arguments go in this order: type, second value, id, title, image, url; only type,
        // id, title and url are asserted.
        Method gotoNative = bridge.getClass().getMethod("gotoNative", String.class, String.class, String.class,
                String.class, String.class, String.class);
        for (String[] c : calls) {
            // Each call is followed by a run before its intent is taken, so the started screens
            // come out in row order.
            gotoNative.invoke(bridge, c[0], c[1], c[2], "A title", "http://img.service.example/x.png", "");
            AppRunner.run(300);
            Intent screen = AppRunner.nextStarted();
            assertEquals(c[3], screen.getComponent().getClassName());
            PlayDoInfo info = (PlayDoInfo) screen.getSerializableExtra(c[4]);
            // Type "3" puts the id into videosId; the other rows put it into vid.
            assertEquals(c[2], "3".equals(c[0]) ? info.getVideosId() : info.getVid());
            assertEquals("A title", info.getTitle());
            if (!"1".equals(c[0])) {
                // For types "2" and "3", videoType is the type minus one: 1 and 2.
                assertEquals(Integer.parseInt(c[0]) - 1, info.getVideoType());
            }
        }
        // Type "5" opens another article; its detailId and url come from the id and last argument.
        gotoNative.invoke(bridge, "5", "", "ARTI100003", "Eating", "", "http://h5.service.example/news/ARTI100003.html");
        Intent screen = AppRunner.nextStarted();
        assertEquals(WebViewActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("ARTI100003", screen.getStringExtra("detailId"));
        assertEquals("http://h5.service.example/news/ARTI100003.html", screen.getStringExtra("url"));
        // Type "6" opens the fun picture detail with the id as album_id.
        gotoNative.invoke(bridge, "6", "", "FUNP1", "Fun", "", "");
        AppRunner.run(300);
        screen = AppRunner.nextStarted();
        assertEquals("cn.ixtato.app.componenthome.ui.FunPicDetailActivity", screen.getComponent().getClassName());
        assertEquals("FUNP1", screen.getStringExtra("album_id"));
        assertEquals("Fun", screen.getStringExtra("title"));
        // Type "7" opens H5Activity on the given url.
        gotoNative.invoke(bridge, "7", "", "", "Map", "", "http://h5.service.example/map.html");
        screen = AppRunner.nextStarted();
        assertEquals(H5Activity.class.getName(), screen.getComponent().getClassName());
        assertEquals("http://h5.service.example/map.html", screen.getStringExtra("url"));
        // Type "4" starts no screen at all.
        gotoNative.invoke(bridge, "4", "", "x", "", "", "");
        AppRunner.run(300);
        assertNull(AppRunner.nextStarted());

        bridge.getClass().getMethod("gotoLogin").invoke(bridge);
        AppRunner.run(300);
        assertEquals("cn.ixtato.app.componentaccount.activtity.LoginActivity", AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void bridgeGivesTheUserAndGatesCommentsBehindSignIn() throws Exception {
        WebViewActivity page = article("ARTI100001");
        Object bridge = shadowOf((WebView) page.findViewById(R.id.web_webView)).getJavascriptInterface("jsBridge");
        Method comment = bridge.getClass().getMethod("getCommentDialog", String.class, String.class);
        Method user = bridge.getClass().getMethod("getUserInfo");
        // Signed out, getUserInfo gives an empty uid.
        assertEquals("", new JSONObject((String) user.invoke(bridge)).getString("uid"));
        // Asking for the comment dialog while signed out opens login tagged from=webview.
        comment.invoke(bridge, "ARTI100001", "");
        AppRunner.run(300);
        Intent login = AppRunner.nextStarted();
        assertEquals("cn.ixtato.app.componentaccount.activtity.LoginActivity", login.getComponent().getClassName());
        assertEquals("webview", login.getStringExtra("from"));

        // Once signed in, uid and verifycode are filled in and the comment request starts no
        // screen.
        AppRunner.signIn("13800138000", "bamboo123");
        JSONObject info = new JSONObject((String) user.invoke(bridge));
        assertFalse(info.getString("uid").isEmpty());
        assertFalse(info.getString("verifycode").isEmpty());
        comment.invoke(bridge, "ARTI100001", "");
        AppRunner.run(300);
        assertNull(AppRunner.nextStarted());

        // a page of another site, reached from the article, gets no user
        ((WebView) page.findViewById(R.id.web_webView)).loadUrl("http://blog.other.example/pandas.html");
        AppRunner.run(300);
        info = new JSONObject((String) user.invoke(bridge));
        assertEquals("", info.getString("uid"));
        assertEquals("", info.getString("verifycode"));
    }

    @Test
    public void h5PageLoadsAndShowsItsErrorViewOnAFailedLoad() throws Exception {
        // The title extra shows on screen and is used for the share text.
        H5Activity h5 = AppRunner.start(new Intent(app, H5Activity.class).putExtra("url", "http://h5.service.example/map.html").putExtra("title", "Map"));
        AppRunner.run(300);
        WebView web = h5.findViewById(R.id.webView);
        assertEquals("http://h5.service.example/map.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertTrue(AppRunner.texts(h5).contains("Map"));
        h5.findViewById(R.id.web_share).performClick();
        assertEquals("Maphttp://h5.service.example/map.html", shared());
        assertEquals(View.GONE, h5.findViewById(R.id.ll_error).getVisibility());
        // The older onReceivedError form, with a code, description and URL, shows ll_error and
        // hides ly_webview.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "http://h5.service.example/map.html");
        assertEquals(View.VISIBLE, h5.findViewById(R.id.ll_error).getVisibility());
        assertEquals(View.GONE, h5.findViewById(R.id.ly_webview).getVisibility());

        // no address: the error view at once
        H5Activity empty = AppRunner.start(new Intent(app, H5Activity.class));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_error).getVisibility());
    }

    /**
     * A request stub in which only the URL and the main-frame flag vary, since the error handlers
     * are tested on those two.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /**
     * An error stub with the same code and description passed to the older callback above.
     */
    private static final WebResourceError NOT_FOUND = new WebResourceError() {
        public int getErrorCode() { return -2; }
        public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };

    @Test
    public void aFailedImageKeepsThePageAndAFailedPageShowsTheErrorView() throws Exception {
        String image = "http://img.service.example/missing.png";
        WebViewActivity article = article("ARTI100001");
        WebView web = article.findViewById(R.id.web_webView);
        // An error on a subresource leaves the article content shown.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(image, false), NOT_FOUND);
        assertEquals(View.VISIBLE, article.findViewById(R.id.web_ll).getVisibility());
        // An error on the main frame at the loaded URL swaps the content for no_connection_ll.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(shadowOf(web).getLastLoadedUrl(), true), NOT_FOUND);
        assertEquals(View.VISIBLE, article.findViewById(R.id.no_connection_ll).getVisibility());
        assertEquals(View.GONE, article.findViewById(R.id.web_ll).getVisibility());

        H5Activity h5 = AppRunner.start(new Intent(app, H5Activity.class).putExtra("url", "http://h5.service.example/map.html"));
        AppRunner.run(300);
        WebView h5Web = h5.findViewById(R.id.webView);
        // An HTTP 404 on an image and a network error on it both leave ll_error hidden; only the
        // 500 on the main frame shows it.
        shadowOf(h5Web).getWebViewClient().onReceivedHttpError(h5Web, request(image, false),
                new WebResourceResponse("image/png", "utf-8", 404, "Not Found", null, null));
        shadowOf(h5Web).getWebViewClient().onReceivedError(h5Web, request(image, false), NOT_FOUND);
        assertEquals(View.GONE, h5.findViewById(R.id.ll_error).getVisibility());
        shadowOf(h5Web).getWebViewClient().onReceivedHttpError(h5Web, request("http://h5.service.example/map.html", true),
                new WebResourceResponse("text/html", "utf-8", 500, "Server Error", null, null));
        assertEquals(View.VISIBLE, h5.findViewById(R.id.ll_error).getVisibility());
    }

    @Test
    public void privacyDialogLinksOpenTheTermsAndPrivacyPages() throws Exception {
        // No privacy flag is stored in this test, and the privacy dialog is expected as the latest
        // dialog.
        AppRunner.start(new Intent(app, HomeActivity.class));
        AppRunner.run(500);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_privacy_tv);
        Spanned spanned = (Spanned) text.getText();
        String[][] pages = {{"Terms of Use", "http://en.site.example/copyright/index.shtml"},
                {"Privacy Policy", "http://en.site.example/PrivacyPolicy/index.shtml"}};
        for (String[] p : pages) {
            // Each link is clicked through the span at the first character of its text.
            int at = spanned.toString().indexOf(p[0]);
            spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);
            // The intent the click started is launched here to check the page it shows.
            Activity screen = AppRunner.start(AppRunner.nextStarted());
            AppRunner.run(300);
            assertTrue(screen instanceof PrivacyWebViewActivity);
            assertTrue(AppRunner.texts(screen).contains(p[0]));
            // Each link loads its own fixed address and shows its own text as the title.
            assertEquals(p[1], shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void shareSheetButtonsShareAndCancelDoesNot() throws Exception {
        // The privacy flag is stored before HomeActivity starts, unlike the privacy dialog test.
        app.getSharedPreferences("privacy", 0).edit().putBoolean("privacy", true).commit();
        HomeActivity home = AppRunner.start(new Intent(app, HomeActivity.class));
        AppRunner.run(300);
        // Drains every intent from the start so that later nextStarted calls see only share
        // results.
        while (AppRunner.nextStarted() != null) {
            // the permission requests of the start
        }
        ShareController controller = new ShareController(home);
        // The sheet is opened again for each button, since every click must leave it closed.
        for (int id : new int[]{R.id.share_btm_facebook, R.id.share_btm_twitter, R.id.share_btm_wechat, R.id.share_btm_sina, R.id.share_btm_cancel}) {
            // Only the title is given; the shared text still has to begin with it.
            controller.showPopWindow(home, "Snow day", "", "", "", "", "", "", 0, null, false);
            AppRunner.run(300);
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            AppRunner.run(300);
            assertFalse(controller.isShareDiaogShow());
            if (id == R.id.share_btm_cancel) {
                // Cancel closes the sheet without starting anything.
                assertNull(AppRunner.nextStarted());
            } else {
                assertTrue(shared().startsWith("Snow day"));
            }
        }
    }

    @Test
    public void weiboShareResultsReachTheScreen() throws Exception {
        app.getSharedPreferences("privacy", 0).edit().putBoolean("privacy", true).commit();
        // setup takes the screen through its whole lifecycle before new intents are delivered.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        String[] toasts = {"成功", "取消", "失败"};
        for (int code = 0; code < 3; code++) {
            // Results 0, 1 and 2 sent through WbShareHandler.RESULT must give the toasts 成功, 取消
            // and 失败 in that order.
            home.newIntent(new Intent(app, HomeActivity.class).putExtra(WbShareHandler.RESULT, code));
            AppRunner.run(100);
            assertEquals(toasts[code], ShadowToast.getTextOfLatestToast());
        }
    }
}
