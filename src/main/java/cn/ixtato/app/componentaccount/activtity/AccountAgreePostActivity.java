/*
 * Shows a fixed terms-of-use page in a WebView. The BaseActivity hooks set the layout, find the
 * view and attach a plain WebViewClient, then load the page only when a network is available and
 * otherwise show a toast.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.componentaccount.R;

/**
 * The user agreement (the terms-of-use page the privacy dialog also opens), in a WebView.
 */
public class AccountAgreePostActivity extends BaseActivity {

    private WebView webView;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.account_activity_agree);
    }

    @Override
    public void initView() {
        webView = findView(R.id.webView);
    }

    @Override
    public void listener() {
        // A default WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void logicDispose() {
        if (isConnected()) {
            webView.loadUrl("http://en.site.example/copyright/index.shtml");
        } else {
            showToast(R.string.network_invalid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
