/*
 * Shows a web page in a WebView, with a header the height of the status bar, a progress bar and a
 * no-connection panel. initView sets up the views, WebView settings and clients. logicDispose
 * reads the "url" and "title" intent extras and either loads the page or calls onerror, whose
 * panel re-runs logicDispose on tap once a connection exists. The chrome client moves the progress
 * bar, and the web client keeps http and https navigation inside the same WebView.
 */
package cn.ixtato.app.baselib.en.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;

public class PrivacyWebViewActivity extends BaseActivity {
    private ImageView ivBack;
    private LinearLayout mFlNotNet;
    private WebView mWvMain;
    private TextView titleTv;
    private String strUrl;
    private String strTitle;
    private ProgressBar progress_horizontal;
    private Context mContext;
    protected View mLlRootHead;
    private static final String APP_CACHE_DIRNAME = "/webcache";
    private LinearLayout ly_webview;

    @Override
    public void setupViewLayout() {

        setContentView(R.layout.activity_privacy_web);
    }

    @Override
    public void initView() {
        mContext=this;
        ivBack = findView(R.id.tv_commonback);
        titleTv= findViewById(R.id.tv_commontitle);
        ly_webview=findView(R.id.ly_webview);
        mFlNotNet = findView(R.id.no_connection_ll);
        progress_horizontal= findViewById(R.id.progress_horizontal);
        // Replaces the bar's default drawable with the app's progress_style drawable.
        progress_horizontal.setProgressDrawable(ContextCompat.getDrawable(this,R.drawable.progress_style));

        mWvMain = findView(R.id.webView);
        mWvMain.getSettings().setJavaScriptEnabled(true);
        mWvMain.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWvMain.setWebChromeClient(new MyWebChromClient());
        mWvMain.setWebViewClient(new MyWebClient());

        mWvMain.getSettings().setUseWideViewPort(true);
        mWvMain.getSettings().setAllowFileAccess(true);
        mWvMain.getSettings().setSupportZoom(true);
        initWebView();
        //沉浸式头部布局
        mLlRootHead = findViewById(R.id.topv);
        // The header view is resized to the platform status_bar_height dimension and pinned to the
        // top, so page content starts below the status bar area.
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) mLlRootHead.getLayoutParams();
        Resources resources = getResources();
        //动态获取系统状态栏高度
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        headLp.height = resources.getDimensionPixelSize(resourceId);
        headLp.gravity=Gravity.TOP;
        mLlRootHead.setLayoutParams(headLp);
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initWebView() {
        mWvMain.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWvMain.getSettings().setSavePassword(false);
        mWvMain.getSettings().setDomStorageEnabled(true);
        // 设置数据库缓存路径
        mWvMain.getSettings().setDatabaseEnabled(true);
        // A single "/webcache" folder under the app's internal files directory is reused for the
        // database, Application Cache and geolocation storage.
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        mWvMain.getSettings().setDatabasePath(cacheDirPath);
        // 设置  Application Caches 缓存目录
        mWvMain.getSettings().setAppCachePath(cacheDirPath);
        // 开启 Application Caches 功能
        mWvMain.getSettings().setAppCacheEnabled(true);
        mWvMain.getSettings().setGeolocationEnabled(true);
        mWvMain.getSettings().setGeolocationDatabasePath(cacheDirPath);
        // Images load automatically only on KitKat and later; older versions leave image loading
        // off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWvMain.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWvMain.getSettings().setLoadsImagesAutomatically(false);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A fixed text zoom of 100 keeps page text from scaling with the system font size
            // setting.
            mWvMain.getSettings().setTextZoom(100);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWvMain.getSettings().setMixedContentMode(0);
        }
    }
    @Override
    public void listener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void logicDispose() {
        String url;
        // Without an intent nothing happens, not even the error panel.
        if(getIntent()!=null){
            url=getIntent().getStringExtra("url");
            String title=getIntent().getStringExtra("title");
            if(!TextUtils.isEmpty(title)){
                titleTv.setText(title);
            }
            // An empty url and an offline device both lead to onerror().
            if(!TextUtils.isEmpty(url)&&isConnected()){
                if(!url.startsWith("http")){
                    url="http://"+url;
                }
                strUrl=url;
                mFlNotNet.setVisibility(View.GONE);
                mWvMain.loadUrl(url);
            }else {
                onerror();
            }

        }
    }

    /**
     * Hides the web container and shows the panel. A tap while offline only shows a toast. A tap
     * while online restores the container and reruns logicDispose, which may call onerror() again.
     */
    private void onerror(){
        mFlNotNet.setVisibility(View.VISIBLE);
        ly_webview.setVisibility(View.GONE);
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isConnected()){
                    ToastManager.showEn(getString(R.string.en_no_connection_t));
                }else {
                    mFlNotNet.setVisibility(View.GONE);
                    ly_webview.setVisibility(View.VISIBLE);
                    logicDispose();
                }
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The WebView is removed from its container before destroy(), so it is detached from the
        // view tree when it is torn down.
        super.onDestroy();
        ly_webview.removeAllViews();
        mWvMain.removeAllViews();
        mWvMain.destroy();
    }

    private class MyWebChromClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.LogI("H5activity onProgressChanged:"+newProgress);
            progress_horizontal.setProgress(newProgress);
            progress_horizontal.postInvalidate();
            // The bar hides at 100 percent; onPageStarted makes it visible again for the next
            // load.
            if(newProgress==100){
                progress_horizontal.setVisibility(View.GONE);
            }
        }
    }

    private class MyWebClient extends WebViewClient {
        /**
         * Non-http(s) schemes return true with nothing loaded, so such links do nothing. http and
         * https links load in this same WebView. A null url, or an exception from loadUrl before
         * result is set, returns false and leaves the WebView to handle the link itself.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean result = false;
            try {
                if (url != null) {
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        result = true;
                    }
                    else {
                        view.loadUrl(url);
                        result = true;
                    }
                }
            } catch (Exception e) {
            }
            return result;
        }

        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload keeps the default behaviour and does not apply the scheme
            // filtering of the string overload.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url,
                                  Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.LogI("H5activity onPageStarted");
            // Shown at each page start so redirects and in-page navigations also show progress.
            progress_horizontal.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.LogI("H5activity onPageFinished");
            progress_horizontal.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }
}
