/*
 * Resets a mobile account's password. An optional phone number from the launching intent prefills
 * the form, and the get-code button requests an SMS code. Submit posts phone, code and new
 * password once each field passes its check, and closes the screen on success. Server errors reach
 * the user through the toasts of the shared request helper.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.view.View;

import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componentaccount.R;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * Sets a new password for a mobile account after an SMS code (resetPwd). LoginActivity prefills
 * the phone through the "phoneNum" extra; the user signs in there afterwards.
 */
public class ForgetPwdActivity extends AccountBaseActivity implements View.OnClickListener {

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.account_activity_forget_pwd);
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
        String phoneNum = getIntent().getStringExtra("phoneNum");
        // Without the extra, the field keeps whatever the layout gave it.
        if (phoneNum != null) {
            etPhone.setText(phoneNum);
        }
    }

    @Override
    public void onClick(View v) {
        String phone = etPhone.getText().toString().trim();
        if (v.getId() == R.id.tv_get_code) {
            sendCode(phone);
        } else if (checkPhone(phone) && checkCode(etCode.getText().toString().trim())) {
            String pwd = etPwd.getText().toString().trim();
            // Only an empty password is refused here, and trimming means one made only of spaces
            // counts as empty.
            if (pwd.isEmpty()) {
                showToast(R.string.account_pwd_empty);
                return;
            }
            FormBody form = new FormBody.Builder().add("mobile", phone).add("verifyCode", etCode.getText().toString().trim()).add("password", pwd).build();
            request(IpandaApi.resetPwd, form, new OnResult() {
                @Override
                public void onResult(JSONObject jo, String verifycode) {
                    ToastManager.show("The password has been reset");
                    // No sign-in happens here; finishing returns to the screen that opened this
                    // one.
                    finish();
                }
            });
        }
    }
}
