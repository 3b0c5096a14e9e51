/*
 * A screen that shows a web page in an embedded WebView, with a title, a top progress bar and an
 * error layout. initView binds the views, configures the WebView and installs two nested callback
 * clients, and logicDispose reads the url, title, module and page extras and schedules the load.
 * MyWebChromClient keeps the title and progress bar in step with the page. MyWebClient shows the
 * bar when a page starts, hides it when the page finishes, and swaps in the error layout when the
 * main document fails. A share flag, set by the share button and cleared in onResume, decides
 * whether onPause reloads the page.
 */
package cn.ixtato.app.baselib.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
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
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.en.AppUtils;

/**
 * Function: H5 网页页面
 */
public class H5Activity extends BaseActivity {
    private WebView mWvMain;
    private ImageView ivBack;
    private TextView titleTv;
    private ProgressBar progress_horizontal;
    private LinearLayout ll_error;
    private LinearLayout ly_webview;
    /**
     * This is appended to the internal files directory to give one folder, used as the database,
     * application cache and geolocation database path.
     */
    private static final String APP_CACHE_DIRNAME = "/webcache";

    private String module;
    private String page;
    private AudioManager audioManager;
    private Context mContext;

    @Override
    public void setupViewLayout() {
        // initView looks up its ids in this layout, so it must be set before those lookups.
        setContentView(R.layout.common_activity_h5);
    }

