package cn.ixtato.app.baselib.utils;

import android.content.Intent;

import cn.ixtato.app.baselib.base.BaseApplication;
import cn.ixtato.app.baselib.manager.UserManager;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Sends the user to sign in, or, when signed in without a verified phone, to bind one.
 */
public class LoginUtil {

    public static void doLoginOrBind(String from) {
        if (!UserManager.getInstance().isUserLogged()) {
            ARouter.getInstance().build("/person/login").withString("from", from).navigation();
        } else {
            Intent intent = new Intent();
            intent.setClassName(BaseApplication.getInstance(), "cn.ixtato.app.componentaccount.activtity.BindPhoneNumActivity");
            intent.putExtra("from", from);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);
        }
    }
}
