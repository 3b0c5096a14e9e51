/*
 * Registers a mobile account and signs it straight in. The get-code button requests an SMS code,
 * and submit posts phone, code and password to the register endpoint. On success, signIn sends the
 * same phone and password to the login endpoint. Its user id and the header verify code go to
 * saveUser, after which the user is marked verified and onSignedIn finishes the flow.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.view.View;

import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componentaccount.R;

import java.net.URLEncoder;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * Registers a mobile number: SMS code (verificationCode), then password (mobileRegist); the new
 * account is then signed in through login.action as LoginActivity does.
 */
public class RegisterActivity extends AccountBaseActivity implements View.OnClickListener {

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.account_activity_register);
    }

    @Override
    public void initView() {
        initCodeForm(this);
    }

    @Override
    public void listener() {
    }

    @Override
    public void logicDispose() {
    }

    @Override
    public void onClick(View v) {
        // Final because the register callback passes phone and password on to signIn after onClick
        // has returned.
        final String phone = etPhone.getText().toString().trim();
        if (v.getId() == R.id.tv_get_code) {
            sendCode(phone);
        } else if (checkPhone(phone) && checkCode(etCode.getText().toString().trim())) {
            final String pwd = etPwd.getText().toString().trim();
            // The value is trimmed, so a password of only spaces is refused.
            if (pwd.isEmpty()) {
                showToast(R.string.account_pwd_empty);
                return;
            }
            FormBody form = new FormBody.Builder().add("mobile", phone).add("verifyCode", etCode.getText().toString().trim()).add("password", pwd).build();
            request(IpandaApi.mobileRegist, form, new OnResult() {
                @Override
                public void onResult(JSONObject jo, String verifycode) throws Exception {
                    signIn(phone, pwd);
                }
            });
        }
    }

    /**
     * The same request as LoginActivity.login; a phone account counts as verified.
     */
    private void signIn(final String phone, String pwd) throws Exception {
        // The from field holds the login address URL-encoded with UTF-8, and FormBody encodes form
        // values again when the body is written.
        FormBody form = new FormBody.Builder().add("username", phone).add("password", pwd)
                .add("service", "client_transaction").add("from", URLEncoder.encode(IpandaApi.login, "UTF-8")).build();
        request(IpandaApi.login, form, new OnResult() {
            @Override
            public void onResult(JSONObject jo, String verifycode) throws Exception {
                // The phone is stored only after the login answer succeeds, before the profile
                // fetch.
                SPUtils.setStringPreferences("user", "phoneNum", phone);
                // getString throws when user_seq_id is missing. The shared answer handler catches
                // that and shows the generic failure toast, so saveUser is not reached.
                saveUser(jo.getString("user_seq_id"), verifycode, new Runnable() {
                    @Override
                    public void run() {
                        UserManager.getInstance().setReal(true);
                        onSignedIn();
                    }
                });
            }
        });
    }
}
