// Stand-in for the Weibo SDK's (4.x) sign-in handler: Weibo sign-in is a service that is not rebuilt here.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    /**
     * Answers as a device without the Weibo app whose web sign-in can't reach Weibo: a failure,
     * never a sign-in.
     */
    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage());
    }

    /**
     * Hands on the result of the Weibo app's sign-in screen; this stand-in starts none, so there is
     * none to hand on.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
