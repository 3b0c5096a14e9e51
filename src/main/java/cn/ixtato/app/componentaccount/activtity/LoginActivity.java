/*
 * Runs the account sign-in screen: password login against a form endpoint, plus WeChat, Sina Weibo
 * and QQ sign-in. WeChat and Weibo reach getUserNickName once a user sequence id and verify code
 * are known, and password login does the same after the server accepts the form. WeChat waits for
 * a wechatLogin broadcast carrying a code, then calls getWeiChatUrl and getWeiChatID; Sina
 * authorizes through SsoHandler, then calls getSinaUrl and getIdByToken. QQ is handed to another
 * activity, and its RES_CODE result closes this one. getUserNickName stores the profile in
 * preferences and either finishes directly or hands off to checkBindPhone, which finishes, routes
 * home or opens phone binding. The static from value read in initView decides whether success
 * opens the home route or only finishes back to the caller.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.bean.SinaUser;
import cn.ixtato.app.baselib.bean.UserBean;
import cn.ixtato.app.baselib.bean.WeiChatID;
import cn.ixtato.app.baselib.bean.WeiChatUrl;
import cn.ixtato.app.baselib.constans.HistoryDataManager;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.HttpHeaderHelper;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.leak.IMMLeaks;
import cn.ixtato.app.componentaccount.R;
import cn.ixtato.app.componentaccount.bean.SinaOpenID;
import cn.ixtato.app.componentaccount.bean.SinaUrl;
import cn.ixtato.app.componentaccount.constans.WECHATEnum;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under the router path /person/login; implementing PlatformActionListener makes
 * ShareSDK authorization results arrive at onComplete, onError and onCancel.
 */
