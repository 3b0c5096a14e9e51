/*
 * Signs a user in through QQ. The WebView loads the account server's QQ page, and when that page
 * navigates to the callback address the WebView does not follow it; the address is requested
 * directly instead. The JSON answer carries the user id and the response headers carry the verify
 * code. saveUser stores both before onSignedIn ends the login flow.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componentaccount.R;

import org.json.JSONObject;

/**
 * QQ sign-in: the account server's QQ page (OAuthQzoneClient) runs in the WebView. Its redirect to
 * qqCallbackServlet is requested here instead; the answer (user_seq_id and the verifycode cookie)
 * signs the user in, and RES_CODE closes LoginActivity.
 */
public class QQLogingActivity extends AccountBaseActivity {

    private WebView webView;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.account_activity_qq_login);
    }

    @Override
    public void initView() {
        webView = findView(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void listener() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the callback itself, so request
                // reads the answer and its headers; every other address loads normally.
                if (url != null && url.startsWith(IpandaApi.qqCallbackServlet)) {
                    callback(url);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void logicDispose() {
        if (isConnected()) {
            webView.loadUrl(IpandaApi.OAuthQzoneClient);
        } else {
            showToast(R.string.network_invalid);
        }
    }

    private void callback(String url) {
        request(url, null, new OnResult() {
            @Override
            public void onResult(JSONObject jo, String verifycode) {
                String userId = jo.optString("user_seq_id");
                // An answer with errType "0" can still lack a user id. In that case the server
                // message, or the generic failure text, is shown and nothing is stored.
                if (TextUtils.isEmpty(userId)) {
                    ToastManager.show(jo.optString("errMsg", FAILED));
                } else {
                    saveUser(userId, verifycode, new Runnable() {
                        @Override
                        public void run() {
                            onSignedIn();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
