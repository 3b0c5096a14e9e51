// Stand-in for the Weibo SDK's (4.x) share handler: Weibo sharing is a service that is not rebuilt here.
package com.sina.weibo.sdk.share;

import android.content.Intent;

public class WbShareHandler {

    /** The extra in which the Weibo app sends a share's result back: 0 done, 1 cancelled, 2 failed. */
    public static final String RESULT = "_weibo_resp_errcode";

    /**
     * Hands the share result the Weibo app sent back with the intent to the callback; an intent
     * that carries none is no share result and is left alone.
     */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(RESULT)) {
            return;
        }
        int code = intent.getIntExtra(RESULT, -1);
        if (code == 0) {
            callback.onWbShareSuccess();
        } else if (code == 1) {
            callback.onWbShareCancel();
        } else {
            callback.onWbShareFail();
        }
    }
}
