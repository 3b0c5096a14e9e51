package cn.ixtato.app.baselib.manager;

import android.text.TextUtils;

import cn.ixtato.app.baselib.utils.SPUtils;

/**
 * The signed-in user, as LoginActivity stores it in the preferences file "user".
 */
public class UserManager {

    private static final String SP = "user";
    private static final UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    public String getUserId() {
        return SPUtils.getStringPreference(SP, "userSeqId", "");
    }

    public String getNickName() {
        return SPUtils.getStringPreference(SP, "userNickName", "");
    }

    public String getUserFace() {
        return SPUtils.getStringPreference(SP, "userFace", "");
    }

    public String getVerifycode() {
        return SPUtils.getStringPreference(SP, "verifyCode", "");
    }

    public String getPhoneNum() {
        return SPUtils.getStringPreference(SP, "phoneNum", "");
    }

    public boolean isUserLogged() {
        return !TextUtils.isEmpty(getUserId());
    }

    /**
     * Set once the account has a verified (bound) phone number.
     */
    public void setReal(boolean isReal) {
        SPUtils.setBooleanPreferences(SP, "isReal", isReal);
    }

    /**
     * True when the user must still sign in, or bind a phone number first.
     */
    public boolean isNeedLoginOrReal() {
        return !isUserLogged() || !SPUtils.getBooleanPreference(SP, "isReal", false);
    }
}
