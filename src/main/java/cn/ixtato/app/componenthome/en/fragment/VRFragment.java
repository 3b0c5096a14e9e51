/*
 * Shows an H5 page in a WebView, loading h5Url when the view is built if the network check passes,
 * and otherwise showing a no-connection panel. A retry comes from tapping that panel, or from the
 * tab becoming visible while online. The visibility retry happens only when the first build was
 * offline and no page has finished loading, as tracked by isFirstNoNet and pageLoaded. MyWebClient
 * keeps world.ipanda.com pages inside the WebView and hands other links to external apps, and both
 * clients drive a progress bar. Visibility changes also report resume and pause events to
 * AliCountUtils.
 */
package cn.ixtato.app.componenthome.en.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;

/**
 * VR
 */
public class VRFragment extends LazyFragment {
    /**
     * Shown when a page starts, updated by the chrome client, and hidden at 100 or on page finish.
     */
    private ProgressBar progress_horizontal;
    private WebView mWvMain;
    /**
     * This fragment's "KEY_REQUEST_URL" argument, set when its view is built; IpandaApi.VR when
     * none was given.
     */
    private String h5Url = IpandaApi.VR;
    private LinearLayout ly_webview;
    /**
     * Set only when the view was built offline; it lets setUserVisibleHint retry the load once the
     * network is back.
     */
    private boolean isFirstNoNet = false;
    /**
     * Set in onPageFinished; once true, becoming visible never reloads the page.
     */
    private boolean pageLoaded = false;
    /**
     * Stays -1 until first shown, so a hide before any show reports no analytics pause.
     */
    private int index = -1; //当前的index
    private LinearLayout mFlNotNet;


    /**
     * Builds the same argument Bundle as NewsFragment.newInstance, reusing its index key.
     */
    public static VRFragment newInstance(int index, boolean isLazyLoad, String requestUrl, boolean displayProgressBar) {
        Bundle args = new Bundle();
        args.putInt(NewsFragment.INTENT_INT_INDEX, index);
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        args.putString("KEY_REQUEST_URL", requestUrl);
        args.putBoolean("KEY_DISPLAY_PROGRESSBAR", displayProgressBar);
        VRFragment fragment = new VRFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Views are built lazily and may not exist yet here, hence the null checks on mFlNotNet and
     * mWvMain.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            index = 1;
            if (getActivity() != null) {
                AliCountUtils.onFragmentResume(getActivity(), "page_2_pandaworld", "2.5.0.0", getString(R.string.count_pandaworld));
            }
            if (FunctionUtils.checkNetworkInfo()) {
                // Example: built offline and later shown with the network up, h5Url is loaded.
                // Built online, nothing reloads.
                if (!pageLoaded && isFirstNoNet) {
                    if (mFlNotNet != null) {
                        mFlNotNet.setVisibility(View.GONE);
                    }
                    if (mWvMain != null) {
                        mWvMain.loadUrl(h5Url);
                    }
                }
            } else {
                // Being shown while offline only raises a toast; the panel and WebView keep their
                // state.
                ToastManager.showEn("No connection");
            }
        } else if (index != -1) {
            if (getActivity() != null) {
                AliCountUtils.onPause(getActivity());
            }
        }

    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.vr_h5);
        // The argument URL replaces the default before the first loadUrl, so all later loads use
        // it too.
        if (requestUrl != null) {
            h5Url = requestUrl;
        }
        ly_webview = findViewById(R.id.ly_webview);
        mFlNotNet = findViewById(R.id.no_connection_ll);
        progress_horizontal = findViewById(R.id.progress_horizontal);
        progress_horizontal.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.progress_style));

        mWvMain = findViewById(R.id.webView);
        // JavaScript is enabled for the H5 page. LOAD_NO_CACHE makes each load go to the network
        // instead of the WebView cache.
        mWvMain.getSettings().setJavaScriptEnabled(true);
        mWvMain.setWebViewClient(new MyWebClient());
        mWvMain.setWebChromeClient(new MyWebChromeClient());
        mWvMain.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (FunctionUtils.checkNetworkInfo()) {
            mWvMain.loadUrl(h5Url);
            mFlNotNet.setVisibility(View.GONE);
        } else {
            // The panel's retry listener is attached only on this offline branch.
            isFirstNoNet = true;
            ToastManager.showEn("No connection");
            mFlNotNet.setVisibility(View.VISIBLE);
            mFlNotNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FunctionUtils.checkNetworkInfo()) {
                        mFlNotNet.setVisibility(View.GONE);
                        mWvMain.loadUrl(h5Url);
                    } else {
                        ToastManager.showEn(getString(R.string.en_no_connection_t));
                    }
                }
            });
        }
    }

    /**
     * The container is emptied first, then the WebView's children are removed and the WebView is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ly_webview != null) {
            ly_webview.removeAllViews();
        }
        if (mWvMain != null) {
            mWvMain.removeAllViews();
            mWvMain.destroy();
        }
    }

    /**
     * Both shouldOverrideUrlLoading overloads apply one host rule: the String version on older
     * platforms, the WebResourceRequest version from API 21. Returning true stops the WebView from
     * loading on its own, so allowed URLs are loaded explicitly with loadUrl.
     */
    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only pages whose host is world.ipanda.com load here. Any other URL is handed to an
            // external app via ACTION_VIEW.
            if (!"world.ipanda.com".equals(Uri.parse(url).getHost())) {
                // A URL without a host yields a null host and goes external. If no app can open
                // it, startActivity throws and a Fail toast is shown.
                try{
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }catch(Exception e){
                    ToastManager.showEn("Fail");
                }

            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (!"world.ipanda.com".equals(request.getUrl().getHost())) {
                try{
                    Intent intent = new Intent("android.intent.action.VIEW", request.getUrl());
                    startActivity(intent);
                }catch(Exception e){
                    ToastManager.showEn("Fail");
                }

            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.LogI("H5activity onPageStarted");
            progress_horizontal.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.LogI("H5activity onPageFinished");
            progress_horizontal.setVisibility(View.GONE);
            // Marks the page as loaded so setUserVisibleHint stops retrying.
            pageLoaded = true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.LogI("H5activity onProgressChanged" + ":" + newProgress);
            progress_horizontal.setProgress(newProgress);
            progress_horizontal.postInvalidate();
            // The bar hides as soon as progress reaches 100, independent of onPageFinished.
            if (newProgress == 100) {
                progress_horizontal.setVisibility(View.GONE);
            }
        }

        /**
         * The JS alert, confirm and prompt hooks only delegate to WebChromeClient's default
         * handling.
         */
        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            return super.onJsAlert(webView, url, message, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            return super.onJsConfirm(webView, url, message, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
        }
    }

}
