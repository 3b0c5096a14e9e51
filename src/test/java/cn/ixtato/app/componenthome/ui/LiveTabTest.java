/*
 * Checks paging in two lists: the Live tab's channels on the home screen and an album's videos.
 * Both load a first page of five rows. pullUp scrolls to the last row and drags the refresh layout
 * upward to fetch the rest. The Live tab is also pulled down to refresh, which must drop it back
 * to five rows before load-more works again. A tapped row's intent is then checked, and for the
 * channel it is started to see the stream play.
 */
package cn.ixtato.app.componenthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.ixtato.app.baselib.en.video.IpandaLiveVideo;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.en.activity.LivePlayActivity;
import cn.ixtato.app.ipanda.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Live tab's channel list and an album's video list: five rows, the rest on pulling up at the
 * end, a row opens the player.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRunner.server();
    }

    /** Pulls the list up at its end, as a finger does to load more. */
    private static void pullUp(RecyclerView list, View refreshLayout) throws Exception {
        // The gesture is made with the last row in view, as a finger would make it at the end of
        // the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRunner.run(100);
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp t. The drag starts at y 500, moves up in steps of 20 from
        // 480 to 100 (20 moves in all), then lifts at 100.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        for (int y = 480; y >= 100; y -= 20) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void liveTabListsFiveChannelsThenTheRestAndARowPlaysTheChannelsStream() throws Exception {
        app.getSharedPreferences("privacy", 0).edit().putBoolean("privacy", true).commit();
        HomeActivity home = AppRunner.start(new Intent(app, HomeActivity.class));
        // Waits for the six tabs from the navigator, so that page 1 exists before it is selected.
        AppRunner.runUntil(() -> home.viewPager.getAdapter() != null && home.viewPager.getAdapter().getCount() == 6);
        home.viewPager.setCurrentItem(1, false);
        AppRunner.run(100);
        View tab = home.getFragment(1).getView();
        RecyclerView list = tab.findViewById(R.id.list_rcv);
        assertTrue(AppRunner.runUntil(() -> list.getAdapter().getItemCount() == 5));

        pullUp(list, tab.findViewById(R.id.ptr_frame));
        // Seven rows after load-more: the five of the first page and two more.
        assertTrue(AppRunner.runUntil(() -> list.getAdapter().getItemCount() == 7));

        list.scrollToPosition(0);
        AppRunner.run(100);
        // A row spans the full width of the list.
        assertEquals(list.getWidth(), list.findViewHolderForAdapterPosition(0).itemView.getWidth());
        // pulled down to refresh: five rows again, and load-more brings back the rest
        View ptr = tab.findViewById(R.id.ptr_frame);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The downward drag mirrors pullUp: down at y 100, moves from 120 to 500 in steps of 20,
        // then up at 500.
        for (int y = 120; y <= 500; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
        assertTrue(AppRunner.runUntil(() -> list.getAdapter().getItemCount() == 5));
        // The pause lets the refresh end before the next gesture starts.
        AppRunner.run(2000);
        pullUp(list, ptr);
        assertTrue(AppRunner.runUntil(() -> list.getAdapter().getItemCount() == 7));

        list.scrollToPosition(0);
        AppRunner.run(100);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = AppRunner.nextStarted();
        // The row's intent carries page=Live. Starting it must play chengdu1's sd stream, with the
        // base and the channel joined in the title.
        assertEquals("Live", intent.getStringExtra("page"));
        LivePlayActivity player = AppRunner.start(intent);
        IpandaLiveVideo video = player.findViewById(R.id.video_player);
        assertTrue(AppRunner.runUntil(() -> video.getCurrentState() == IpandaLiveVideo.CURRENT_STATE_PLAYING));
        assertEquals("http://stream.service.example/live/chengdu1/sd.m3u8", video.mUrl);
        assertEquals("Chengdu Base: Kindergarten", video.getTitleTextView().getText().toString());
    }

    @Test
    public void albumListsItsVideosFiveAtATimeAndAVideoOpensThePlayer() throws Exception {
        // as a floor card of content type 3 opens it
        Activity album = AppRunner.start(new Intent(app, VideosListEnActivity.class).putExtra("id", "VSET100002"));
        RecyclerView list = album.findViewById(R.id.gallery_recyclerview);
        assertTrue(AppRunner.runUntil(() -> list.getAdapter().getItemCount() == 5));
        assertTrue(AppRunner.texts(album).contains("Cubs Growing Up"));
        assertTrue(AppRunner.texts(album).contains("Weighing Day"));

        pullUp(list, album.findViewById(R.id.gallery_refresh_layout));
        // Six rows after the pull: this album has one video beyond the first five.
        assertTrue(AppRunner.runUntil(() -> list.getAdapter().getItemCount() == 6));

        list.scrollToPosition(0);
        AppRunner.run(600);
        // Position 1 is Weighing Day. Its intent must carry isLive false, and the default of true
        // in getBooleanExtra makes a missing extra fail the check. It must also carry a PlayDoInfo
        // with the video's vid, guid and title.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = AppRunner.nextStarted();
        assertEquals(LivePlayActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("isLive", true));
        PlayDoInfo info = (PlayDoInfo) intent.getSerializableExtra("live");
        assertEquals("VIDE100002002", info.getVid());
        assertEquals("5e1f0c2a9b3d4e6f8a7b1c2d3e4f0202", info.getGuid());
        assertEquals("Weighing Day", info.getTitle());
    }
}
