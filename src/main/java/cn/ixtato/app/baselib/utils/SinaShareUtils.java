package cn.ixtato.app.baselib.utils;

import android.content.Intent;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * 微博分享结果: Weibo hands a share result back to the screen with a new intent; the Weibo SDK reads
 * it and calls the screen's callback.
 */
public class SinaShareUtils {

    public static void onNewIntent(Intent intent, WbShareCallback callback) {
        new WbShareHandler().doResultIntent(intent, callback);
    }

    public static void onDestroy() {
    }
}