@Route(path = "/person/login")
public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Sent as the appid query value in getWeiChatUrl; the WeChat API object itself is created in
     * initView from WECHATEnum.WX_APP_ID.
     */
    private final String APPID = "YOUR_WECHAT_APP_ID";


    /**
     * Platform looked up by the handler on an auth-complete message; its stored token is what
     * feeds getSinaUrl.
     */
    private Platform platform;
    private Platform qq;
    /**
     * Created in logicDispose; the ShareSDK listener callbacks post messages here so the follow-up
     * runs on the thread that created it.
     */
    private Handler handler;
    /**
     * Message codes for the handler; only MSG_AUTH_COMPLETE has a case in its switch, so error and
     * cancel messages are sent but produce no action.
     */
    private static final int MSG_AUTH_COMPLETE = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    /**
     * Label of the chosen sign-in method, set before each attempt: WeChat, QQ or Sina on their
     * buttons, and email or phone inside login depending on whether the account contains @.
     */
    private String loginType = "";
    /**
     * Value of the client query parameter in the user.getNickNameAndFace request built by
     * getUserNickName.
     */
    private final String CLIENT = "ipanda_mobile";
    /**
     * Receiver for the WeChat authorization code; created in weixinLogin and unregistered in
     * onDestroy when non-null.
     */
    private MyLoginBroadCast myLoginBroadCast;
    /**
     * Static, so it is shared by every instance; read from the launching intent in initView. When
     * empty, successful sign-in opens the home route, otherwise the screen only finishes so the
     * caller regains control.
     */
    public static String from;
    /**
     * Request code for QQ login and, when from is set, registration; a result carrying RES_CODE
     * makes onActivityResult close this screen.
     */
    public static int REQ_CODE = 10001;
    public static int RES_CODE = 10002;

    private TextView tvLogin;
    private ImageView ivClose;
    private ImageView ivLook;
    private TextView tvRegister;
    private LinearLayout llForgetPwd;
    private EditText etAccount;
    private EditText etPwd;
    private ImageView ivLoginWeixin;
    private ImageView ivLoginQQ;
    private ImageView ivLoginSina;
    private TextView tvXieyi;


    @Override
    public void setupViewLayout() {
        setContentView(R.layout.account_activity_login);
    }

    @Override
    public void initView() {
        // Has to run before any sign-in starts, since weixinLogin, checkBindPhone and the success
        // paths all read from.
        from = getIntent().getStringExtra("from");

        // Registers with the WeChat SDK using the id from WECHATEnum; weixinLogin later sends the
        // authorization request through this object, so it must be set first.
        mWXApi = WXAPIFactory.createWXAPI(this, WECHATEnum.WX_APP_ID.toString(), true);
        tvLogin = findView(R.id.tv_login);
        ivClose = findView(R.id.iv_close);
        tvRegister = findView(R.id.tv_register);
        llForgetPwd = findView(R.id.ll_forget_pwd);
        etAccount = findView(R.id.et_account);
        etPwd = findView(R.id.et_pwd);
        ivLook = findView(R.id.iv_look);
        ivLoginWeixin = findView(R.id.iv_login_weixin);
        ivLoginQQ = findView(R.id.iv_login_qq);
        ivLoginSina = findView(R.id.iv_login_sina);
        tvXieyi = findView(R.id.tv_xieyi);
        etAccount.setFocusable(true);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set outside this class; it and loginFrom are reset before finishing so the
        // close happens once and a later resume does not repeat it.
        if (DataConstants.isWechatLoginFlag) {
            DataConstants.isWechatLoginFlag = false;
            DataConstants.loginFrom = null;
            onFinish();
        }
    }


    @Override
    public void listener() {
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        llForgetPwd.setOnClickListener(this);
        ivLook.setOnClickListener(this);
        ivLoginWeixin.setOnClickListener(this);
        ivLoginQQ.setOnClickListener(this);
        ivLoginSina.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvXieyi.setOnClickListener(this);

        // Both watchers apply the same rule so editing either field re-evaluates the login button;
        // the selected state is only visual, as onClick runs its own checks regardless.
        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Highlighted only when the account passes the FunctionUtils email or mobile check
                // and the password has at least six characters; a valid number with the password
                // abc12, five characters, leaves it unselected.
                if ((FunctionUtils.checkEmail(etAccount.getText().toString()) || FunctionUtils.checkMobileNumber(etAccount.getText().toString())) && etPwd.getText().toString().length() > 5) {
                    tvLogin.setSelected(true);
                } else {
                    tvLogin.setSelected(false);
                }
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same condition as the account watcher, so the button state does not depend on
                // which field changed last.
                if ((FunctionUtils.checkEmail(etAccount.getText().toString()) || FunctionUtils.checkMobileNumber(etAccount.getText().toString())) && etPwd.getText().toString().length() > 5) {
                    tvLogin.setSelected(true);
                } else {
                    tvLogin.setSelected(false);
                }
            }
        });
    }


    @Override
    public void logicDispose() {
        // Any failure while building the handler or restoring the saved account is logged and
        // swallowed, so the screen still opens.
        try {
            // No looper is passed, so the handler binds to the looper of the thread running
            // logicDispose, and the ShareSDK results are handled there.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_AUTH_COMPLETE: {

                            // onComplete packs the platform name at index 0 and the result map at
                            // index 1; only the name is read, and the platform's stored token is
                            // what goes on to getSinaUrl.
                            Object[] objs = (Object[]) msg.obj;
                            String platName = (String) objs[0];
                            platform = ShareSDK.getPlatform(platName);

                            String userName = platform.getDb().getUserName();
                            String userImg = platform.getDb().getUserIcon();

                            getSinaUrl(platform.getDb().getToken());

                            Log.i("username", "handleMessage: " + userName + "，userImg：" + userImg);

                        }
                        break;
                    }
                }
            };
            // Prefills the account that login saves after the server accepts it, then puts the
            // cursor after the text.
            etAccount.setText(SPUtils.getStringPreference("user", "phoneNum", ""));
            etAccount.setSelection(etAccount.getText().toString().length());
        } catch (Exception e) {
            LogUtil.LogE("handel error" + e.toString());
        }
    }


    @Override
    public void onClick(View v) {
        // isFastDoubleClick filters rapid repeat taps so one click does not start two requests or
        // open two screens.
        if (!FunctionUtils.isFastDoubleClick()) {
            int id = v.getId();
            // Checks run in order: network, account format, non-empty password; each failure shows
            // its own toast and stops, and only after all pass is the loading dialog shown and the
            // form posted.
            if (id == R.id.tv_login) {//登录按钮
                etPwd.clearFocus();
                if (!isConnected()) {
                    showToast(R.string.network_invalid);
                } else if (checkEmailAndPhone()) {
                    if (!checkEmpty(etPwd)) {

                        showToast(R.string.account_pwd_empty);
                    } else {
                        showLoadingDialog();
                        login();
                    }
                }
            } else if (id == R.id.tv_register) {//注册按钮
                Intent intent = new Intent(this, RegisterActivity.class);
                // Extras of the launching intent are forwarded to registration; when from is set
                // the REQ_CODE variant of skipPage is used, matching the result code
                // onActivityResult watches for.
                intent.putExtras(getIntent().getExtras());
                if (TextUtils.isEmpty(from)) {
                    skipPage(intent, false);
                } else {
                    skipPage(intent, false, REQ_CODE);
                }
            } else if (id == R.id.ll_forget_pwd) {//忘记密码按钮
                Intent forgetPwdIntent = new Intent(this, ForgetPwdActivity.class);
                // The account is passed on only when it is a mobile number; extras from the
                // launching intent are copied afterwards, so a phoneNum key already there would
                // replace it.
                if (FunctionUtils.checkMobileNumber(etAccount.getText().toString().trim())) {
                    forgetPwdIntent.putExtra("phoneNum", etAccount.getText().toString().trim());
                }
                forgetPwdIntent.putExtras(this.getIntent());

                skipPage(forgetPwdIntent, false);
            } else if (id == R.id.iv_login_weixin) {//微信按钮
                if (!isConnected()) {
                    showToast(R.string.network_invalid);
                } else {
                    // The network is checked here and again in doLogin, because doLogin is also
                    // reached from the tip popup without passing through this branch.
                    loginType = "微信登录";
                    doLogin(ivLoginWeixin, true);
                }
            } else if (id == R.id.iv_login_qq) {
                if (!isConnected()) {
                    showToast(R.string.network_invalid);
                } else {
                    loginType = "QQ登录";
                    // QQ sign-in runs in its own activity started for a result; a RES_CODE reply
                    // makes onActivityResult finish this screen.
                    Intent qqLoginIntent = new Intent(this, QQLogingActivity.class);
                    qqLoginIntent.putExtras(getIntent().getExtras());
                    startActivityForResult(qqLoginIntent, REQ_CODE);
                }
            } else if (id == R.id.iv_login_sina) {
                if (!isConnected()) {
                    showToast(R.string.network_invalid);
                } else {
                    loginType = "新浪登录";
                    doLogin(ivLoginSina, true);
                }
            } else if (id == R.id.iv_close) {
                onFinish();
            } else if (id == R.id.iv_look) {
                // Toggles the input type between 144 and 129, swapping the eye icon to match and
                // moving the cursor to the end of the text; any value other than 144, including
                // whatever the layout starts with, takes the else branch and becomes 144.
                if (etPwd.getInputType() == 144) {
                    ivLook.setImageResource(R.mipmap.acount_login_input_unlook);
                    etPwd.setInputType(129);
                    etPwd.setSelection(etPwd.getText().length());
                } else {
                    ivLook.setImageResource(R.mipmap.account_login_input_look);
                    etPwd.setInputType(144);
                    etPwd.setSelection(etPwd.getText().length());
                }
            } else if (id == R.id.tv_xieyi) {
                skipPage(new Intent(this, AccountAgreePostActivity.class), false);
            }
        }
    }


    /**
     * Sina token from the latest successful authorization; set in SelfWbAuthListener and read
     * again inside its nested request callback.
     */
    private Oauth2AccessToken mAccessToken;

    /**
     * Created by sinaLogin; once set, onActivityResult forwards every result to it, since the
     * Weibo SDK completes authorization through the activity result.
     */
    private SsoHandler mSsoHandler;

    /**
     * Exchanges a Sina access token for a follow-up URL from the IpandaApi service: errorCode "0"
     * passes that URL to getIdByToken, any other code shows its errMsg, and a failed request or a
     * thrown exception only dismisses the loading dialog. Reached from both the Weibo SSO listener
     * and the ShareSDK handler.
     */
    private void getSinaUrl(String token) {
        if (!isConnected()) {
            showToast(R.string.network_invalid);
        }

        showLoadingDialog();
        String urlString = IpandaApi.getSinaUrl + "?cntv_from=" + IpandaApi.cntv_from + "&accesstoken=" + token;

        new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                try {
                    if (msg.what != -1) {
                        SinaUrl sinaUrl = (SinaUrl) msg.obj;
                        if (sinaUrl.getErrorCode().equals("0")) {
                            getIdByToken(sinaUrl.getUrl());
                        } else {
                            dismissLoadDialog();
                            ToastManager.show(sinaUrl.getErrMsg());
                        }
                    } else {
                        dismissLoadDialog();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadDialog();
                }

            }
        }).getEntityKeyValueRequest(SinaUrl.class, urlString, 1);
    }

    /**
     * Fetches the URL returned by getSinaUrl with a plain GET; the verify code comes from the
     * response headers and the parsed user_seq_id goes to getUserNickName with the Sina label, so
     * checkBindPhone runs afterwards.
     */
    private void getIdByToken(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        // Fixed Referer and User-Agent sent with this request; the other hand-built requests in
        // this class send a different User-Agent value.
        Headers headers = new Headers.Builder().add("Referer", "iPanda.Android").add("User-Agent", "CNTV_APP_CLIENT_CYNTV_MOBILE").build();

        Request request = new Request.Builder().
                headers(headers).
                url(url).build();

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // OkHttp delivers both callbacks on its own worker thread, not the main thread.
                ToastManager.show("新浪微博登录失败");
                dismissLoadDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //成功
                String verifycode = HttpHeaderHelper.parseVerifyCode(response.headers());
                // An OkHttp body can be read only once, so it is captured as a string before
                // parsing.
                String body = response.body().string();

                Gson gson = new GsonBuilder().create();
                SinaOpenID sinaOpenID = gson.fromJson(body, SinaOpenID.class);
                // The non-empty addon 新浪 makes getUserNickName skip the email check and go
                // straight to checkBindPhone with this label.
                getUserNickName(sinaOpenID.getUser_seq_id(), verifycode, "新浪");

            }
        });
    }

    /**
     * 根据用户id获取用户信息：昵称，头像地址
     *
     * @param userID
     */
    public void getUserNickName(final String userID, final String verifyCode, final String addons) {
        // Without a connection only a toast is shown and no profile request is made.
        if (!isConnected()) {
            showToast(R.string.network_invalid);
        } else {

            // The main looper is passed because this method is called from OkHttp callbacks on
            // worker threads, while the handling below touches views, preferences and navigation.
            new ApiRequests(new HandlerListener(Looper.getMainLooper()) {
                @Override
                public void handlerMessage(HandlerMessage msg) {
                    if (msg.what != -1) {

                        try {
                            UserBean userBean = (UserBean) msg.obj;
                            // code 0 means the profile came back; nickname, face URL, verify code
                            // and user id are then saved in the user preferences with
                            // doLoginOrBind set to 1, and isFirstLoginSinaWeib is set true for
                            // every method, which later skips the Weibo tip popup.
                            if (userBean.code == 0) {
                                SPUtils.setBooleanPreferences(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstLoginSinaWeib", true);
                                SPUtils.setIntPreferences("user", "doLoginOrBind", 1);
                                SPUtils.setStringPreferences("user", "userNickName", userBean.getContent().getNickname());
                                SPUtils.setStringPreferences("user", "verifyCode", verifyCode);
                                SPUtils.setStringPreferences("user", "userFace", userBean.getContent().getUserface());
                                SPUtils.setStringPreferences("user", "userSeqId", userID);
                                dismissLoadDialog();

                                // Starts syncing server history into local storage; the completion
                                // callback is empty, so the navigation below does not wait for it.
                                new HistoryDataManager(new HistoryDataManager.CallBack() {
                                    @Override
                                    public void onFinish() {

                                    }
                                }).syncServerData2Local();

                                //检查是否绑定手机号
                                if (TextUtils.isEmpty(addons)) {
                                    if (checkEmail()) {
                                        checkBindPhone(userID, verifyCode, "email");
                                    } else {
                                        UserManager.getInstance().setReal(true);

                                        // With no caller recorded in from, /home/main opens with
                                        // witch set to my before this screen finishes.
                                        if (TextUtils.isEmpty(from)) {
                                            ARouter.getInstance().build("/home/main").withString("witch", "my").navigation();
                                        }
                                        finish();
                                    }
                                } else {
                                    // Third-party sign-ins pass their label, 微信 or 新浪, so it
                                    // reaches BindPhoneNumActivity if binding turns out to be
                                    // needed.
                                    checkBindPhone(userID, verifyCode, addons);
                                }
                            } else {
                                dismissLoadDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoadDialog();
                        }
                    } else {
                        // On failure msg.obj carries the error text, which is shown as is.
                        ToastManager.show((String) msg.obj);
                        dismissLoadDialog();
                    }


                }
            }).getEntityKeyValueRequest(UserBean.class, DataConstants.BASE_URL + "?client=" + CLIENT + "&method=user.getNickNameAndFace&userid=" + userID, 3);
        }
    }


    /**
     * 三方登录操作，如果第一次点击则显示提示信息，否则继续后续操作
     *
     * @param v     触发三方登录的控件
     * @param judge 是否判断第一次登录
     */
    private void doLogin(View v, boolean judge) {
        // The tip popup appears until the user agrees once per method: judge is true from the
        // buttons and false when showTipPop calls back, and once isFirstLoginWx or
        // isFirstLoginSinaWeib is true the popup is skipped.
        if (v.getId() == R.id.iv_login_weixin && judge && !SPUtils.getBooleanPreference(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstLoginWx", false)) {

            showTipPop(v, R.string.share_tip_open_wx);
        } else if (v.getId() == R.id.iv_login_sina && judge && !SPUtils.getBooleanPreference(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstLoginSinaWeib", false)) {

            showTipPop(v, R.string.share_tip_open_sinaweibo);
        } else {
            // Branching uses the view id, so callers must pass the WeChat or Sina icon; any other
            // view does nothing here.
            int id = v.getId();
            if (id == R.id.iv_login_weixin) {
                if (!isConnected()) {
                    showToast(R.string.network_invalid);
                } else {
                    weixinLogin();
                }
            } else if (id == R.id.iv_login_sina) {
                if (!isConnected()) {
                    showToast(R.string.network_invalid);
                } else {
                    sinaLogin();
                }
            }
        }
    }


    /**
     * WeChat API handle created in initView; weixinLogin relies on it being set.
     */
    private IWXAPI mWXApi;

    private void weixinLogin() {
        // Copies from into DataConstants.loginFrom and sets WECHAT_FLAG to 1; these are shared
        // static values that stay in place while the WeChat app is in front, and onResume clears
        // loginFrom again.
        DataConstants.loginFrom = from;
        DataConstants.WECHAT_FLAG = 1;

        // The receiver for the wechatLogin action is registered before the request goes out, so
        // the code broadcast after authorization reaches getWeiChatUrl; on Android 13 and later
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        myLoginBroadCast = new MyLoginBroadCast();
        IntentFilter filter = new IntentFilter("wechatLogin");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(myLoginBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(myLoginBroadCast, filter);
        }


        final SendAuth.Req req = new SendAuth.Req();

        // snsapi_userinfo requests the user-info scope; the state string is returned unchanged
        // with WeChat's response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        mWXApi.sendReq(req);

    }

    /**
     * ShareSDK callback; only action 8 is forwarded, wrapping the platform name and result map
     * into a MSG_AUTH_COMPLETE message so the handler, not the SDK's calling thread, continues
     * with getSinaUrl.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {

        if (action == 8) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.arg2 = action;
            msg.obj = new Object[]{plat.getName(), res};
            handler.sendMessage(msg);
        }
    }

    /**
     * Action 8 errors are forwarded as MSG_AUTH_ERROR, which the handler has no case for; the
     * stack trace is printed for every action.
     */
    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if (action == 8) {
            Message msg = new Message();
            msg.what = MSG_AUTH_ERROR;
            msg.arg2 = action;
            msg.obj = t;
            handler.sendMessage(msg);
        }
        t.printStackTrace();
    }

    /**
     * Action 8 cancellations are forwarded as MSG_AUTH_CANCEL, which the handler likewise has no
     * case for.
     */
    @Override
    public void onCancel(Platform plat, int action) {
        if (action == 8) {
            Message msg = new Message();
            msg.what = MSG_AUTH_CANCEL;
            msg.arg2 = action;
            msg.obj = plat;
            handler.sendMessage(msg);
        }
    }


    /**
     * Starts Weibo SSO; the result returns through onActivityResult into mSsoHandler and from
     * there to SelfWbAuthListener.
     */
    private void sinaLogin() {
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new SelfWbAuthListener());
    }


    /**
     * 登录操作
     */
    @SuppressLint("MissingPermission")
    private void login() {
        // The network is checked again with FunctionUtils.checkNetworkInfo, and the loading dialog
        // is shown again even though onClick has already shown it.
        if (!FunctionUtils.checkNetworkInfo()) {
            ToastManager.show("网络连接不可用！");

        } else {
            showLoadingDialog();
            // loginUrl is the login endpoint URL, used as the request URL, the Referer and the
            // "from" form value.
            String loginUrl = IpandaApi.login;
            // Form fields: the trimmed account as username, the trimmed password, service set to
            // client_transaction, and the encoded login URL as from.
            final HashMap<String, Object> params = new HashMap<String, Object>();
            final String phoneNum = etAccount.getText().toString().trim();
            // Any @ marks an email account, otherwise a phone account; this only decides
            // loginType.
            if (phoneNum.indexOf("@") != -1) {
                loginType = "邮箱登录";
            } else {
                loginType = "手机登录";
            }
            params.put("username", phoneNum);
            params.put("password", etPwd.getText().toString().trim());
            params.put("service", "client_transaction");
            try {
                // UTF-8 is always available in Java, so this catch and the one below are not
                // expected to run.
                params.put("from", URLEncoder.encode(loginUrl, "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Headers headers = null;
            try {
                headers = new Headers.Builder().add("Referer", URLEncoder.encode(loginUrl, "UTF-8")).add("User-Agent", URLEncoder.encode("CNTV_APP_CLIENT_CBOX_MOBILE", "UTF-8")).build();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            Request.Builder requestBuilder = new Request.Builder()
                    .headers(headers)
                    .url(loginUrl);

            FormBody.Builder formBuilder = new FormBody.Builder();
            // params is created just above and never null, so every entry becomes a form field
            // through its toString.
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue().toString());
                }
            }
            RequestBody body = formBuilder.build();

            LogUtil.LogI(loginUrl);
            requestBuilder.method("POST", body);
            Request request = requestBuilder.build();

            Call call = client.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    dismissLoadDialog();
                    ToastManager.show("登录失败");

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only HTTP 200 counts as an answer; any other status, such as 302 or 500,
                    // ends with the generic failure toast.
                    if (200 == response.code()) {
                        //成功
                        String verifycode = HttpHeaderHelper.parseVerifyCode(response.headers());
                        // Headers are parsed before the body is consumed; the verify code obtained
                        // here is what getUserNickName stores and checkBindPhone later sends as a
                        // cookie.
                        HttpHeaderHelper.parseHeadKey(response.headers(), "JSESSIONID");

                        String strResult = response.body().string();

                        try {
                            JSONObject jo = new JSONObject(strResult);
                            // errType "0" with a user_seq_id is success; errType "0" without it, a
                            // JSON error (including a missing errType or errMsg, which getString
                            // rejects) and any other errType all dismiss the dialog with a toast,
                            // the last one showing the server's errMsg.
                            if (jo.getString("errType").equals("0")) {
                                if (jo.has("user_seq_id")) {
                                    final String mUserSeqId = jo.getString("user_seq_id");

                                    //登录失败不保存
                                    SPUtils.setStringPreferences("user", "phoneNum", phoneNum);
                                    // The account is saved only here, after the server accepted
                                    // it, and logicDispose prefills it next time; the empty addons
                                    // value sends getUserNickName down the password-login branch.
                                    getUserNickName(mUserSeqId, verifycode, "");
                                } else {
                                    dismissLoadDialog();
                                    ToastManager.show("登录失败");
                                }
                            } else {
                                String errMsg = jo.getString("errMsg");
                                ToastManager.show(errMsg);
                                dismissLoadDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoadDialog();
                            ToastManager.show("登录失败");
                        }
                    } else {
                        dismissLoadDialog();
                        ToastManager.show("登录失败");
                    }
                }
            });

        }
    }


    /**
     * Returns the device id from TelephonyManager, or an empty string when the service is not
     * available; a null from getDeviceId is returned as is.
     */
    @SuppressLint("MissingPermission")
    private String getImei() {
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            imei = telephonyManager.getDeviceId();
        }

        return imei;
    }

    /**
     * Returns the versionName of this package, or an empty string if the package manager cannot
     * find it.
     */
    private String getClientVersion() {
        String version = "";
        try {
            //获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            //getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // versionName can be null when the manifest declares none, in which case null is
            // returned.
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Shows a full-screen popup with the tip for strId over the parent view; cancel only closes
     * it, while confirm closes it, stores the first-use flag for WeChat or Weibo and reruns
     * doLogin with judge false so the tip is not shown again for this attempt.
     */
    public void showTipPop(final View parent, final int strId) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_popwindow, null, false);
        final TextView tipTv = dialogView.findViewById(R.id.tv_tip);
        tipTv.setText(getResources().getString(strId));
        // MATCH_PARENT in both directions covers the screen, and the last argument makes the
        // window focusable so it takes input over the screen below.
        final PopupWindow tipPw = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        tipPw.setFocusable(true);
        TextView btnCancel = dialogView.findViewById(R.id.btn_cancel);
        btnCancel.setText(getResources().getString(R.string.notice_notalowed));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FunctionUtils.isFastDoubleClick() && tipPw != null && tipPw.isShowing()) {
                    tipPw.dismiss();
                }
            }
        });
        TextView btnOk = dialogView.findViewById(R.id.btn_ok);
        btnOk.setText(getResources().getString(R.string.notice_open));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FunctionUtils.isFastDoubleClick()) {
                    if (tipPw != null && tipPw.isShowing()) {
                        tipPw.dismiss();
                    }
                    // The flag is chosen by searching the tip text: a 微信 match after the first
                    // character sets the WeChat flag, otherwise a 微博 match sets the Weibo flag;
                    // with neither, nothing is stored and the tip shows again on the next tap.
                    if (tipTv.getText().toString().indexOf("微信") > 0) {
                        SPUtils.setBooleanPreferences(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstLoginWx", true);
                    } else if (tipTv.getText().toString().indexOf("微博") > 0) {
                        SPUtils.setBooleanPreferences(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstLoginSinaWeib", true);
                    }
                    // parent is the icon originally tapped, so doLogin branches to the same
                    // method.
                    doLogin(parent, false);
                }
            }
        });
        tipPw.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * 判断账号是否为合法的邮箱或手机号
     *
     * @return
     */
    private boolean checkEmailAndPhone() {
        // Shows a toast and returns false for an empty or malformed account; returns true only on
        // a full match.
        boolean flag = false;
        String account = etAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.account_regist_account_null);
        } else {
            String rule = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            if (account.indexOf("@") == -1) {
                // Accounts without @ must be 11 digits starting with 1 followed by 3, 5, 7 or 8:
                // 13812345678 passes, while 16612345678 and the ten-digit 1381234567 fail.
                rule = "^1[3578]\\d{9}$";
            }
            Pattern pattern = Pattern.compile(rule);
            Matcher matcher = pattern.matcher(account);
            if (matcher.matches()) {
                flag = true;
            } else {
                showToast(R.string.account_regist_account_error);
            }
        }
        return flag;
    }

    /**
     * 判断账号是否为邮箱
     *
     * @return
     */
    private boolean checkEmail() {
        String account = etAccount.getText().toString().trim();
        String RULE_EMAIL = "^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";
        Pattern p = Pattern.compile(RULE_EMAIL);
        Matcher m = p.matcher(account);
        return m.matches();
    }


    /**
     * 检查是否绑定手机号码
     *
     * @param verifyCode
     * @param addons
     */
    private void checkBindPhone(final String user_seq_id, String verifyCode, final String addons) {

        // Asks the server whether the user has a verified phone by posting userSeqId and formFlag
        // 3. isReal "1" marks the user real and finishes, via the home route when from is empty;
        // "0" opens BindPhoneNumActivity with addons and from and finishes; any other value shows
        // errMsg.
        String url = IpandaApi.checkBindPhone;
        String fromurl = IpandaApi.regclientuser;

        Headers headers = null;
        try {
            // The cookie carries verifycode and userSeqId separated by a semicolon, and the
            // Referer is the encoded registration URL, not the check URL.
            headers = new Headers.Builder().add("Referer", URLEncoder.encode(fromurl, "UTF-8")).add("User-Agent", URLEncoder.encode("CNTV_APP_CLIENT_CBOX_MOBILE", "UTF-8")).add("cookie", "verifycode=" + verifyCode + ";userSeqId=" + user_seq_id).build();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        FormBody formBody = new FormBody.Builder().add("userSeqId", user_seq_id).add("formFlag", "3").build();
        LogUtil.LogI("request->" + url);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        final Request request = new Request.Builder().
                method("POST", formBody)
                .headers(headers).
                        url(url).build();

        final Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure still leaves the screen, to the home route when from is
                // empty, but without marking the user real.
                e.printStackTrace();
                dismissLoadDialog();
                if (TextUtils.isEmpty(from)) {
                    ARouter.getInstance().build("/home/main").withString("witch", "my").navigation();
                }
                finish();
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HttpHeaderHelper.parseVerifyCode(response.headers());
                String responseStr = response.body().string();
                LogUtil.LogI("response->" + responseStr);
                if (!TextUtils.isEmpty(responseStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        if (jsonObject != null) {
                            // getString throws when isReal is missing, which lands in the catch
                            // and shows the server-error toast.
                            String isReal = jsonObject.getString("isReal");
                            if ("1".equals(isReal)) {
                                UserManager.getInstance().setReal(true);
                                if (TextUtils.isEmpty(from)) {
                                    ARouter.getInstance().build("/home/main").withString("witch", "my").navigation();
                                }
                                finish();
                            } else if ("0".equals(isReal)) {
                                // The addon label and from are passed on so the binding screen
                                // receives the sign-in method and the caller.
                                Intent intent = new Intent(LoginActivity.this, BindPhoneNumActivity.class);
                                intent.putExtra("addons", addons);
                                intent.putExtra("from", from);
                                startActivity(intent);
                                finish();
                            } else {
                                dismissLoadDialog();
                                ToastManager.show(jsonObject.getString("errMsg"));
                            }

                        } else {
                            dismissLoadDialog();
                            ToastManager.show("服务器异常");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoadDialog();
                        ToastManager.show("服务器异常");
                    }
                }
            }
        });
    }


    /**
     * Entry point for the WeChat code delivered by MyLoginBroadCast: requests a URL for that code
     * from CNTV_WX_OAUTH_URL with the appid and a fixed from value, then passes a non-empty URL to
     * getWeiChatID. An empty URL, a failed request showing its msg.obj text, or an exception
     * dismisses the dialog with a toast.
     */
    public void getWeiChatUrl(String code) {
        LogUtil.LogI("getwechaturl: mCode:" + code);

        showLoadingDialog();
        new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                try {
                    if (msg.what != -1) {
                        WeiChatUrl weiChatUrl = (WeiChatUrl) msg.obj;

                        LogUtil.LogI("weichaturl:" + weiChatUrl.getUrl());
                        if (weiChatUrl != null && !TextUtils.isEmpty(weiChatUrl.getUrl())) {
                            getWeiChatID(weiChatUrl.getUrl());
                        } else {
                            dismissLoadDialog();
                            ToastManager.show("登录失败");
                        }
                    } else {
                        dismissLoadDialog();
                        ToastManager.show((String) msg.obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadDialog();
                    ToastManager.show("登录失败");
                }
            }
        }).getEntityKeyValueRequest(WeiChatUrl.class, DataConstants.CNTV_WX_OAUTH_URL + "?code=" + code + "&appid=" + APPID + "&from=ipanda_mobile", 1);

    }


    /**
     * GETs the URL from getWeiChatUrl, reads the verify code from the headers and the body as
     * WeiChatID JSON, and sends its user_seq_id to getUserNickName with the 微信 label; empty or
     * unparsable bodies end in a retry toast.
     */
    private void getWeiChatID(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient client = builder
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Headers headers = new Headers.Builder().add("Referer", IpandaApi.Referer).add("User-Agent", "CNTV_APP_CLIENT_CBOX_MOBILE").build();

        Request request = new Request.Builder().
                headers(headers).
                url(url).build();

        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // On a transport failure only the dialog is dismissed; no toast is shown.
                dismissLoadDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //成功
                try {
                    String verifycode = HttpHeaderHelper.parseVerifyCode(response.headers());
                    String body = response.body().string();

                    if (!TextUtils.isEmpty(body)) {
                        Gson gson = new GsonBuilder().create();
                        // Gson returns null for whitespace-only input, hence the null check;
                        // malformed JSON throws and is caught below.
                        WeiChatID weiChatID = gson.fromJson(body, WeiChatID.class);
                        if (weiChatID != null) {
                            LogUtil.LogI("userseqid:" + weiChatID.getUser_seq_id());
                            getUserNickName(weiChatID.getUser_seq_id(), verifycode, "微信");
                        } else {
                            dismissLoadDialog();
                            ToastManager.show("登录失败请重试");
                        }
                    } else {
                        dismissLoadDialog();
                        ToastManager.show("登录失败请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadDialog();
                    ToastManager.show("登录失败请重试");
                }


            }
        });
    }


    /**
     * 判断内容是否空返回boolean
     *
     * @param editText
     * @return
     */
    private boolean checkEmpty(EditText editText) {
        // Returns true when the field has text and false when it is empty; nothing is trimmed, so
        // spaces count as text.
        String testTxt = editText.getText().toString();
        if (testTxt == null || "".equals(testTxt)) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Receives the wechatLogin broadcast registered in weixinLogin and feeds its mCode extra to
     * getWeiChatUrl.
     */
    private class MyLoginBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            getWeiChatUrl(intent.getStringExtra("mCode"));
        }
    }


    /**
     * Weibo SSO listener: success saves the token and fetches the Weibo profile, while cancel and
     * failure only show a short toast.
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Hands the token work to the UI thread so the field update and the following request
            // start from the main thread.
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    // An invalid session stops here with no further request and no toast.
                    if (mAccessToken.isSessionValid()) {
                        // 保存 Token 到 SharedPreferences
                        AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);

                        // Weibo users/show request for this token and uid; the returned name and
                        // large avatar are only logged, and the sign-in continues through
                        // getSinaUrl with the same token.
                        String urlString = "https://api.weibo.com/2/users/show.json?access_token=" + mAccessToken.getToken() + "&uid=" + mAccessToken.getUid();

                        new ApiRequests(new HandlerListener() {
                            @Override
                            public void handlerMessage(HandlerMessage msg) {
                                try {
                                    if (msg.what != -1) {
                                        SinaUser sinaUser = (SinaUser) msg.obj;
                                        final String userName = sinaUser.getName();
                                        final String userImg = sinaUser.getAvatar_large();
                                        getSinaUrl(mAccessToken.getToken());

                                        Log.i("username", "handleMessage: " + userName + "，userImg：" + userImg);
                                    } else {
                                        dismissLoadDialog();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    dismissLoadDialog();

                                }

                            }
                        }).getEntityKeyValueRequest(SinaUser.class, urlString, 1);
                    }
                }
            });
        }

        @Override
        public void cancel() {
            Toast.makeText(LoginActivity.this, "取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the view fields, unregisters the WeChat receiver if one was registered, and
        // applies the input-method focus leak workaround from IMMLeaks.
        super.onDestroy();

        LogUtil.LogI("LoginActivity enter onDestroy");
        etAccount = null;
        etPwd = null;
        ivLoginSina = null;
        ivLoginQQ = null;
        ivLoginWeixin = null;
        if (myLoginBroadCast != null) {
            // Guarded because the receiver exists only after weixinLogin has run.
            unregisterReceiver(myLoginBroadCast);
        }

        IMMLeaks.fixFocusedViewLeak(getApplication());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the loading dialog from staying up while another app such as
        // WeChat or Weibo is in front; the WeChat path shows it again in getWeiChatUrl.
        dismissLoadDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent is not replaced, so from and the forwarded extras still come from the first
        // launch.
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Once SSO has started, every result is forwarded so the Weibo SDK can complete
        // authorization.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // A RES_CODE result closes this screen whatever the request code, so both the QQ and the
        // registration screens can end the sign-in here.
        if (resultCode == RES_CODE) {
            Log.e("hhh", "wx......");
            onFinish();
        }


    }
}
