/*
 * Exercises DemandPlayActivity, the video room, against the stub server: opening by route,
 * playback, episode paging, recommendations, the banner ticker, comments, praise, danmu, sign-in
 * gates, favourites and the saved watch position. open builds a PlayDoInfo and navigates by route,
 * then starts the queued screen; play waits for the mobile-data prompt and taps it to start
 * playback. Tests then act through views and read back either the adapters' data through data and
 * rows, or what the server stored through get. tap runs the looper before and after a click so
 * loads settle around it.
 */
package cn.ixtato.app.componenthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.widget.MarqueeView;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.push.Push;
import cn.ixtato.app.ipanda.AppRunner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.library.BaseRecyclerAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The video room (/live/play) against the replacement server. Videos by guid "5e1f…0NNN" are the
 * albums of stubs/data/albums.json.
 */
@RunWith(RobolectricTestRunner.class)
public class DemandPlayTest {

    private static final String GUID = "5e1f0c2a9b3d4e6f8a7b1c2d3e4f";
    /**
     * A video id is GUID plus a four-digit suffix and its stream is STREAM plus that suffix plus
     * /index.m3u8; for example id GUID + "0103" plays STREAM + "0103/index.m3u8".
     */
    private static final String STREAM = "http://stream.service.example/vod/" + GUID;

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRunner.server();
    }

    /** Opens the room as the article page's bridge does. */
    private DemandPlayActivity open(int videoType, String id) throws Exception {
        PlayDoInfo info = new PlayDoInfo();
        info.setVideoType(videoType);
        // The id goes into both vid and videosId, so one helper serves a single video (type 1) and
        // a set (type 2).
        info.setVid(id);
        info.setVideosId(id);
        // Navigation only queues the room's intent; it is started after a run.
        ARouter.getInstance().build("/live/play").withSerializable("play", info).navigation();
        AppRunner.run(300);
        return AppRunner.start(AppRunner.nextStarted());
    }

    /** Waits for the mobile-data prompt and taps it, as a user on mobile data does. */
    private static SampleIpandaVideo play(DemandPlayActivity room) throws Exception {
        SampleIpandaVideo video = room.findViewById(R.id.video_player);
        // Playback does not begin until the prompt shows and its play button is clicked.
        assertTrue(AppRunner.runUntil(video::isLayoutNoWifeShow));
        video.findViewById(R.id.tv_no_wife_play).performClick();
        assertTrue(AppRunner.runUntil(() -> video.getCurrentState() == SampleIpandaVideo.CURRENT_STATE_PLAYING));
        return video;
    }

    private static boolean plays(SampleIpandaVideo video, String url) throws Exception {
        // Both URL and state must match, so the previous episode still playing does not pass.
        return AppRunner.runUntil(() -> url.equals(video.mUrl) && video.getCurrentState() == SampleIpandaVideo.CURRENT_STATE_PLAYING);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(DemandPlayActivity room, int list) {
        // Rows come from the adapter's backing list, not laid-out views, so off-screen rows count
        // too; the cast needs every list read this way to use BaseRecyclerAdapter.
        return ((BaseRecyclerAdapter<T>) ((RecyclerView) room.findViewById(list)).getAdapter()).getData();
    }

    private static int rows(DemandPlayActivity room, int list) {
        return data(room, list).size();
    }

    private static void tap(DemandPlayActivity room, int id) throws Exception {
        // The run before the click lets earlier loads finish; the run after lets the click's own
        // request answer.
        AppRunner.run(900);
        room.findViewById(id).performClick();
        AppRunner.run(1000);
    }

    private static String get(String url) throws Exception {
        // Reads the stub server directly, outside the app, to check what it stored.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void bridgeOpensTheVideoWithItsEpisodesAndPlaysTheChosenOne() throws Exception {
        DemandPlayActivity room = open(1, "VIDE100001001");
        SampleIpandaVideo video = play(room);
        assertEquals(STREAM + "0101/index.m3u8", video.mUrl);
        assertEquals(4, rows(room, R.id.rv_video_extract));
        assertTrue(AppRunner.texts(room).contains("Panda Daily"));

        // The more panel lists the same episodes; its row 1 is the second, so 0102 plays.
        tap(room, R.id.ll_more_extract_click);
        RecyclerView more = room.findViewById(R.id.rv_more_extract);
        more.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(plays(video, STREAM + "0102/index.m3u8"));
    }

    @Test
    public void pushedSetPlaysItsEpisodesInTurnUntilTheLast() throws Exception {
        // Push is initialised first so the delivered click below is handled.
        Push.init(app, "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY");
        AppRunner.run(500);
        Map<String, String> extra = new HashMap<>();
        extra.put("type", "5");
        extra.put("id", "VSET100002");
        MiPushClient.deliverNotificationClicked(app, "Cubs", "", extra);
        AppRunner.run(500);
        DemandPlayActivity room = (DemandPlayActivity) AppRunner.follow(AppRunner.start(AppRunner.nextStarted()));
        SampleIpandaVideo video = play(room);
        assertEquals(STREAM + "0201/index.m3u8", video.mUrl);
        assertEquals(6, rows(room, R.id.rv_video_extract));

        // onAutoCompletion ends the current episode, which moves playback on to the next: 0201
        // then 0202.
        video.onAutoCompletion();
        assertTrue(plays(video, STREAM + "0202/index.m3u8"));
        RecyclerView strip = room.findViewById(R.id.rv_video_extract);
        // Row 5 is the sixth and last episode; scrolling first makes its view holder exist.
        strip.scrollToPosition(5);
        AppRunner.run(900);
        strip.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertTrue(plays(video, STREAM + "0206/index.m3u8"));
        // Completing the last episode starts no further one and shows the last-episode toast.
        video.onAutoCompletion();
        AppRunner.run(1000);
        assertEquals("已到最后一集", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextEpisodeAfterTheLoadedPageComesFromTheNextPage() throws Exception {
        DemandPlayActivity room = open(1, GUID + "0520");
        SampleIpandaVideo video = play(room);
        // Episode 0520 sits at index 19 of a total of 21; the strip reaches 21 rows only after the
        // next page is fetched.
        assertEquals(19, room.getCurPlayPosition());
        assertEquals(21, room.getExtractTotal());

        // Completing index 19 must fetch the next page and play index 20, the episode 0521.
        video.onAutoCompletion();
        assertTrue(plays(video, STREAM + "0521/index.m3u8"));
        assertEquals(20, room.getCurPlayPosition());
        assertEquals(21, rows(room, R.id.rv_video_extract));
        video.onAutoCompletion();
        AppRunner.run(1000);
        assertEquals("已到最后一集", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedEpisodePageKeepsTheVideoAndIsAskedForAgain() throws Exception {
        DemandPlayActivity room = open(1, GUID + "0501");
        SampleIpandaVideo video = play(room);
        RecyclerView strip = room.findViewById(R.id.rv_video_extract);
        String main = DataConstants.APP_MAIN_DOMAIN_HTTPS;
        try {
            // The main domain is pointed at a path that fails, so the episode page request errors;
            // finally restores it for the retry below and later tests.
            DataConstants.APP_MAIN_DOMAIN_HTTPS = main + "none/";
            strip.scrollToPosition(20);
            AppRunner.run(1500);
        } finally {
            DataConstants.APP_MAIN_DOMAIN_HTTPS = main;
        }
        assertEquals("获取选集数据失败", ShadowToast.getTextOfLatestToast());
        // The failure only toasts: the room must not show the video-data-deletion text, so the
        // playing video stays.
        assertFalse(AppRunner.texts(room).contains(app.getString(R.string.video_data_deletion)));

        // another episode, then the strip's end again: the page is asked for again
        strip.scrollToPosition(0);
        AppRunner.run(900);
        // Another episode is picked first; scrolling to index 20 again, with the domain restored,
        // must ask for the page anew and fill the strip to 21.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(plays(video, STREAM + "0502/index.m3u8"));
        strip.scrollToPosition(20);
        assertTrue(AppRunner.runUntil(() -> rows(room, R.id.rv_video_extract) == 21));
    }

    @Test
    public void recommendationsShowFiveThenTheRestAndPlayByVid() throws Exception {
        DemandPlayActivity room = open(1, GUID + "0101");
        SampleIpandaVideo video = play(room);
        // Five recommendations show first; the more button loads the rest and then hides itself.
        assertEquals(5, rows(room, R.id.rv_video_recommend));
        tap(room, R.id.tv_video_recommend_more);
        assertTrue(rows(room, R.id.rv_video_recommend) > 5);
        assertEquals(View.GONE, room.findViewById(R.id.tv_video_recommend_more).getVisibility());

        RecyclerView list = room.findViewById(R.id.rv_video_recommend);
        // Row 2 is video 0103, and the room's current id must follow the new video.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(plays(video, STREAM + "0103/index.m3u8"));
        assertEquals(GUID + "0103", room.getCurPlayId());
    }

    @Test
    public void bannerItemsOpenTheirScreens() throws Exception {
        DemandPlayActivity room = open(1, GUID + "0101");
        MarqueeView ticker = room.findViewById(R.id.marqueeView);
        // The ticker holds three items: a live channel, a set and a web page; the runs between
        // clicks let each intent be queued.
        assertTrue(AppRunner.runUntil(() -> ticker.getChildCount() == 3));
        AppRunner.run(600);

        ticker.getChildAt(0).performClick();
        Intent live = AppRunner.nextStarted();
        assertEquals(LivePlayActivity1.class.getName(), live.getComponent().getClassName());
        assertEquals("chengdu1", ((PlayDoInfo) live.getSerializableExtra("live")).getVid());
        AppRunner.run(600);
        ticker.getChildAt(1).performClick();
        PlayDoInfo set = (PlayDoInfo) AppRunner.nextStarted().getSerializableExtra("play");
        assertEquals(2, set.getVideoType());
        assertEquals("VSET100002", set.getVideosId());
        AppRunner.run(600);
        ticker.getChildAt(2).performClick();
        Intent page = AppRunner.nextStarted();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h5.service.example/topic/keeper-diaries.html", page.getStringExtra("url"));
    }

    @Test
    public void commentsShowTenThenPageInTheAllCommentsPanelAndTakeOneAgree() throws Exception {
        DemandPlayActivity room = open(2, "VSET100002");
        // Both the list's data and the count text must reach eleven.
        assertTrue(AppRunner.runUntil(() -> rows(room, R.id.rv_comments) == 11));
        assertEquals("11", ((TextView) room.findViewById(R.id.tv_comment_num)).getText().toString());

        tap(room, R.id.ll_open_all_comments);
        RecyclerView all = room.findViewById(R.id.rv_all_comments);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_all_comments).getVisibility());
        // Scrolling the all-comments panel to row 10 asks for the next page, bringing it to 11
        // rows.
        all.scrollToPosition(10);
        assertTrue(AppRunner.runUntil(() -> rows(room, R.id.rv_all_comments) == 11));

        RecyclerView list = room.findViewById(R.id.rv_comments);
        list.scrollToPosition(1);
        AppRunner.run(600);
        // Praising list row 1 must raise the agree count of data item 0's first info to 1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_praise).performClick();
        SecondaryCommentBean.Info newest = DemandPlayTest.<SecondaryCommentBean.Content>data(room, R.id.rv_comments).get(0).getInfo().get(0);
        assertTrue(AppRunner.runUntil(() -> newest.getAgree() == 1));
        AppRunner.run(600);
        // A second praise on the same comment is refused with the already-praised toast.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item_praise).performClick();
        AppRunner.run(300);
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void danmuOfTheVideoReachesThePlayer() throws Exception {
        SampleIpandaVideo video = play(open(1, GUID + "0101"));
        TextView danmu = video.findViewById(R.id.tv_full_danmu);
        // The video's danmu lines reach the full-screen text view joined by newlines.
        assertTrue(AppRunner.runUntil(() -> danmu.getText().toString().contains("PandaFan: So cute\nMei: Look at those paws")));
    }

    @Test
    public void praiseRaisesTheCountOnce() throws Exception {
        DemandPlayActivity room = open(1, GUID + "0104");
        String count = "http://praise-data.service.example/praise/get?type=ipanda&id=" + GUID + "0104";
        // The count is read from the server's JSON by capturing the digits after "num":, so
        // {"num":12} gives 12.
        int before = Integer.parseInt(get(count).replaceAll(".*\"num\":(\\d+).*", "$1"));
        TextView shown = room.findViewById(R.id.tv_praise_num);
        assertTrue(AppRunner.runUntil(() -> shown.getText().toString().equals("" + before)));

        // Of two taps, the first raises the shown and stored counts by one and the second only
        // toasts, so both end at before + 1.
        tap(room, R.id.iv_praise);
        tap(room, R.id.iv_praise);
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        assertEquals("" + (before + 1), shown.getText().toString());
        assertTrue(get(count).contains("\"num\":" + (before + 1)));
    }

    @Test
    public void commentAndFavouriteAskForSignIn() throws Exception {
        DemandPlayActivity room = open(1, GUID + "0101");
        // A long run lets the room finish loading before its buttons are tapped.
        AppRunner.run(2000);
        // Signed out, the comment entry and the favourite icon each send the user to
        // LoginActivity.
        tap(room, R.id.tv_danmu);
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
        tap(room, R.id.iv_collect);
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());
    }

    @Test
    public void signedInCommentAndDanmuArePostedAndTheCommentIsListed() throws Exception {
        // Signing in before opening lets the room see the user from the start.
        AppRunner.signIn("13800138000", "bamboo123");
        DemandPlayActivity room = open(1, GUID + "0102");
        SampleIpandaVideo video = play(room);
        tap(room, R.id.tv_danmu);
        // An empty comment is refused with a toast and nothing is sent.
        tap(room, R.id.btn_half_send);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) room.findViewById(R.id.et_chat)).setText("Hello pandas");
        tap(room, R.id.btn_half_send);
        assertEquals("发送成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The sent comment is put first in the local list and must also be on the server's first
        // page.
        SecondaryCommentBean.Content posted = DemandPlayTest.<SecondaryCommentBean.Content>data(room, R.id.rv_comments).get(0);
        assertEquals("Hello pandas", posted.getInfo().get(0).getMessage());
        assertTrue(get("http://comment-data.service.example/comment/gettree?app=ipandaAPP&page=1&prepage=10&itemid=" + GUID + "0102")
                .contains("Hello pandas"));

        // Seeking to 7000 ms means the danmu sent from the full-screen field is stored with
        // relative_time 7000.
        GSYVideoManager.instance().getMediaPlayer().seekTo(7000);
        video.getEtFullChat().setText("Go cub");
        video.getEtFullChat().onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppRunner.run(1000);
        assertTrue(get("http://comment-data.service.example/data/pandabarrage?itemid=" + GUID + "0102").contains("\"relative_time\":\"7000\""));
    }

    @Test
    public void favouriteAddThenRemoveFlipsTheStateOnTheServer() throws Exception {
        AppRunner.signIn("13800138000", "bamboo123");
        DemandPlayActivity room = open(1, GUID + "0103");
        String state = "http://collect.service.example/api/getstatus?collect_type=1&object_id=" + GUID + "0103&user_id="
                + UserManager.getInstance().getUserId();
        AppRunner.run(2000);
        tap(room, R.id.iv_collect);
        // The icon's selected state and the server status flip together; a collect_id of "0" is
        // the not-collected state.
        assertTrue(room.findViewById(R.id.iv_collect).isSelected());
        assertFalse(get(state).contains("\"collect_id\":\"0\""));
        tap(room, R.id.iv_collect);
        assertFalse(room.findViewById(R.id.iv_collect).isSelected());
        assertTrue(get(state).contains("\"collect_id\":\"0\""));
    }

    @Test
    public void watchPositionIsKeptAndResumed() throws Exception {
        PlayDoInfo info = new PlayDoInfo();
        info.setVideoType(1);
        info.setVid(GUID + "0302");
        Intent intent = new Intent(app, DemandPlayActivity.class).putExtra("play", info);
        // The first room is built with a controller so it can be paused, stopped and destroyed;
        // the position must outlive that teardown.
        ActivityController<DemandPlayActivity> first = Robolectric.buildActivity(DemandPlayActivity.class, intent).setup();
        play(first.get());
        GSYVideoManager.instance().getMediaPlayer().seekTo(42000);
        first.pause().stop().destroy();

        SampleIpandaVideo again = play(AppRunner.start(intent));
        // A second room for the same video must resume at the 42000 ms left by the first.
        assertEquals(42000, again.getCurrentPositionWhenPlaying());
    }
}
