/*
 * Opens fun-picture albums through ARouter against AppRunner's server and checks praise, favourite
 * and comment counts, sign-in gating and the SecondCommentActivity list, each result also read
 * back by opening the screen again. album routes to /live/funpicdetail, starts the Intent it
 * produced and waits for the photos and counts; tap waits 600 ms before a click so it is not
 * dropped as a fast double click. Every test calls AppRunner.server first, and sign-in comes from
 * AppRunner.signIn.
 */
package cn.ixtato.app.componenthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtato.app.baselib.web.SecondCommentActivity;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.ipanda.AppRunner;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The fun-picture album (/live/funpicdetail): praise, favourite and comments against the server,
 * and its "all comments" screen (SecondCommentActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class FunPicDetailTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.server();
    }

    /** Opens an album as the app does and waits for its photos, counts and favourite state. */
    private static Activity album(String id) throws Exception {
        // navigation only produces an Intent; running 300 ms then starting nextStarted is what
        // brings the album up.
        ARouter.getInstance().build("/live/funpicdetail").withString("album_id", id).withString("title", id).navigation();
        AppRunner.run(300);
        Activity album = AppRunner.start(AppRunner.nextStarted());
        ViewPager photos = album.findViewById(R.id.vp_pic_detail);
        // Waits for photos, then a further 1000 ms so the praise, comment and favourite requests
        // have finished before the caller reads them.
        assertTrue(AppRunner.runUntil(() -> photos.getAdapter().getCount() > 0));
        AppRunner.run(1000);
        return album;
    }

    /** Taps a view; FunctionUtils.isFastDoubleClick ignores taps closer than 500 ms of app time. */
    private static void tap(Activity activity, int id) throws Exception {
        // Together with the 300 ms after the previous tap this puts at least 900 ms between
        // clicks, past the 500 ms limit.
        AppRunner.run(600);
        activity.findViewById(id).performClick();
        AppRunner.run(300);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void praiseReachesTheServerOnce() throws Exception {
        Activity album = album("FUNP100002");
        int before = Integer.parseInt(text(album, R.id.tv_praise_num));
        tap(album, R.id.praise_layout);
        // The count is compared as text: with before at 12 the view must read "13".
        assertTrue(AppRunner.runUntil(() -> text(album, R.id.tv_praise_num).equals(before + 1 + "")));
        assertTrue(album.findViewById(R.id.iv_praise).isSelected());
        // praised once on this device: a second tap sends nothing
        tap(album, R.id.praise_layout);
        assertEquals("已点赞", ShadowToast.getTextOfLatestToast());
        Activity again = album("FUNP100002");
        assertEquals(before + 1 + "", text(again, R.id.tv_praise_num));
        assertTrue(again.findViewById(R.id.iv_praise).isSelected());
    }

    @Test
    public void favouriteNeedsSignInThenAddsAndRemoves() throws Exception {
        // Signed out, the favourite tap starts LoginActivity with from set to funpicdetail instead
        // of sending anything.
        tap(album("FUNP100003"), R.id.collect_layout);
        Intent login = AppRunner.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("funpicdetail", login.getStringExtra("from"));

        AppRunner.signIn("13800138000", "bamboo123");
        Activity album = album("FUNP100003");
        assertFalse(album.findViewById(R.id.iv_collect).isSelected());
        tap(album, R.id.collect_layout);
        assertTrue(AppRunner.runUntil(() -> album.findViewById(R.id.iv_collect).isSelected()));
        // the server keeps it: the album opened again shows it, and a tap there removes it
        Activity again = album("FUNP100003");
        assertTrue(again.findViewById(R.id.iv_collect).isSelected());
        tap(again, R.id.collect_layout);
        assertTrue(AppRunner.runUntil(() -> !again.findViewById(R.id.iv_collect).isSelected()));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // A fresh open after the removal reads the state from the server, proving the removal was
        // kept.
        assertFalse(album("FUNP100003").findViewById(R.id.iv_collect).isSelected());
    }

    @Test
    public void allCommentsListsThemAndShowsASignedInPost() throws Exception {
        AppRunner.signIn("13800138000", "bamboo123");
        Activity album = album("FUNP100001");
        int before = Integer.parseInt(text(album, R.id.tv_comment_num));
        tap(album, R.id.ll_open_all_comments);
        Intent intent = AppRunner.nextStarted();
        assertEquals("FUNP100001", intent.getStringExtra("objectId"));
        Activity all = AppRunner.start(intent);
        assertEquals(SecondCommentActivity.class, all.getClass());
        assertTrue(AppRunner.runUntil(() -> AppRunner.texts(all).contains("That tree fork is her favourite bed.")));

        // An empty field shows the toast and posts nothing.
        tap(all, R.id.btn_half_send);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) all.findViewById(R.id.et_chat)).setText("Best bed in the park");
        tap(all, R.id.btn_half_send);
        assertTrue(AppRunner.runUntil(() -> AppRunner.texts(all).contains("Best bed in the park")));
        // from the server: the list opened again, and the album's count
        Activity again = AppRunner.start(intent);
        assertTrue(AppRunner.runUntil(() -> AppRunner.texts(again).contains("Best bed in the park")));
        // The album opened anew reads the comment count from the server, one more than before.
        assertEquals(before + 1 + "", text(album("FUNP100001"), R.id.tv_comment_num));
    }

    @Test
    public void noCommentsYetThenOneSentFromTheBar() throws Exception {
        AppRunner.signIn("13800138000", "bamboo123");
        Activity album = album("FUNP100004");
        tap(album, R.id.ll_open_all_comments);
        // With no comments the all-comments tap shows a toast and starts no activity.
        assertEquals("没有评论", ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.nextStarted());

        // tv_danmu opens the bottom send bar that holds et_chat and btn_half_send.
        tap(album, R.id.tv_danmu);
        assertTrue(album.findViewById(R.id.ll_half_bottom_send).isShown());
        ((EditText) album.findViewById(R.id.et_chat)).setText("Who threw first?");
        tap(album, R.id.btn_half_send);
        assertTrue(AppRunner.runUntil(() -> "1".equals(text(album, R.id.tv_comment_num))));
        tap(album, R.id.ll_open_all_comments);
        Activity all = AppRunner.start(AppRunner.nextStarted());
        assertTrue(AppRunner.runUntil(() -> AppRunner.texts(all).contains("Who threw first?")));
    }

    @Test
    public void signedOutSendKeepsTheDraftForTheNextSignedInSend() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondCommentActivity.class)
                .putExtra("objectId", "FUNP100005").putExtra("title", "Swing time").putExtra("from", 6);
        Activity all = AppRunner.start(intent);
        ((EditText) all.findViewById(R.id.et_chat)).setText("More swings please");
        tap(all, R.id.btn_half_send);
        assertEquals(LoginActivity.class.getName(), AppRunner.nextStarted().getComponent().getClassName());

        AppRunner.signIn("13800138000", "bamboo123");
        ((EditText) all.findViewById(R.id.et_chat)).setText("");
        tap(all, R.id.btn_half_send);
        assertTrue(AppRunner.runUntil(() -> AppRunner.texts(all).contains("More swings please")));
        Activity again = AppRunner.start(intent);
        assertTrue(AppRunner.runUntil(() -> AppRunner.texts(again).contains("More swings please")));
    }
}
