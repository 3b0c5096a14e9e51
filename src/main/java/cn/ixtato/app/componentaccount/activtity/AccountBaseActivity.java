package cn.ixtato.app.componentaccount.activtity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.bean.UserBean;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.HttpHeaderHelper;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componentaccount.R;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Base of the screens LoginActivity opens: requests to the account server in LoginActivity's style
 * (errType "0" is success, otherwise errMsg is shown), SMS codes, and storing a signed-in user.
 */
abstract class AccountBaseActivity extends BaseActivity {

    static final String FAILED = "Failed, please try again";

    EditText etPhone;
    EditText etCode;
    EditText etPwd;

    /**
     * The phone, code (and password) form of the register, reset and bind screens; "get code" and
     * "submit" go to the screen's click handler.
     */
    void initCodeForm(View.OnClickListener onClick) {
        etPhone = findView(R.id.et_phone);
        etCode = findView(R.id.et_code);
        etPwd = findView(R.id.et_pwd);
        this.<View>findView(R.id.tv_get_code).setOnClickListener(onClick);
        this.<View>findView(R.id.tv_submit).setOnClickListener(onClick);
    }

    interface OnResult {
        void onResult(JSONObject jo, String verifycode) throws Exception;
    }

    /**
     * POSTs the form (GET when form is null); the answer is handled on the main thread. When signed
     * in, the session goes along as cookies, as in LoginActivity.checkBindPhone.
     */
    void request(String url, FormBody form, final OnResult onResult) {
        if (!isConnected()) {
            showToast(R.string.network_invalid);
            return;
        }
        showLoadingDialog();
        Request.Builder builder = new Request.Builder().url(url)
                .header("User-Agent", "CNTV_APP_CLIENT_CBOX_MOBILE")
                .header("cookie", "verifycode=" + UserManager.getInstance().getVerifycode() + ";userSeqId=" + UserManager.getInstance().getUserId());
        try {
            builder.header("Referer", URLEncoder.encode(url, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (form != null) {
            builder.post(form);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        client.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(null, null, onResult);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                answer(response.code() == 200 ? body : null, response.headers(), onResult);
            }
        });
    }

    private void answer(final String body, final Headers headers, final OnResult onResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadDialog();
                if (body == null) {
                    ToastManager.show(FAILED);
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(body);
                    if ("0".equals(jo.optString("errType", "0"))) {
                        onResult.onResult(jo, HttpHeaderHelper.parseVerifyCode(headers));
                    } else {
                        ToastManager.show(jo.optString("errMsg", FAILED));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastManager.show(FAILED);
                }
            }
        });
    }

    /**
     * A mobile number as LoginActivity accepts it; otherwise its prompts are shown.
     */
    boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.account_regist_account_null);
        } else if (!FunctionUtils.checkMobileNumber(phone)) {
            showToast(R.string.account_regist_account_error);
        } else {
            return true;
        }
        return false;
    }

    boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastManager.show("Please enter the verification code");
            return false;
        }
        return true;
    }

    /**
     * Sends an SMS code to the phone.
     */
    void sendCode(String phone) {
        if (checkPhone(phone)) {
            request(IpandaApi.verificationCode, new FormBody.Builder().add("mobile", phone).build(), new OnResult() {
                @Override
                public void onResult(JSONObject jo, String verifycode) {
                    ToastManager.show("The verification code has been sent");
                }
            });
        }
    }

    /**
     * Fetches the nickname and face and stores the user as LoginActivity.getUserNickName does.
     */
    void saveUser(final String userID, final String verifyCode, final Runnable done) {
        showLoadingDialog();
        new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                dismissLoadDialog();
                UserBean userBean = msg.what != -1 ? (UserBean) msg.obj : null;
                if (userBean == null || userBean.code != 0) {
                    ToastManager.show(FAILED);
                    return;
                }
                SPUtils.setIntPreferences("user", "doLoginOrBind", 1);
                SPUtils.setStringPreferences("user", "userNickName", userBean.getContent().getNickname());
                SPUtils.setStringPreferences("user", "verifyCode", verifyCode);
                SPUtils.setStringPreferences("user", "userFace", userBean.getContent().getUserface());
                SPUtils.setStringPreferences("user", "userSeqId", userID);
                done.run();
            }
        }).getEntityKeyValueRequest(UserBean.class, DataConstants.BASE_URL + "?client=ipanda_mobile&method=user.getNickNameAndFace&userid=" + userID, 3);
    }

    /**
     * Goes on as LoginActivity after a sign-in: RES_CODE closes the login screen; without a caller
     * tag ("from") the home page opens on its "my" tab.
     */
    void onSignedIn() {
        setResult(LoginActivity.RES_CODE);
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            ARouter.getInstance().build("/home/main").withString("witch", "my").navigation();
        }
        finish();
    }
}
