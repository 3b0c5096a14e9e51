/*
 * Drives the developer test screen: each of the first two buttons is clicked, the player screen it
 * queues is started, and the test waits until the video view reports the playing state before
 * checking the stream URL. The third button must start no screen at all.
 */
package cn.ixtato.app.componenthome.en.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.ixtato.app.baselib.en.video.IpandaLiveVideo;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.ipanda.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The developer test screen: its buttons open the player on the sample video and the sample live
 * channel, and ask for the settings route, which no screen has.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPlayTest {

    @Before
    public void setUp() throws Exception {
        // Starts the stub server before each test so the player's stream requests get answers.
        AppRunner.server();
    }

    private static IpandaLiveVideo play(Activity test, int button) throws Exception {
        test.findViewById(button).performClick();
        // The click only queues an intent; start turns it into a running activity, so each call
        // opens a fresh player screen.
        Activity player = AppRunner.start(AppRunner.nextStarted());
        IpandaLiveVideo video = player.findViewById(R.id.video_player);
        // runUntil returns whether the condition came true, so asserting it turns a player that
        // never reaches the playing state into a test failure.
        assertTrue(AppRunner.runUntil(() -> video.getCurrentState() == IpandaLiveVideo.CURRENT_STATE_PLAYING));
        return video;
    }

    @Test
    public void buttonsPlayTheSampleVideoAndChannelAndAskForSettings() throws Exception {
        Activity test = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), TestPlayActivity.class));

        IpandaLiveVideo video = play(test, R.id.test_play_bt1);
        assertEquals("http://stream.service.example/vod/995c3de218544305bb790fb4819cdec0/index.m3u8", video.mUrl);
        assertEquals("Sample Clip", video.getTitleTextView().getText().toString());

        video = play(test, R.id.test_play_bt2);
        assertEquals("http://stream.service.example/live/ztd/sd.m3u8", video.mUrl);

        test.findViewById(R.id.test_play_bt3).performClick();
        // A short run gives the click time to queue any screen; none must be asked for.
        AppRunner.run(300);
        assertNull(AppRunner.nextStarted());
    }
}
