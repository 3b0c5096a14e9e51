/*
 * Checks the News, Gallery and PandaWorld tabs of the home screen against the stub server. setUp
 * marks privacy as accepted, starts HomeActivity, waits until its pager holds six pages and drains
 * the intents queued at start, so later nextStarted calls see only what a test triggers. tab and
 * pullUp are the shared steps: tab switches the pager and waits for the page's list to fill, and
 * pullUp sends a drag past the list's end to ask for the next page. Pager positions 3, 4 and 5 are
 * the news, gallery and PandaWorld pages.
 */
package cn.ixtato.app.componenthome.en.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.en.activity.GalleryInfoActivity;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.ipanda.AppRunner;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The News, Gallery and PandaWorld tabs of the home screen, and the album a gallery row opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsGalleryTest {

    private Application app;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        // commit, not apply, so the flag is written before the home screen starts and reads it.
        app.getSharedPreferences("privacy", 0).edit().putBoolean("privacy", true).commit();
        home = AppRunner.start(new Intent(app, HomeActivity.class));
        // getFragment(position) in the tests relies on all six pages being in the adapter.
        AppRunner.runUntil(() -> home.viewPager.getAdapter() != null && home.viewPager.getAdapter().getCount() == 6);
        while (AppRunner.nextStarted() != null) {
            // the permission requests of the start
        }
    }

    /** Switches to the tab and waits for its list; the news and gallery tabs list with the same ids. */
    private RecyclerView tab(int position) throws Exception {
        // false jumps straight to the page, so the fragment becomes the shown one with no scroll
        // animation to wait out.
        home.viewPager.setCurrentItem(position, false);
        AppRunner.run(100);
        // The news and gallery layouts both use gallery_recyclerview, so one lookup serves either
        // tab.
        RecyclerView list = home.getFragment(position).getView().findViewById(R.id.gallery_recyclerview);
        AppRunner.runUntil(() -> list.getAdapter().getItemCount() > 0);
        // The extra run lets the first rows bind, so findViewHolderForAdapterPosition can find
        // them afterwards.
        AppRunner.run(300);
        return list;
    }

    /** A finger pulling the list up past its end, as for the next page. */
    private static void pullUp(RecyclerView list) throws Exception {
        // Scrolling to the last row first puts the list at its end, so the drag below reads as a
        // pull past it rather than a scroll.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRunner.run(100);
        // Touches go to the list's parent, the layout that handles the pull gesture.
        View layout = (View) list.getParent();
        float d = layout.getResources().getDisplayMetrics().density;
        // Distances are dp times density: the finger starts 10 dp above the bottom and five moves
        // of 60 dp carry it 300 dp up; at density 2 that is y = height - 20 rising to y - 600
        // pixels.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10 * d;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 60 * d, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - 300 * d, 0));
        // A long run lets the next-page request answer and its rows be appended.
        AppRunner.run(1000);
    }

    @Test
    public void newsTabPagesThroughTheArticlesAndOpensOne() throws Exception {
        RecyclerView list = tab(3);
        // pages of five: stubs/data/news.json holds seven
        assertEquals(5, list.getAdapter().getItemCount());
        assertTrue(AppRunner.texts(home).contains("Twins born at the base"));
        // The first pull adds the remaining two (5 + 2 = 7); a second pull finds no more, so the
        // count stays at seven.
        pullUp(list);
        assertEquals(7, list.getAdapter().getItemCount());
        pullUp(list);
        assertEquals(7, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        AppRunner.run(300);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only queues the article intent; its extras are read without starting the web
        // screen.
        Intent article = AppRunner.nextStarted();
        assertEquals("cn.ixtato.app.baselib.en.activity.WebViewActivity", article.getComponent().getClassName());
        assertEquals("ARTI100001", article.getStringExtra("detailId"));
        assertEquals("http://h5.service.example/news/ARTI100001.html", article.getStringExtra("url"));
        assertEquals("Twins born at the base", article.getStringExtra("title"));
    }

    @Test
    public void galleryRowOpensTheAlbumWhichPagesThroughItsPhotos() throws Exception {
        RecyclerView list = tab(4);
        // Texts are collected from the whole home screen, not only the first row.
        List<String> texts = AppRunner.texts(home);
        assertTrue(texts.contains("The twins, week one"));
        assertTrue(texts.contains("3"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRunner.run(300);
        Intent intent = AppRunner.nextStarted();
        assertEquals("PHOA100001", intent.getStringExtra("album_id"));
        // The album screen is started from the row's own intent, so album_id is what it loads by.
        GalleryInfoActivity album = AppRunner.start(intent);
        // The counter reads index/total and appears once the album's photos have loaded.
        AppRunner.runUntil(() -> AppRunner.texts(album).contains("1/3"));
        assertTrue(AppRunner.texts(album).contains("The twins, week one"));
        assertTrue(AppRunner.texts(album).contains("Sleeping side by side."));

        ((android.support.v4.view.ViewPager) album.findViewById(R.id.gallery_info_viewpager)).setCurrentItem(1);
        // After moving to pager index 1 the counter must read 2/3 and the caption must be the
        // second photo's.
        AppRunner.run(300);
        assertTrue(AppRunner.texts(album).contains("2/3"));
        assertTrue(AppRunner.texts(album).contains("The first weigh-in."));
    }

    @Test
    public void listsShownBeforeTheirViewLoadTheirOwnUrlAndTheTabsKeepTheirs() throws Exception {
        // lists of their own, made visible before they are added (their views do not exist yet);
        // without p and n the server answers all items at once: seven articles, six albums
        LazyFragment news = NewsFragment.newInstance(4, true,
                "http://content.service.example/list/getIPandaArticleListById?id=PAGE2&serviceId=panda&t=json", false);
        LazyFragment gallery = GalleryFragment.newInstance(5, true,
                "http://content.service.example/list/getPhoaListByPageIdAction?id=PAGE2&serviceId=panda", false);
        // The visible hint is set before add, so each fragment counts as visible before its view
        // exists; the load must still happen once the view is made.
        for (LazyFragment f : new LazyFragment[] {news, gallery}) {
            f.setUserVisibleHint(true);
            // commitNow adds synchronously, so getView below already returns the fragment's view.
            home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        }
        RecyclerView newsList = news.getView().findViewById(R.id.gallery_recyclerview);
        RecyclerView galleryList = gallery.getView().findViewById(R.id.gallery_recyclerview);
        assertTrue(AppRunner.runUntil(() -> newsList.getAdapter().getItemCount() == 7
                && galleryList.getAdapter().getItemCount() == 6));
        // After the extra lists load everything, the home tabs must still show their own first
        // page of five, so creating more instances left the tabs' URLs alone.
        assertEquals(5, tab(3).getAdapter().getItemCount());
        assertEquals(5, tab(4).getAdapter().getItemCount());
    }

    @Test
    public void pandaWorldTabLoadsItsPageAndHandsForeignLinksOn() throws Exception {
        // a PandaWorld page made after the tab's does not change the tab's
        VRFragment.newInstance(6, true, "http://en.site.example/PandaWorld/other.shtml", true);
        // The instance made above is never added; only whether making it alters the tab's URL
        // matters.
        home.viewPager.setCurrentItem(5, false);
        AppRunner.run(300);
        WebView web = home.getFragment(5).getView().findViewById(R.id.webView);
        // The shadow records the last URL given to loadUrl instead of fetching it.
        assertEquals("http://en.site.example/PandaWorld/index.shtml", shadowOf(web).getLastLoadedUrl());

        // A link on the world host is loaded in the same WebView and queues no other screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://world.ipanda.com/map.html");
        assertEquals("http://world.ipanda.com/map.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(null, AppRunner.nextStarted());
        // A link on any other host is handed to the system as an ACTION_VIEW intent.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/a.html");
        Intent out = AppRunner.nextStarted();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://other.example/a.html", out.getDataString());
        // The host decides, not a match anywhere in the URL: a foreign URL whose query names the
        // world host still goes out, and the WebView keeps its previous page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/share?from=world.ipanda.com");
        assertEquals("http://world.ipanda.com/map.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://other.example/share?from=world.ipanda.com", AppRunner.nextStarted().getDataString());
    }
}
