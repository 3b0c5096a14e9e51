// Stand-in for the Weibo SDK's (4.x) sign-in listener: Weibo sign-in is a service that is not rebuilt here.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
