/*
 * Robolectric tests of the screens reached from the sign-in screen when it is opened with from set
 * to comment. setUp routes to /person/login through ARouter, lets the app run, and starts the
 * intent that route produced as the login screen; open() taps a view on it and starts the next
 * started intent in the same way. Verification codes come from the stub server's record of the SMS
 * it sent, read by code() after tapping the get-code button. Taps go through LoginTest.tap, which
 * runs the app past the double-click guard before each click.
 */
package cn.ixtato.app.componentaccount.activtity;

import static cn.ixtato.app.componentaccount.activtity.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.componentaccount.R;
import cn.ixtato.app.ipanda.AppRunner;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The screens /person/login opens (opened from a comment box: "from" is set): register, forgotten
 * password, bind phone, QQ sign-in and the agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private StubServer server;
    /**
     * The sign-in screen every other screen in these tests is opened from.
     */
    private Activity login;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.server();
        // The route's intent is taken by nextStarted after a short run and started by hand below.
        ARouter.getInstance().build("/person/login").withString("from", "comment").navigation();
        AppRunner.run(300);
        login = AppRunner.start(AppRunner.nextStarted());
    }

    /**
     * Takes the next started intent after the tap as the screen that was opened.
     */
    private Activity open(int id) throws Exception {
        tap(login, id);
        AppRunner.run(300);
        return AppRunner.start(AppRunner.nextStarted());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks the server for a code for the phone in the screen's field and types it in. */
    private String code(Activity screen, String phone) throws Exception {
        tap(screen, R.id.tv_get_code);
        // Polls until the server has a code for this phone, since the request is answered later.
        assertTrue(AppRunner.runUntil(() -> server.smsCode(phone) != null));
        type(screen, R.id.et_code, server.smsCode(phone));
        // Returns the server's code rather than the field's text, so a caller can type it again
        // after a wrong one.
        return server.smsCode(phone);
    }

    private boolean toast(String text) throws Exception {
        return AppRunner.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void signOut() {
        // Clears the user preferences file, where the signed-in account is kept, so the next
        // sign-in starts with nobody signed in.
        login.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void registerRefusesAWrongCodeThenSignsInAndClosesLogin() throws Exception {
        Activity register = open(R.id.tv_register);
        type(register, R.id.et_phone, "13911112222");
        String code = code(register, "13911112222");
        // Any code other than the real one will do; choosing between two values keeps the wrong
        // code from ever equalling the real one.
        type(register, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_pwd, "newpass1");
        tap(register, R.id.tv_submit);
        assertTrue(toast("Wrong verification code"));
        // A rejected code must not sign anyone in.
        assertFalse(UserManager.getInstance().isUserLogged());

        type(register, R.id.et_code, code);
        tap(register, R.id.tv_submit);
        assertTrue(AppRunner.runUntil(register::isFinishing));
        assertEquals("13911112222", UserManager.getInstance().getNickName());
        // Register reports success to login with this result code.
        assertEquals(LoginActivity.RES_CODE, shadowOf(register).getResultCode());
        // The result is passed to login by hand, using the intent login started for a result;
        // login then finishes.
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(asked, LoginActivity.RES_CODE, null);
        assertTrue(login.isFinishing());

        signOut();
        // Signing in with the chosen password shows the account was created with it.
        AppRunner.signIn("13911112222", "newpass1");
    }

    @Test
    public void forgottenPasswordIsReplacedAfterTheCode() throws Exception {
        // Typed before opening, so the forgotten-password screen can take the phone from the login
        // field.
        type(login, R.id.et_account, "13700007777");
        Activity forget = open(R.id.ll_forget_pwd);
        assertEquals("13700007777", ((EditText) forget.findViewById(R.id.et_phone)).getText().toString());
        code(forget, "13700007777");
        type(forget, R.id.et_pwd, "newpass2");
        tap(forget, R.id.tv_submit);
        assertTrue(toast("The password has been reset"));
        assertTrue(forget.isFinishing());
        // The new password must now sign in.
        AppRunner.signIn("13700007777", "newpass2");
    }

    @Test
    public void anUnboundEmailAccountBindsAPhoneAfterSignIn() throws Exception {
        // An email account that the server holds with no phone bound.
        type(login, R.id.et_account, "ranger@example.org");
        type(login, R.id.et_pwd, "bamboo77");
        tap(login, R.id.tv_login);
        assertTrue(AppRunner.runUntil(login::isFinishing));
        assertTrue(UserManager.getInstance().isUserLogged());
        // The flag is still true after sign-in, and the bind-phone screen opens next.
        assertTrue(UserManager.getInstance().isNeedLoginOrReal());
        Activity bind = AppRunner.start(AppRunner.nextStarted());
        assertTrue(bind instanceof BindPhoneNumActivity);

        type(bind, R.id.et_phone, "13922223333");
        code(bind, "13922223333");
        tap(bind, R.id.tv_submit);
        assertTrue(AppRunner.runUntil(bind::isFinishing));
        // Binding a phone clears the flag.
        assertFalse(UserManager.getInstance().isNeedLoginOrReal());
    }

    @Test
    public void qqLoadsTheServersPageAndItsCallbackIsNoSignInHere() throws Exception {
        Activity qq = open(R.id.iv_login_qq);
        WebView web = qq.findViewById(R.id.webView);
        assertEquals(IpandaApi.OAuthQzoneClient, shadowOf(web).getLastLoadedUrl());
        // Acts as the page sending the browser to the callback with a code; afterwards no user is
        // stored.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, IpandaApi.qqCallbackServlet + "?code=QQCODE&state=ipanda");
        AppRunner.run(1000);
        assertFalse(UserManager.getInstance().isUserLogged());
    }

    @Test
    public void agreementShowsTheTermsPage() throws Exception {
        Activity agree = open(R.id.tv_xieyi);
        WebView web = agree.findViewById(R.id.webView);
        assertEquals("http://en.site.example/copyright/index.shtml", shadowOf(web).getLastLoadedUrl());
    }
}