    @Override
    public void initView() {
        mContext = this;
        ivBack = findView(R.id.tv_commonback);
        titleTv = findViewById(R.id.tv_commontitle);
        ly_webview = findView(R.id.ly_webview);
        ll_error = findView(R.id.ll_error);

        progress_horizontal = findViewById(R.id.progress_horizontal);
        progress_horizontal.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_style));

        mWvMain = findView(R.id.webView);
        // Pages may run JavaScript and open windows without a user gesture, while file access from
        // pages is turned off.
        mWvMain.getSettings().setJavaScriptEnabled(true);
        mWvMain.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWvMain.setWebChromeClient(new MyWebChromClient());
        mWvMain.setWebViewClient(new MyWebClient());
        mWvMain.getSettings().setUseWideViewPort(true);
        mWvMain.getSettings().setAllowFileAccess(false);
        mWvMain.getSettings().setSupportZoom(true);
        findViewById(R.id.web_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing only happens when FunctionUtils reports a network. The title and url are
                // joined with no separator.
                if (FunctionUtils.checkNetworkInfo()) {
                    final String url = getIntent().getStringExtra("url");
                    final String title = getIntent().getStringExtra("title");
                    // Setting open_share before the chooser opens keeps onPause from reloading the
                    // page while the chooser covers this screen.
                    open_share = true;
                    AppUtils.shareText(H5Activity.this, title + url);
                }
            }
        });
        // initWebView only changes settings on mWvMain, so it must run after mWvMain is bound
        // above.
        initWebView();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initWebView() {
        //设置渲染优先级
        mWvMain.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //不保存密码
        mWvMain.getSettings().setSavePassword(false);
        mWvMain.getSettings().setDomStorageEnabled(true);
        mWvMain.getSettings().setDatabaseEnabled(true);
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        //设置数据库缓存路径
        mWvMain.getSettings().setDatabasePath(cacheDirPath);
        //设置Application Caches缓存目录
        mWvMain.getSettings().setAppCachePath(cacheDirPath);
        //开启Application Cache功能
        mWvMain.getSettings().setAppCacheEnabled(true);

        // 开启定位功能
        mWvMain.getSettings().setGeolocationEnabled(true);
        mWvMain.getSettings().setGeolocationDatabasePath(cacheDirPath);// 设置定位的数据库路径

        // From API 19 images load at once. Below that they are held back until onPageFinished
        // turns image loading on.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            mWvMain.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWvMain.getSettings().setLoadsImagesAutomatically(false);
        }
        //固定文字缩放比例
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            mWvMain.getSettings().setTextZoom(100);
        }
        //不允许混合内容
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mWvMain.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(new View.OnClickListener() {//返回键
            @Override
            public void onClick(View v) {
                H5Activity.this.finish();
            }
        });

    }

    @Override
    public void logicDispose() {
        // This reads the same url and title extras as the share button, and relies on initView
        // having bound titleTv, mWvMain and both layouts.
        final String url = getIntent().getStringExtra("url");
        final String title = getIntent().getStringExtra("title");
        /**模块参数*/
        module = getIntent().getStringExtra("module");
        page = getIntent().getStringExtra("page");
        // A missing or empty module extra falls back to the 列表 label.
        if (module == null || module.length() == 0) {
            module = "列表";
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(url)) {
            // postOnAnimation defers loadUrl to the next animation frame instead of loading during
            // this call.
            ViewCompat.postOnAnimation(mWvMain, new Runnable() {
                @Override
                public void run() {
                    mWvMain.loadUrl(url);
                }
            });
        } else {
            // Without a url nothing is loaded, and the error layout replaces the web container.
            ll_error.setVisibility(View.VISIBLE);
            ly_webview.setVisibility(View.GONE);
        }
    }

    private class MyWebChromClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title replaces the one taken from the intent, and it is set again on
            // every load or reload.
            titleTv.setText(title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtil.LogI("H5activity onProgressChanged:" + newProgress);
            progress_horizontal.setProgress(newProgress);
            progress_horizontal.postInvalidate();
            // The bar hides at 100 percent, and onPageStarted shows it again for the next load.
            if (newProgress == 100) {
                progress_horizontal.setVisibility(View.GONE);
            }
        }
    }

    private class MyWebClient extends WebViewClient {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The default returns false, so links open inside this WebView rather than in another
            // app.
            return super.shouldOverrideUrlLoading(view, request);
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
            // Image loading is turned on at every API level once a page finishes, which releases
            // the images held back below API 19.
            view.getSettings().setLoadsImagesAutomatically(true); // 页面加载完后加载图片
            progress_horizontal.setVisibility(View.GONE);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The platform's default forwards main-frame errors to the four-argument overload
            // below, so for those errors both methods run and apply the same error layout.
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) { // 图片等子资源失败时保留页面
                dismissLoadDialog();
                ll_error.setVisibility(View.VISIBLE);
                ly_webview.setVisibility(View.GONE);
            }
            // The platform only calls this overload from API 23, so both version checks pass and
            // all three log lines are written.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                LogUtil.LogI("H5activity onReceivedError" + error.toString() + ";request" + request.getUrl());
            }
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                LogUtil.LogI("H5activity onReceivedError" + error.getDescription() + ";request" + request.getUrl());
                LogUtil.LogI("H5activity onReceivedError" + error.getErrorCode() + ";request" + request.getUrl());
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // A main document that returns an HTTP error status switches to the error layout,
            // while other resources only log.
            if (request.isForMainFrame()) { // 图片等子资源失败时保留页面
                dismissLoadDialog();
                ll_error.setVisibility(View.VISIBLE);
                ly_webview.setVisibility(View.GONE);
            }
            LogUtil.LogI("H5activity onReceivedHttpError");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older platforms call this for any load error, and newer ones reach it through the
            // forwarding noted above. It has no main-frame check, so it always shows the error
            // layout.
            super.onReceivedError(view, errorCode, description, failingUrl);
            dismissLoadDialog();
            ll_error.setVisibility(View.VISIBLE);
            ly_webview.setVisibility(View.GONE);
            LogUtil.LogI("H5activity onReceivedError");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are detached and the WebView is then destroyed to release it, so mWvMain
        // must not be used after this point.
        ly_webview.removeAllViews();
        mWvMain.removeAllViews();
        mWvMain.destroy();
    }

    /**
     * True from a share click until the next onResume.
     */
    private boolean open_share = false;


    @Override
    protected void onPause() {
        if (!open_share) {
            // Every pause except one caused by sharing reloads the current page, so the progress
            // bar and title updates run again.
            mWvMain.reload();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Clearing the flag here ends the share exemption, so the next ordinary pause reloads the
        // page again.
        open_share = false;
        super.onResume();
    }
}
