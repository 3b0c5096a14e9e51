/*
 * Shows an English news detail page in a WebView, built from a "detailId" extra, with a bar for
 * closing, sharing and praising it. Praise count and praise requests go through ApiRequests, and
 * their results come back to the handler set up in the constructor. A "dianzan" preference keyed
 * by objectId marks the page as liked: it is checked before sending, read in onResume, and removed
 * when a praise request fails. Page script calls back through the "jsBridge" object to open native
 * screens, read user info only on the app's own host, and store the title, image and comment ids.
 * The WebViewClient records the current page URL for that host check and switches to a
 * no-connection panel on main-frame errors, while the chrome client drives the progress bar.
 */
package cn.ixtato.app.baselib.en.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.NetworkReceiver;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.baselib.utils.en.AppUtils;
import cn.ixtato.app.baselib.web.H5Activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/news/webview")
public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 关闭
     */
    private ImageView ivBack;
    private WebView mWvMain;
    /**
     * 分享
     */
    private ImageView mImgShare;
    private LinearLayout mLl;
    private ProgressBar progress_horizontal;
    private ImageView mImgPraise;
    private LinearLayout mLlPraise;
    private TextView mTvPraise;
    private String url;
    private String objectId;
    private String title;
    private String image;
    private String module;
    private String page;
    private String tid;
    private String pid;
    private Context mContext;
    private LinearLayout ly_webview;
    private LinearLayout mLlNoConnection;
    private ApiRequests apiRequests;
    /**
     * Request tags passed to getEntityKeyValueRequest; the handler matches them against msg.what,
     * and against msg.whatTag on errors.
     */
    private final int WHAT_PRAISEADD = 1;
    private final int WHAT_GETPRAISENUM = 2;
    /**
     * Appended to getFilesDir(), so database, app cache and geolocation data all share one folder
     * under the app's private files.
     */
    private final String APP_CACHE_DIRNAME = "/webcache";
    /**
     * Text handed to the share sheet, built once in logicDispose from the intent's title and url
     * extras.
     */
    private String mShare = "";
    private String shareUrl = "";
    // 当前页面地址（主线程写入，JS 线程读取）
    private volatile String pageUrl;

    public WebViewActivity() {
        // The handler is created before any view exists, so it must not touch views until the
        // activity is running; the isFinishing check below stops late responses from updating a
        // closing screen.
        apiRequests = new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                // The dialog is dismissed before the finishing check, so it closes even when the
                // response arrives during teardown.
                dismissLoadDialog();
                if (isFinishing())
                    return;
                else {
                    try {
                        switch (msg.what) {
                            case ApiRequests.ERROR:
                                //点赞失败做的处理
                                if (msg.whatTag == WHAT_PRAISEADD) {
                                    // A failed praise request removes the liked mark for this
                                    // page, so onClick no longer answers with the "liked" toast
                                    // and a retry is allowed.
                                    SPUtils.deletePrefereceKey("dianzan", objectId);
                                }
                                break;
                            case WHAT_PRAISEADD:
                                //点赞成功做的处理
                                PraiseNumInfo videoPraiseNumInfo = (PraiseNumInfo) msg.obj;
                                // Only a non-null result with status "4000" keeps the liked mark;
                                // a null result or any other status removes it, as on error.
                                if (null != videoPraiseNumInfo && "4000".equals(videoPraiseNumInfo.getStatus())) {
                                    break;
                                } else {
                                    SPUtils.deletePrefereceKey("dianzan", objectId);
                                }
                                break;
                            case WHAT_GETPRAISENUM:
                                //获赞数成功处理
                                PraiseNumInfo praiseNumInfo = (PraiseNumInfo) msg.obj;
                                AppUtils.getPraiseNum(praiseNumInfo, objectId, mImgPraise, mTvPraise);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public void initView() {
        mContext = this;
        ivBack = findView(R.id.web_back);
        mImgShare = findViewById(R.id.web_share);
        mLlPraise = findViewById(R.id.web_praise_ll);
        mImgPraise = findViewById(R.id.web_praise);
        mTvPraise = findViewById(R.id.web_praise_tv);
        mLl = findViewById(R.id.web_ll);
        mLlNoConnection = findViewById(R.id.no_connection_ll);
        progress_horizontal = findViewById(R.id.progress_horizontal);
        progress_horizontal.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.progress_style));
        ly_webview = findView(R.id.web_ll);
        mWvMain = findView(R.id.web_webView);
        mWvMain.setWebChromeClient(new MyWebChromClient());
        mWvMain.getSettings().setJavaScriptEnabled(true);
        mWvMain.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWvMain.getSettings().setUseWideViewPort(true);
        mWvMain.getSettings().setAllowFileAccess(true);
        mWvMain.getSettings().setSupportZoom(true);
        String ua = mWvMain.getSettings().getUserAgentString();
        // Appends " ipanda/" and the app's version name to the platform's own user agent, so every
        // page request carries both.
        mWvMain.getSettings().setUserAgentString(ua + " ipanda/" + FunctionUtils.getVersionName(this));
        // Exposes Web2AndroidInterface to page script as window.jsBridge; its methods are called
        // on the WebView's script thread, not the main thread.
        mWvMain.addJavascriptInterface(new Web2AndroidInterface(), "jsBridge");
        mWvMain.setWebChromeClient(new CustomChromeClient());
        mWvMain.setWebViewClient(new CustomWebViewClient());
        initWebView();
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
        mLlNoConnection.setOnClickListener(this);
        mLlPraise.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        // Java string concatenation turns a missing "detailId" extra into the text "null", so url
        // always ends with whatever objectId holds.
        String base_url = IpandaApi.APP_MAIN_DOMAIN_HTTPS + "web/detailsPageEnglish.html?detailId=";
        objectId = getIntent().getStringExtra("detailId");
        url = base_url + objectId;
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        module = getIntent().getStringExtra("module");
        page = getIntent().getStringExtra("page");
        shareUrl = getIntent().getStringExtra("url");

        // Uses the intent title, before any later setTitleAndImg call from the page has changed
        // it.
        AliCountUtils.onResume(mContext, "page_3_news", "3.1.0.0", title);
        // Falls back to "列表" when the "module" extra is absent or empty.
        if (module == null || module.length() == 0) {
            module = "列表";
        }

        // 显示加载框
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).showLoadingDialogNotCancel();
        }
        if (!TextUtils.isEmpty(url)) {
            // Deferring the load to the next animation frame lets the first layout pass run before
            // the network check and loadUrl.
            ViewCompat.postOnAnimation(mWvMain, new Runnable() {
                @Override
                public void run() {
                    // Without a network the web layout is hidden and the no-connection panel
                    // shown; tapping that panel retries through onClick.
                    if (!FunctionUtils.checkNetworkInfo()) {
                        mLlNoConnection.setVisibility(View.VISIBLE);
                        mLl.setVisibility(View.GONE);
                    } else {
                        mWvMain.loadUrl(url);
                    }
                }
            });
        }
        // The praise count request is sent whether or not the page itself was loaded.
        loadPraiseNum();
        // For example, title "A" and url extra "B" give "AB"; a null url extra gives just "A", and
        // a null title yields the text "null" followed by the url.
        mShare = title + (shareUrl != null ? shareUrl : "");
        // When the receiver reports no network, the loading dialog is closed and the page swapped
        // for the no-connection panel, as on a main-frame error.
        NetworkReceiver.setNotNetworkListener(new NetworkReceiver.NotNetworkListener() {
            @Override
            public void notNetwork() {
                dismissLoadDialog();
                mLlNoConnection.setVisibility(View.VISIBLE);
                mLl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes this WebView and the WebView timers stopped by pauseTimers in onPause; without
        // resumeTimers script timers stay halted after returning.
        if (mWvMain != null) {
            mWvMain.onResume();
            mWvMain.resumeTimers();
        }
        //点赞
        if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
            mImgPraise.setSelected(true);
        } else {
            mImgPraise.setSelected(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here and set again in onPageFinished, so it reflects whether a page in this
        // screen has finished loading.
        Utils.isLoadFlag = false;
        SinaShareUtils.onDestroy();
        // 移除并销毁WebView
        ly_webview.removeView(mWvMain);
        mWvMain.removeAllViews();
        mWvMain.destroy();
        image = null;
        title = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AliCountUtils.onPause(mContext);

        if (mWvMain != null) {
            mWvMain.onPause();
            // pauseTimers acts on every WebView in the process, not only this one, so onResume
            // must pair it with resumeTimers.
            mWvMain.pauseTimers();  //小心这个！！！暂停整个 WebView 所有布局、解析、JS。
        }
    }

    /**
     * 设置WebView的相关参数
     */
    @SuppressLint("ObsoleteSdkInt")
    private void initWebView() {
        // 把优先级调最高
        mWvMain.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 不保存密码
        mWvMain.getSettings().setSavePassword(false);
        // 是否开启DOM storage API功能
        mWvMain.getSettings().setDomStorageEnabled(true);
        // 是否开启数据库storage API功能
        mWvMain.getSettings().setDatabaseEnabled(true);
        // Resolves to the app's files directory plus "/webcache".
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;

        // 设置数据库缓存路径
        mWvMain.getSettings().setDatabasePath(cacheDirPath);
        // 设置Application Caches 缓存目录
        mWvMain.getSettings().setAppCachePath(cacheDirPath);
        // 设置是否开启应用程序缓存 API 功能
        mWvMain.getSettings().setAppCacheEnabled(true);
        //开启geolocation定位权限。
        mWvMain.getSettings().setGeolocationEnabled(true);
        //设置定位数据库的路径。
        mWvMain.getSettings().setGeolocationDatabasePath(cacheDirPath);
        // From API 19 images load with the page; below that they are held back until
        // onPageFinished turns image loading on.
        if (Build.VERSION.SDK_INT >= 19) {
            mWvMain.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWvMain.getSettings().setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= 14) {
            // Fixes text zoom at 100 percent so the page text does not follow the system font-size
            // setting.
            mWvMain.getSettings().setTextZoom(100);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later an https page cannot load http subresources.
            mWvMain.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    public void onClick(View v) {
        // A rapid repeat tap is dropped entirely, whichever button it hit.
        if (!FunctionUtils.isFastDoubleClick()) {
            int id = v.getId();
            if (id == R.id.web_back) {
                finish();
            } else if (id == R.id.no_connection_ll) {
                // Without a network the tap does nothing and the no-connection panel stays; with
                // one, the page and praise count are both requested again.
                if (FunctionUtils.checkNetworkInfo()) { // 有网重新加载
                    mLl.setVisibility(View.VISIBLE);
                    mLlNoConnection.setVisibility(View.GONE);
                    mWvMain.loadUrl(url);
                    loadPraiseNum();
                }
            } else if (id == R.id.web_praise_ll) {  // 点赞
                if (FunctionUtils.checkNetworkInfo()) {
                    // An existing liked mark only shows the "liked" toast, so each page sends at
                    // most one praise request until a failure clears the mark.
                    if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
                        ToastManager.show(getString(R.string.liked));
                    } else {
                        loadPraise();
                    }
                }
            } else if (id == R.id.web_share && FunctionUtils.checkNetworkInfo()) { // 分享
                // Share is also ignored when offline.
                AppUtils.shareText(mContext, mShare);
            }
        }
    }

    /**
     * 加载点赞数
     */
    private void loadPraiseNum() {
        // Sends type "ipanda" and id objectId as query parameters; the response is routed to the
        // WHAT_GETPRAISENUM case of the handler.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        String lastUrl = DataParseUtil.appendParameter(IpandaApi.getPraiseNum, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_GETPRAISENUM);
    }

    /**
     * 加载点赞
     */
    private void loadPraise() {
        // AppUtils.addPraise runs before the request is sent; if the request then fails, the
        // handler removes the liked mark for objectId.
        AppUtils.addPraise(objectId, mImgPraise, mTvPraise);
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        reqMap.put("num", "1");
        String lastUrl = DataParseUtil.appendParameter(IpandaApi.praiseAdd, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_PRAISEADD);
    }

    /**
     * Every method is reachable from any page loaded in this WebView, and runs off the main
     * thread.
     */
    public class Web2AndroidInterface {

        @JavascriptInterface
        public void gotoLogin() {
            ARouter.getInstance().build("/person/login").navigation();
        }

        @JavascriptInterface
        public void gotoNative(String type, String stype, String id, String title, String image, String url) {
            // Dispatches on type then stype: for example, type "1" with stype "2" opens
            // "/live/live" carrying a PlayDoInfo with vid, title and image; a type or live stype
            // not listed here does nothing.
            if ("1".equals(type)) {//1直播
                PlayDoInfo playDoInfo = new PlayDoInfo();
                playDoInfo.setVid(id);
                playDoInfo.setTitle(title);
                playDoInfo.setImage(image);
                if ("1".equals(stype)) {
                    ARouter.getInstance().build("/live/mobileLive").withSerializable("live", playDoInfo).navigation();
                } else if ("2".equals(stype)) {
                    ARouter.getInstance().build("/live/live").withSerializable("live", playDoInfo).navigation();
                } else if ("3".equals(stype)) {
                    ARouter.getInstance().build("/live/fulllive").withSerializable("live", playDoInfo).navigation();
                }
            } else if ("2".equals(type)) {//2 点播
                PlayDoInfo playDoInfo = new PlayDoInfo();
                playDoInfo.setVid(id);
                playDoInfo.setTitle(title);
                playDoInfo.setImage(image);
                // Single videos carry their id as vid with video type 1, while collections below
                // carry it through setVideosId with video type 2; both open "/live/play".
                playDoInfo.setVideoType(1);
                ARouter.getInstance().build("/live/play").withSerializable("play", playDoInfo).navigation();
            } else if ("3".equals(type)) {//3合辑
                PlayDoInfo playDoInfo = new PlayDoInfo();
                playDoInfo.setVideosId(id);
                playDoInfo.setTitle(title);
                playDoInfo.setImage(image);
                playDoInfo.setVideoType(2);
                ARouter.getInstance().build("/live/play").withSerializable("play", playDoInfo).navigation();
            } else if ("4".equals(type)) {//4直播间
                //暂不处理
            } else if ("5".equals(type)) { //图文新闻
                // Opens another instance of this activity for the linked article; no "module" or
                // "page" extra is passed, so the new instance uses the "列表" default for module.
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra("detailId", id);
                intent.putExtra("title", title);
                intent.putExtra("image", image);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if ("6".equals(type)) { //图集
                ARouter.getInstance().build("/live/funpicdetail").withString("album_id", id).withString("title", title).navigation();
            } else if ("7".equals(type)) {
                // Any other web address is handed to H5Activity with its url and title.
                Intent intent = new Intent(WebViewActivity.this, H5Activity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Always returns a JSON object with uid, nickname and verifycode keys; only their
            // values depend on the host check.
            JSONObject jsonObject = new JSONObject();
            // 用户信息只交给本应用自己的页面
            boolean ownPage = pageUrl != null && TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(IpandaApi.APP_MAIN_DOMAIN_HTTPS).getHost());
            try {
                jsonObject.put("uid", ownPage ? SPUtils.getStringPreference("user", "userSeqId", "") : "");
                jsonObject.put("nickname", ownPage ? SPUtils.getStringPreference("user", "userNickName", "") : "");
                jsonObject.put("verifycode", ownPage ? SPUtils.getStringPreference("user", "verifyCode", "") : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        @JavascriptInterface
        public void getCommentDialog(String tid, String pid) {
            // A user who still needs to log in or finish real-name setup is sent to login tagged
            // "webview" instead, and tid and pid keep their old values.
            if (UserManager.getInstance().isNeedLoginOrReal()) {
                LoginUtil.doLoginOrBind("webview");
            } else {
                // Stores the thread and post ids from the page on the activity, written from the
                // script thread.
                WebViewActivity.this.tid = tid;
                WebViewActivity.this.pid = pid;

            }
        }

        // 设置标题和图片
        @JavascriptInterface
        public void setTitleAndImg(String title, String img) {
            // Overwrites the fields taken from the intent; mShare was already built in
            // logicDispose and is not rebuilt here.
            WebViewActivity.this.title = title;
            WebViewActivity.this.image = img;
        }
    }


    /**
     * 监听加载页面
     */
    private class MyWebChromClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 监听页面加载
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Records each new page address before script on it can call getUserInfo, so the host
            // check there follows in-page navigation.
            pageUrl = url;
            // Shown again on every page start; CustomChromeClient hides it once progress reaches
            // 100.
            progress_horizontal.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a main-frame failure replaces the page with the no-connection panel and closes
            // the loading dialog.
            if (!request.isForMainFrame()) return; // 图片等子资源失败时保留页面
            dismissLoadDialog();
            mLlNoConnection.setVisibility(View.VISIBLE);
            mLl.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns image loading on once the page is done, which matters below API 19 where
            // initWebView started with it off.
            view.getSettings().setLoadsImagesAutomatically(true); // 页面加载完后加载图片
            Utils.isLoadFlag = true;
        }
    }

    /**
     * 处理进度条
     */
    private class CustomChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100; postInvalidate asks the bar to redraw.
            progress_horizontal.setProgress(newProgress);// 设置进度值
            progress_horizontal.postInvalidate();
            // 加载完成，隐藏进度条
            if (newProgress == 100) {
                // The bar stays hidden until the next onPageStarted shows it again.
                progress_horizontal.setVisibility(View.GONE);
            }
        }
    }

}
