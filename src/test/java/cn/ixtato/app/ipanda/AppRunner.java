package cn.ixtato.app.ipanda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componentaccount.R;
import cn.ixtato.app.componentaccount.activtity.LoginActivity;
import cn.ixtato.app.componenthome.push.Push;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * Runs the app under Robolectric as a device would: the replacement server as the network, the
 * main looper turning while the server answers, screens opened the way the app opens them.
 */
public final class AppRunner {

    private static StubServer server;

    private AppRunner() {
    }

    /**
     * The replacement server, started once per test class loader, with the JVM's proxy settings
     * pointing every request of the app at it. ARouter, which keeps its state in statics, is
     * pointed at this test's application.
     */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.useAsProxy();
        // statics outlive a test in the same class loader, a process and the fake clock do not
        ToastManager.currcontext = null;
        reset(FunctionUtils.class, "lastClickTime", 0L);
        reset(Push.class, "isInit", false);
        reset(cn.ixtato.app.baselib.utils.NetworkReceiver.class, "receiver", null);
        reset(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        return server;
    }

    private static void reset(Class<?> owner, String field, Object value) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Lets the app run for about that long: the main looper's clock moves on with the time, and
     * answers from the server's threads are delivered.
     */
    public static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs until the check holds, for at most ten seconds of app time.
     */
    public static boolean runUntil(java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            run(50);
        }
        return check.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The next screen the app started (from any activity or the application), or null.
     */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Starts every screen the app has asked for, one after the other, and returns the last one
     * (or the given one when none was asked for).
     */
    public static Activity follow(Activity current) throws Exception {
        for (int i = 0; i < 10; i++) {
            run(300);
            Intent next = nextStarted();
            if (next == null || next.getComponent() == null) {
                return current;
            }
            current = start(next);
        }
        return current;
    }

    /**
     * Signs in through the app's own sign-in screen against the replacement server's accounts.
     */
    public static void signIn(String account, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", "test");
        Activity login = start(intent);
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        run(600);
        login.findViewById(R.id.tv_login).performClick();
        if (!runUntil(() -> UserManager.getInstance().isUserLogged())) {
            throw new AssertionError("sign-in failed");
        }
        run(600);
        nextStarted();
    }

    /**
     * The texts on screen: the activity's, then those of the dialogs in front of it.
     */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                collect(dialog.getWindow().getDecorView(), out);
            }
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Draws the screen (and the dialogs in front of it, centred) into a PNG.
     */
    public static File screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                View d = dialog.getWindow().getDecorView();
                canvas.save();
                canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
                canvas.drawARGB(0x66, 0, 0, 0);
                d.draw(canvas);
                canvas.restore();
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
