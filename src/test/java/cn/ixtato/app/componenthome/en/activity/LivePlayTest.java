/*
 * Robolectric tests of LivePlayActivity and its IpandaLiveVideo view against the stub servers.
 * intent() builds the PlayDoInfo the player reads from the live extra, open() starts the player
 * and waits until the video reports playing, and pauseAt() seeks the GSYVideoManager player and
 * clicks start. Positions are moved by seeking that player directly and ends are forced with
 * onAutoCompletion, after which the tests read the watch history from the HistoryFlowModel table
 * through DBFlow. praises() reads a like count from the praise service, so a like is checked on
 * the server as well as on screen.
 */
package cn.ixtato.app.componenthome.en.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.db.HistoryFlowModel_Table;
import cn.ixtato.app.baselib.en.video.IpandaLiveVideo;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.util.VodUtil;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;
import cn.ixtato.app.ipanda.AppRunner;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The English player: a live channel (like, share), a video with its episodes, the watch history
 * it resumes from, and the qualities.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayTest {

    /**
     * Base of the on-demand stream addresses, which go on with a guid and index.m3u8.
     */
    private static final String VOD = "http://stream.service.example/vod/";
    /**
     * Shared prefix of the episode guids; tests append 01 to 04 for the album's four episodes.
     */
    private static final String GUID = "5e1f0c2a9b3d4e6f8a7b1c2d3e4f01";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRunner.server();
    }

    /** The intent the Live tab (live) or the album list (a video) opens the player with. */
    private Intent intent(String vid, String guid, String title, boolean live) {
        PlayDoInfo info = new PlayDoInfo();
        info.setVid(vid);
        info.setGuid(guid);
        info.setTitle(title);
        // The page address that a share sends after the title.
        info.setUrl("http://h5.service.example/live/" + vid + ".html");
        // isLive picks between the live channel path and the on-demand path.
        return new Intent(app, LivePlayActivity.class).putExtra("live", info).putExtra("isLive", live);
    }

    /** Opens the player and waits until it plays. */
    private IpandaLiveVideo open(String vid, String guid, String title, boolean live) throws Exception {
        LivePlayActivity player = AppRunner.start(intent(vid, guid, title, live));
        IpandaLiveVideo video = player.findViewById(R.id.video_player);
        // The calling test fails here if playing never starts.
        assertTrue(AppRunner.runUntil(() -> video.getCurrentState() == IpandaLiveVideo.CURRENT_STATE_PLAYING));
        return video;
    }

    /** Plays on to the position and pauses with the player's start button. */
    private static void pauseAt(IpandaLiveVideo video, long ms) {
        // Seeks the one media player GSYVideoManager holds, the one the view on screen plays.
        GSYVideoManager.instance().getMediaPlayer().seekTo(ms);
        // On a playing video the start button pauses it.
        video.findViewById(R.id.start).performClick();
    }

    private static int praises(String id) throws Exception {
        try (Scanner s = new Scanner(new URL("http://praise-data.service.example/praise/get?type=ipanda&id=" + id).openStream())) {
            // The \A delimiter makes the whole response one token, and the regex keeps only the
            // digits after "num":; with no such field the text is left whole and parseInt throws.
            return Integer.parseInt(s.useDelimiter("\\A").next().replaceAll(".*\"num\":(\\d+).*", "$1"));
        }
    }

    @Test
    public void liveChannelPlaysItsStreamIsLikedOnceAndShared() throws Exception {
        // Read before opening, so the checks below are relative to whatever count the server
        // already holds.
        int before = praises("wolong");
        IpandaLiveVideo video = open("wolong", null, "Wolong: Shenshuping", true);
        // A live channel starts on its sd stream, shown as SD on the quality button.
        assertEquals("http://stream.service.example/live/wolong/sd.m3u8", video.mUrl);
        assertEquals("SD", ((TextView) video.findViewById(R.id.full_bite)).getText().toString());

        video.findViewById(R.id.video_praise_ll).performClick();
        // The shown count goes up at once, before the server has counted the like.
        assertEquals(String.valueOf(before + 1), video.mTvPraise.getText().toString());
        // The server's count catches up later; a failed request counts as not yet.
        assertTrue(AppRunner.runUntil(() -> {
            try {
                return praises("wolong") == before + 1;
            } catch (Exception e) {
                return false;
            }
        }));
        // Waits 600 ms, past the fast-double-click guard, so the second tap is handled; it only
        // shows the toast and leaves the server's count as it was.
        AppRunner.run(600);
        video.findViewById(R.id.video_praise_ll).performClick();
        AppRunner.run(100);
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, praises("wolong"));

        video.findViewById(R.id.top_share).performClick();
        // The share is started through a chooser; the intent inside its EXTRA_INTENT carries the
        // text.
        Intent share = AppRunner.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // Title and page address are joined with nothing between them.
        assertEquals("Wolong: Shenshuping" + "http://h5.service.example/live/wolong.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aVideoWithoutCopyrightIsRefused() throws Exception {
        PlayDoInfo info = new PlayDoInfo();
        info.setVid("VIDE100006001");
        info.setGuid("5e1f0c2a9b3d4e6f8a7b1c2d3e4f0601");
        LivePlayActivity player = AppRunner.start(new Intent(app, LivePlayActivity.class).putExtra("live", info).putExtra("isLive", false));
        IpandaLiveVideo video = player.findViewById(R.id.video_player);
        String refused = app.getString(R.string.no_copyright);
        assertTrue(AppRunner.runUntil(() -> AppRunner.texts(player).contains(refused)));
        assertTrue(video.getCurrentState() != IpandaLiveVideo.CURRENT_STATE_PLAYING);
    }

    @Test
    public void videoPlaysWithItsEpisodesAndAnotherOneOrTheEndSwitchesTheStream() throws Exception {
        IpandaLiveVideo video = open("VIDE100001002", GUID + "02", "Climbing Lessons", false);
        // The stream address is the base, the guid and index.m3u8.
        assertEquals(VOD + GUID + "02/index.m3u8", video.mUrl);
        RecyclerView episodes = video.rvExtract;
        // Four episodes; adapter positions 0 to 3 match guid suffixes 01 to 04, as the taps below
        // rely on.
        assertTrue(AppRunner.runUntil(() -> episodes.getAdapter().getItemCount() == 4));

        // Opens the episode list so its rows can be tapped.
        video.findViewById(R.id.full_extract).performClick();
        AppRunner.run(300);
        // Leaves episode 02 at 90 s, the place it resumes from at the end of this test.
        GSYVideoManager.instance().getMediaPlayer().seekTo(90000);
        episodes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.videolist_root).performClick();
        assertTrue(AppRunner.runUntil(() -> video.mUrl.contains(GUID + "03") && video.getCurrentState() == IpandaLiveVideo.CURRENT_STATE_PLAYING));
        assertEquals("Nap Time on the Branch", video.getTitleTextView().getText().toString());

        // played to its own end (4:10): saved as finished
        GSYVideoManager.instance().getMediaPlayer().seekTo(250000);
        // onAutoCompletion is called directly in place of the player reaching its end; episode 04
        // then follows by itself.
        video.onAutoCompletion();
        assertTrue(AppRunner.runUntil(() -> video.mUrl.contains(GUID + "04") && video.getCurrentState() == IpandaLiveVideo.CURRENT_STATE_PLAYING));
        assertEquals("Rainy Day Play", video.getTitleTextView().getText().toString());
        // -1 in position is the mark for an episode watched to its end.
        assertEquals("-1", SQLite.select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.vid.eq(GUID + "03")).querySingle().position);

        // the one that followed by itself, left by a tap at 80 s; the first one, left by "next" at
        // 30 s; the next one resumes where the episode tap left it
        GSYVideoManager.instance().getMediaPlayer().seekTo(80000);
        // Opening the episode list again puts row 0 in reach for the tap.
        video.findViewById(R.id.full_extract).performClick();
        AppRunner.run(300);
        episodes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videolist_root).performClick();
        assertTrue(AppRunner.runUntil(() -> video.mUrl.contains(GUID + "01") && video.getCurrentState() == IpandaLiveVideo.CURRENT_STATE_PLAYING));
        GSYVideoManager.instance().getMediaPlayer().seekTo(30000);
        // next from 01 goes to 02, which resumes at the 90 s it was left at by the first episode
        // tap.
        video.findViewById(R.id.full_next).performClick();
        assertTrue(AppRunner.runUntil(() -> video.mUrl.contains(GUID + "02") && video.getCurrentState() == IpandaLiveVideo.CURRENT_STATE_PLAYING));
        assertEquals(90000, video.getCurrentPositionWhenPlaying());
        // Positions are stored in whole seconds as text: 80000 ms is saved as 80 and 30000 ms as
        // 30.
        assertEquals("80", SQLite.select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.vid.eq(GUID + "04")).querySingle().position);
        assertEquals("30", SQLite.select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.vid.eq(GUID + "01")).querySingle().position);
    }

    @Test
    public void aVideoWhoseAddressFailedIsAskedForAgainWhenTheNetworkIsBack() throws Exception {
        // The field is static, so it is kept here and restored in the finally block for later
        // tests.
        String vdn = IpandaApi.getVideoInfoForCBox;
        LivePlayActivity player;
        try {
            // Points the video info request at another address, so the first lookup fails.
            IpandaApi.getVideoInfoForCBox = "http://vdn.service.example/api/none.do";
            player = AppRunner.start(intent("VIDE100001002", GUID + "02", "Climbing Lessons", false));
            // 1.5 s lets the failing request finish before the address is restored.
            AppRunner.run(1500);
        } finally {
            IpandaApi.getVideoInfoForCBox = vdn;
        }
        player.play(); // as the network's return does
        IpandaLiveVideo video = player.findViewById(R.id.video_player);
        assertTrue(AppRunner.runUntil(() -> (VOD + GUID + "02/index.m3u8").equals(video.mUrl)
                && video.getCurrentState() == IpandaLiveVideo.CURRENT_STATE_PLAYING));
    }

    @Test
    public void aVideoWithoutItsInfoPlaysToItsEnd() throws Exception {
        // A vid the stub server has no episode info for, played on episode 03's guid.
        IpandaLiveVideo video = open("VIDE100009001", GUID + "03", "Nap Time on the Branch", false);
        GSYVideoManager.instance().getMediaPlayer().seekTo(250000);
        video.onAutoCompletion();
        AppRunner.run(300);
        // With no episode list, the end moves to no other video and the title stays.
        assertEquals("Nap Time on the Branch", video.getTitleTextView().getText().toString());
    }

    @Test
    public void pausedVideoReopensWhereItWasAndOnePlayedToItsEndStartsOver() throws Exception {
        IpandaLiveVideo video = open("VIDE100001002", GUID + "02", "Climbing Lessons", false);
        // Paused at 42 s, then the back button leaves the player and the place is saved.
        pauseAt(video, 42000);
        video.getIvBack().performClick();

        video = open("VIDE100001002", GUID + "02", "Climbing Lessons", false);
        // Reopening resumes at the paused 42 s.
        assertEquals(42000, video.getCurrentPositionWhenPlaying());
        // played to its end (2:48)
        GSYVideoManager.instance().getMediaPlayer().seekTo(168000);
        // Reaching the end clears the saved place, so the next open starts at 0.
        video.onAutoCompletion();
        AppRunner.run(300);
        video.getIvBack().performClick();

        video = open("VIDE100001002", GUID + "02", "Climbing Lessons", false);
        assertEquals(0, video.getCurrentPositionWhenPlaying());
    }

    @Test
    public void historyKeepsTheFiftyNewestVideos() throws Exception {
        // 49 old rows plus the two videos played below make 51, one over the limit of fifty.
        for (int i = 0; i < 49; i++) {
            HistoryFlowModel row = new HistoryFlowModel();
            row.vid = "old" + i;
            row.isCloud = "0";
            // playtime grows with i, so old0 is the oldest row and the first to be dropped.
            row.playtime = String.valueOf(1500000000 + i);
            row.insert();
        }
        pauseAt(open("VIDE100001001", GUID + "01", "Morning Bamboo Breakfast", false), 30000);
        pauseAt(open("VIDE100001003", GUID + "03", "Nap Time on the Branch", false), 30000);

        // Fifty rows remain, since only old0 is dropped.
        assertEquals(50, SQLite.select().from(HistoryFlowModel.class).where().queryList().size());
        assertNull(SQLite.select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.vid.eq("old0")).querySingle());
        assertNotNull(SQLite.select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.vid.eq(GUID + "01")).querySingle());
    }

    @Test
    public void qualitiesGoLowestSdThenHdThePlayerStartsOnSdAndASwitchKeepsThePlace() throws Exception {
        // A master playlist listing hd before sd with their bandwidths; setBitRateEn orders them
        // lowest bandwidth first.
        String master = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1800000\nhd/index.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=600000\nsd/index.m3u8\n";
        // Variant paths are resolved against the master's folder, giving q/ plus sd/index.m3u8.
        List<PlayModeBean> modes = VodUtil.setBitRateEn(app, VOD + "q/index.m3u8", new ByteArrayInputStream(master.getBytes("UTF-8")));
        assertEquals(2, modes.size());
        assertEquals("SD", modes.get(0).getTitle());
        assertEquals(VOD + "q/sd/index.m3u8", modes.get(0).getPlayUrl());
        assertEquals("HD", modes.get(1).getTitle());

        // the player is given them highest first, as LivePlayActivity reverses them
        IpandaLiveVideo video = new IpandaLiveVideo(open("VIDE100001001", GUID + "01", "Morning Bamboo Breakfast", false).getContext());
        List<SwitchQualityModel> qualities = new ArrayList<>();
        // Walks modes from the end, so HD comes first and SD last, the order LivePlayActivity
        // hands them over in.
        for (int i = modes.size() - 1; i >= 0; i--) {
            SwitchQualityModel quality = new SwitchQualityModel();
            quality.setQualityDesc(modes.get(i).getTitle());
            quality.setUrl(modes.get(i).getPlayUrl());
            qualities.add(quality);
        }
        // Given highest first, the view still starts on SD, the last entry.
        video.setUp(qualities, false, "Clip", 0, "");
        assertEquals(VOD + "q/sd/index.m3u8", video.mUrl);
        video.startPlayLogic();
        assertTrue(AppRunner.runUntil(() -> video.getCurrentState() == IpandaLiveVideo.CURRENT_STATE_PLAYING));

        GSYVideoManager.instance().getMediaPlayer().seekTo(42000);
        ListView list = video.findViewById(R.id.biteListView);
        // Row 0 of the quality list is HD, the first entry given.
        list.performItemClick(null, 0, 0);
        assertTrue(AppRunner.runUntil(() -> video.mUrl.endsWith("hd/index.m3u8") && video.getCurrentState() == IpandaLiveVideo.CURRENT_STATE_PLAYING));
        // Switching quality keeps the 42 s position.
        assertEquals(42000, video.getCurrentPositionWhenPlaying());
        assertEquals("HD", ((TextView) video.findViewById(R.id.full_bite)).getText().toString());
    }
}
