/*
 * Full-screen dialog whose constructor builds the page address from c.e.C.r and c.e.C.s, clears
 * the WebView cookie store, sets one ticket cookie for the page's host, appends the caller's query
 * and loads the page with JavaScript on. The bridge gives the page the app version, the current
 * activity's simple class name and the two images stored by AlnoniaCodeless.showWebView, so those
 * must be set before the dialog is built. Saving calls c.e.C.d() and closes the dialog; cancelling
 * only closes it. onCreate and show adjust the window so the page fills the screen and can take
 * keyboard input.
 */
package com.alnonia.tracker;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Full-screen dialog that hosts a WebView configuration page. The page calls back into native code
 * through the alnoniaNative bridge.
 */
final class CodelessConfigurationDialog extends AlertDialog {

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    CodelessConfigurationDialog(Context context, String query) {
        super(context, android.R.style.Theme_DeviceDefault_DialogWhenLarge);

        String url = c.e.C.r + c.e.C.s + "/WebPicker/appCodelessConfig.html";
        String hostAndPath = url.split("://")[1];
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.removeSessionCookie();
        // Every cookie in the app's WebView store is removed, not only this host's, before the
        // ticket is set.
        cookieManager.removeAllCookie();

        String domain = hostAndPath.split("/")[0];
        String ticket = "X-Alnonia-FullTicketId=" + c.e.C.o;
        CookieSyncManager.createInstance(context);
        // CookieManager.getInstance returns the same process-wide manager, so trackCookie is the
        // same object as cookieManager.
        CookieManager trackCookie = CookieManager.getInstance();
        trackCookie.setAcceptCookie(true);

        trackCookie.removeSessionCookie();
        // The ticket value comes from c.e.C.o and is set for the host only, without a path.
        trackCookie.setCookie(domain, ticket);
        CookieSyncManager.getInstance().sync();
        url = url + "?" + query;

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        );

        relativeLayout.setBackgroundColor(Color.WHITE);
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            // Keeps every link the page follows inside this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches JsToNative as window.alnoniaNative; only methods marked
        // @JavascriptInterface can be called from it.
        webView.addJavascriptInterface(new JsToNative(), "alnoniaNative");

        webView.requestFocus();
        webView.requestFocusFromTouch();
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(linearParams);
        relativeLayout.addView(webView);
        this.setView(relativeLayout);
    }

    class JsToNative {
        /**
         * Holds the enclosing dialog so save and cancel can dismiss it.
         */
        private CodelessConfigurationDialog dialog = CodelessConfigurationDialog.this;
        @JavascriptInterface
        public void save() {
            c.e.C.d();
            dialog.dismiss();
        }

        @JavascriptInterface
        public void cancel() {
            dialog.dismiss();
        }

        @JavascriptInterface
        public String getAppVersion() {
            return AlnoniaWebDissector.getInstance().aB;
        }

        @JavascriptInterface
        public String getPageClassName() {
            return AlnoniaWebDissector.getInstance().activity.getClass().getSimpleName();
        }

        @JavascriptInterface
        public String getCurrentViewImage() {
            // Returns the screenshot with the highlight, as stored by showWebView; the next method
            // returns the cropped view image.
            return b.a.h.g;
        }

        @JavascriptInterface
        public String getCurrentElementImage() {
            return b.a.h.f;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing these flags lets the page's inputs take focus and raise the keyboard; the
        // keyboard starts hidden and the window resizes when it appears.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Sizes the window to match_parent and strips the decor padding after super.show(), once the
     * dialog window has been set up, so the page reaches every edge.
     */
    public final void show() {
        super.show();
        Window win = getWindow();
        if (win != null) {
            win.getDecorView().setPadding(0, 0, 0, 0);

            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        }
    }
}
