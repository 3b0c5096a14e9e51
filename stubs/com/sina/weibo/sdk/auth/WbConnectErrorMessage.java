// Stand-in for the Weibo SDK's (4.x) sign-in error: Weibo sign-in is a service that is not rebuilt here.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
}
