package cn.ixtato.app.baselib.utils;

import android.content.Intent;

import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * 微博分享结果: Weibo hands a share result back to the screen with a new intent. Shares here go to
 * the system share (ShareController, ShareSDKUtils), none to Weibo, so no result comes back and no
 * share is held between screens.
 */
public class SinaShareUtils {

    public static void onNewIntent(Intent intent, WbShareCallback callback) {
    }

    public static void onDestroy() {
    }
}
