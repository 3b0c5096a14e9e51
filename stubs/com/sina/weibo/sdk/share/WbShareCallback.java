// Stand-in for the Weibo SDK's (4.x) share result callback: Weibo sharing is a service that is not rebuilt here.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
