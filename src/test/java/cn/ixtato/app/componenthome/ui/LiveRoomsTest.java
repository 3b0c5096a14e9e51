/*
 * Opens the live rooms through each entry the app offers and checks what plays and what is shown,
 * against the server AppRunner.server() starts. playRoom is the common path: it starts the intent
 * an entry produced, taps the mobile-data prompt and waits until the player reaches the playing
 * state. playing() compares the player's state and mUrl with an expected stream under STREAM.
 * pushed() feeds a push to Push.parsePush and returns the intent it started, and tapAngle picks an
 * angle by position after checking its title.
 */
package cn.ixtato.app.componenthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaFullLiveVideo;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.push.Push;
import cn.ixtato.app.ipanda.AppRunner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The live rooms opened from the article bridge, push messages and the mobile-live list: the
 * stream from live.do / getVideoInfoForCBox reaches the player, comments, danmu, praise, angles,
 * quality and sending a comment work against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomsTest {

    /**
     * Base of every live stream URL the tests expect: a room's stream is this base plus the
     * channel id and a quality file, for example chengdu1/sd.m3u8.
     */
    private static final String STREAM = "http://stream.service.example/live/";
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppRunner.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the room the app asked for and plays it on mobile data, as a user taps the prompt. */
    private <T extends Activity> T playRoom(Intent intent) throws Exception {
        assertNotNull(intent);
        T room = AppRunner.start(intent);
        GSYVideoView player = room.findViewById(R.id.video_player);
        // The player waits behind the mobile-data prompt, and tapping tv_no_wife_play is what
        // starts it, so the test waits for the prompt to be shown first.
        assertTrue(AppRunner.runUntil(() -> player.findViewById(R.id.tv_no_wife_play).isShown()));
        player.findViewById(R.id.tv_no_wife_play).performClick();
        assertTrue(AppRunner.runUntil(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING));
        AppRunner.run(600);
        return room;
    }

    /** A tapped push message as the home screen hands it on. */
    private Intent pushed(String type, String id, String title) {
        // Any activity serves as the context for parsePush; the room it opens comes back through
        // nextStarted.
        Push.parsePush(Robolectric.buildActivity(Activity.class).get(), type, id, title);
        return AppRunner.nextStarted();
    }

    private boolean playing(Activity room, String url) {
        GSYVideoView player = room.findViewById(R.id.video_player);
        // Both conditions must hold, so a room that is playing another angle's stream, or that has
        // the right URL but is not yet playing, gives false.
        return player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING && url.equals(player.mUrl);
    }

    private void tapAngle(Activity room, int position, String title) throws Exception {
        RecyclerView angles = room.findViewById(R.id.rv_video_list);
        // The angle list fills asynchronously and must hold more than position items before
        // scrolling; otherwise findViewHolderForAdapterPosition below could return null.
        AppRunner.runUntil(() -> angles.getAdapter().getItemCount() > position);
        angles.scrollToPosition(position);
        // The short run after scrolling lets the list lay out the row, so that its view holder
        // exists.
        AppRunner.run(100);
        View angle = angles.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(title, ((TextView) angle.findViewById(R.id.tv_title)).getText().toString());
        angle.performClick();
        AppRunner.run(900);
    }

    @Test
    public void articleBridgeOpensLiveRoomWithStreamCommentsDanmuAnglesAndPraise() throws Exception {
        WebViewActivity page = AppRunner.start(new Intent(app, WebViewActivity.class).putExtra("detailId", "ARTI100001"));
        // The page registers its bridge under the name jsBridge. Calling gotoNative by reflection
        // does what a script on the article would do, passing six strings that include the channel
        // id chengdu1 and the title Kindergarten.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.web_webView)).getJavascriptInterface("jsBridge");
        bridge.getClass().getMethod("gotoNative", String.class, String.class, String.class, String.class, String.class, String.class)
                .invoke(bridge, "1", "2", "chengdu1", "Kindergarten", "", "");
        AppRunner.run(300);
        LivePlayActivity1 room = playRoom(AppRunner.nextStarted());
        assertTrue(playing(room, STREAM + "chengdu1/sd.m3u8"));
        assertTrue(AppRunner.texts(room).contains("PandaFan Good morning, little ones!"));
        TextView lookNum = room.findViewById(R.id.tv_look_num);
        // The viewer count is shown with a trailing 人. Stripping it gives the number that must
        // later have grown by 15 after the praise tap.
        int looking = Integer.parseInt(lookNum.getText().toString().replace("人", ""));
        TextView danmu = room.findViewById(R.id.tv_full_danmu);
        assertTrue(danmu.getText().toString().contains("Mei: Who is on the slide?"));

        room.findViewById(R.id.iv_mobile_live_praise).performClick();
        AppRunner.run(600);
        room.findViewById(R.id.iv_mobile_live_switch_perspective).performClick();
        AppRunner.run(600);
        // an angle's title has its column's width, under its picture
        View angle = ((RecyclerView) room.findViewById(R.id.rv_video_list)).getChildAt(0);
        int picture = angle.findViewById(R.id.iv_video).getWidth();
        // Both widths are read after layout. A picture width of 0 would let the title check pass
        // trivially, so picture > 0 is required as well.
        assertTrue(picture > 0 && angle.findViewById(R.id.tv_title).getWidth() >= picture);
        tapAngle(room, 1, "Camera 2: Nursery");
        assertTrue(AppRunner.runUntil(() -> playing(room, STREAM + "chengdu2/sd.m3u8")));
        // The first angle's comment is gone, which shows that switching angles replaces the
        // comment list instead of adding to it.
        assertFalse(AppRunner.texts(room).contains("PandaFan Good morning, little ones!"));
        // the new angle's many comments scroll by themselves
        RecyclerView comments = room.findViewById(R.id.rv_comments);
        int offset = comments.computeVerticalScrollOffset();
        AppRunner.run(1000);
        // A larger offset one second later shows that the list moved without any touch.
        assertTrue(comments.computeVerticalScrollOffset() > offset);
        // back on the first angle its praise is counted: 15 more
        room.findViewById(R.id.iv_mobile_live_switch_perspective).performClick();
        AppRunner.run(600);
        tapAngle(room, 0, "Camera 1: Kindergarten");
        assertTrue(AppRunner.runUntil(() -> playing(room, STREAM + "chengdu1/sd.m3u8")));
        // For example, a count of 100人 before the praise must read 115人 once the first angle is
        // playing again.
        assertEquals((looking + 15) + "人", lookNum.getText().toString());
    }

    @Test
    public void liveRoomCommentNeedsSignInRefusesEmptyAndShowsThePostedOne() throws Exception {
        Intent intent = pushed("8", "chengdu1", "Kindergarten");
        LivePlayActivity1 room = playRoom(intent);
        room.findViewById(R.id.tv_bottom_look_num).performClick();
        AppRunner.run(300);
        // Without sign-in, tapping the comment entry starts LoginActivity instead of opening the
        // input.
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());

        AppRunner.signIn("13800138000", "bamboo123");
        room.findViewById(R.id.tv_bottom_look_num).performClick();
        AppRunner.run(600);
        room.findViewById(R.id.btn_half_send).performClick();
        AppRunner.run(600);
        // The toast 评论不能为空 (the comment cannot be empty) is the answer to a send with nothing
        // typed.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) room.findViewById(R.id.et_chat)).setText("Hello from the test");
        room.findViewById(R.id.btn_half_send).performClick();
        // The toast 发送成功，请等待审核 reports the send; the posted line then appears in the room prefixed
        // with PandaFan.
        assertTrue(AppRunner.runUntil(() -> "发送成功，请等待审核".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppRunner.texts(room).contains("PandaFan Hello from the test"));
        // the server keeps it: the room opened again shows it
        Activity again = AppRunner.start(intent);
        assertTrue(AppRunner.runUntil(() -> AppRunner.texts(again).contains("PandaFan Hello from the test")));
    }

    @Test
    public void pushOpensMobileLiveRoomWithCommentsDanmuItsRecordedItemsAndShare() throws Exception {
        // Push type 6 leads to MobileLivePlayActivity, type 8 to LivePlayActivity1 and type 9 to
        // LiveFullPlayActivity. playRoom's generic result is cast to the declared type, so a
        // different room would throw ClassCastException here.
        MobileLivePlayActivity room = playRoom(pushed("6", "chengdu1", "Kindergarten"));
        assertTrue(playing(room, STREAM + "chengdu1/sd.m3u8"));
        assertTrue(AppRunner.texts(room).contains("Mei Live from the phone!"));
        TextView danmu = room.findViewById(R.id.tv_full_danmu);
        assertTrue(danmu.getText().toString().contains("Mei: Live from the phone!"));

        room.findViewById(R.id.iv_mobile_live_switch_perspective).performClick();
        AppRunner.run(600);
        // Position 3 in this room's list is a recorded item, so its stream comes from the vod path
        // rather than from STREAM.
        tapAngle(room, 3, "Climbing Lessons");
        GSYVideoView player = room.findViewById(R.id.video_player);
        assertTrue(AppRunner.runUntil(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING
                && player.mUrl.startsWith("http://stream.service.example/vod/")));
        AppRunner.run(600);
        room.findViewById(R.id.iv_mobile_live_share).performClick();
        AppRunner.run(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Opening the share dialog leaves the player paused.
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, player.getCurrentState());
    }

    @Test
    public void pushOpensLandscapeLiveWhoseQualitySwitchChangesTheStream() throws Exception {
        LiveFullPlayActivity room = playRoom(pushed("9", "wolong", "Forest"));
        // This room starts on the hd stream; the first entry of the quality list switches it to
        // sd.
        assertTrue(playing(room, STREAM + "wolong/hd.m3u8"));
        SampleIpandaFullLiveVideo player = room.findViewById(R.id.video_player);
        player.findViewById(R.id.full_bite).performClick();
        ListView qualities = player.findViewById(R.id.biteListView);
        // performItemClick with a null view still calls the list's item-click listener for
        // position 0.
        qualities.performItemClick(null, 0, 0);
        assertTrue(AppRunner.runUntil(() -> playing(room, STREAM + "wolong/sd.m3u8")));
    }

    @Test
    public void mobileLiveListShowsTheServersFlowAndARowOpensItsRoom() throws Exception {
        ARouter.getInstance().build("/live/mobilelivelist").navigation();
        AppRunner.run(300);
        MobileLiveListActivity list = AppRunner.start(AppRunner.nextStarted());
        RecyclerView rows = list.findViewById(R.id.list_rcv);
        assertTrue(AppRunner.runUntil(() -> rows.getAdapter().getItemCount() == 5));
        assertTrue(AppRunner.texts(list).contains("Shenshuping, live"));
        AppRunner.run(600);
        // Row 1 is a regular live channel and opens LivePlayActivity1 with the wolong PlayDoInfo,
        // while row 0 opens the mobile-live room.
        rows.getChildAt(1).performClick();
        AppRunner.run(300);
        Intent intent = AppRunner.nextStarted();
        assertEquals(LivePlayActivity1.class.getName(), intent.getComponent().getClassName());
        assertEquals("wolong", ((PlayDoInfo) intent.getSerializableExtra("live")).getVid());
        AppRunner.run(600);
        rows.getChildAt(0).performClick();
        MobileLivePlayActivity room = playRoom(AppRunner.nextStarted());
        assertTrue(playing(room, STREAM + "chengdu1/sd.m3u8"));
    }
}
