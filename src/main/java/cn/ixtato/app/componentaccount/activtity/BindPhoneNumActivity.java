/*
 * Binds a phone number to the current user. The shared code form sends taps on both buttons to
 * onClick, which either requests an SMS code or, once phone and code pass their checks, posts the
 * user id, phone and code. On success the user is marked verified and the shared sign-in
 * continuation runs.
 */
package cn.ixtato.app.componentaccount.activtity;

import android.view.View;

import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.componentaccount.R;

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * Binds a mobile number to the signed-in account (mbindMobile) after an SMS code, then goes on as
 * LoginActivity does after a verified sign-in ("from" decides).
 */
public class BindPhoneNumActivity extends AccountBaseActivity implements View.OnClickListener {

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.account_activity_bind_phone);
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
        String phone = etPhone.getText().toString().trim();
        // Any click other than the get-code button is treated as submit, because initCodeForm
        // wires only those two views here.
        if (v.getId() == R.id.tv_get_code) {
            sendCode(phone);
        } else if (checkPhone(phone) && checkCode(etCode.getText().toString().trim())) {
            FormBody form = new FormBody.Builder().add("userSeqId", UserManager.getInstance().getUserId())
                    .add("mobile", phone).add("verifyCode", etCode.getText().toString().trim()).build();
            request(IpandaApi.mbindMobile, form, new OnResult() {
                @Override
                public void onResult(JSONObject jo, String verifycode) {
                    // This is set before onSignedIn, which finishes the screen.
                    UserManager.getInstance().setReal(true);
                    onSignedIn();
                }
            });
        }
    }
}
