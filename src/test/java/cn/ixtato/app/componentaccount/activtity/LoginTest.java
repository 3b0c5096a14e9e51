/*
 * Robolectric tests of account-and-password sign-in on the /person/login screen against the stub
 * server's accounts. setUp routes to the screen through ARouter and starts the intent that route
 * produced; submit() fills both fields and taps the sign-in button through tap(), which
 * AccountScreensTest also uses. The tests cover a correct password, which stores the user and
 * starts HomeActivity with witch set to my, a wrong one, fields refused before any request, and
 * the WeChat and Weibo buttons.
 */
package cn.ixtato.app.componentaccount.activtity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componentaccount.R;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.ipanda.AppRunner;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in with account and password on /person/login against the replacement server's accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Activity login;

    @Before
    public void setUp() throws Exception {
        AppRunner.server();
        ARouter.getInstance().build("/person/login").navigation();
        AppRunner.run(300);
        login = AppRunner.start(AppRunner.nextStarted());
    }

    private void submit(String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        tap(login, R.id.tv_login);
    }

    /**
     * Taps a view after the app ran past FunctionUtils.isFastDoubleClick's 500 ms.
     */
    static void tap(Activity activity, int id) throws Exception {
        // Runs before the click rather than after, so every tap lands 600 ms after whatever came
        // before it; callers still wait for the tap's result themselves.
        AppRunner.run(600);
        activity.findViewById(id).performClick();
    }

    @Test
    public void rightPasswordStoresTheServersUserAndOpensMyTab() throws Exception {
        submit("13800138000", "bamboo123");
        assertTrue(AppRunner.runUntil(() -> UserManager.getInstance().isUserLogged()));
        // Runs on so the user fields and the home intent are in place once the signed-in flag
        // turns true.
        AppRunner.run(600);
        assertEquals("PandaFan", UserManager.getInstance().getNickName());
        assertEquals("100000001", UserManager.getInstance().getUserId());
        assertFalse(UserManager.getInstance().isNeedLoginOrReal());
        // The first intent started after sign-in is expected to be the home screen.
        Intent intent = AppRunner.nextStarted();
        assertEquals("cn.ixtato.app.componenthome.ui.HomeActivity", intent.getComponent().getClassName());
        assertEquals("my", intent.getStringExtra("witch"));
        assertTrue("back leads past the sign-in screen", login.isFinishing());

        // the home screen lands on the News page, loaded, and its tab is the one marked
        login.getSharedPreferences("privacy", 0).edit().putBoolean("privacy", true).commit();
        // The privacy agreement is stored before home starts, as the privacy dialog's agree button
        // would store it.
        HomeActivity home = AppRunner.start(intent);
        // Page 3 of the pager is the one home is expected to land on from this intent.
        assertTrue(AppRunner.runUntil(() -> home.viewPager.getCurrentItem() == 3));
        RecyclerView news = home.getFragment(3).getView().findViewById(R.id.gallery_recyclerview);
        assertTrue(AppRunner.runUntil(() -> news.getAdapter().getItemCount() > 0));
        // The tab layout's first child holds one view per tab; only the one at index 3 may be
        // selected.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.ipanda_tablayout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals(i == 3, tabs.getChildAt(i).findViewById(R.id.tv_tab_title).isSelected());
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        submit("13800138000", "bamboo12");
        assertTrue(AppRunner.runUntil(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(UserManager.getInstance().isUserLogged());
        // A failed sign-in stores no phone number, so the default empty string comes back.
        assertEquals("", SPUtils.getStringPreference("user", "phoneNum", ""));
    }

    @Test
    public void emptyOrMalformedFieldsAreRefusedBeforeAnyRequest() throws Exception {
        // The account is checked before the password, so an empty account is reported even with a
        // password typed.
        submit("", "bamboo123");
        AppRunner.run(100);
        assertEquals(login.getString(R.string.account_regist_account_null), ShadowToast.getTextOfLatestToast());
        // An eleven-digit number that the app still refuses as an account.
        submit("16000000000", "bamboo123");
        AppRunner.run(100);
        assertEquals(login.getString(R.string.account_regist_account_error), ShadowToast.getTextOfLatestToast());
        submit("13800138000", "");
        AppRunner.run(1000);
        assertEquals(login.getString(R.string.account_pwd_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isUserLogged());
    }

    @Test
    public void weChatAndWeiboNeverSignIn() throws Exception {
        SPUtils.setBooleanPreferences(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstLoginWx", true);
        SPUtils.setBooleanPreferences(DataConstants.SHAREDPREFERENCES_PERSON, "isFirstLoginSinaWeib", true);
        tap(login, R.id.iv_login_weixin);
        AppRunner.run(600);
        tap(login, R.id.iv_login_sina);
        AppRunner.run(300);
        // The latest toast, read after the Weibo tap, is compared as the app shows it.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isUserLogged());
    }
}
