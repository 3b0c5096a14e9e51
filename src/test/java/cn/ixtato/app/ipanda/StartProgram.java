package cn.ixtato.app.ipanda;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.xiaomi.mipush.sdk.MiPushClient;

import cn.ixtato.app.componenthome.push.Push;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import server.StubServer;

/**
 * The start command (see README): starts the app as a device does — the replacement server as
 * the network, the Application from the manifest, then the launcher activity — or opens the ARouter
 * path or activity given in -Dstart.target with the extras of -Dstart.extras, or delivers a tapped
 * push message (-Dstart.target=push, extras type, id, title), lets it run, taps the views named in
 * -Dstart.click, prints
 * the screen it reached and writes a PNG of it to screen.png in the build directory (target/). The
 * app's preferences are kept in its device/ folder between starts, as a device keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    private static final String BUILD = System.getProperty("buildDir", "target");
    private static final File DEVICE = new File(BUILD, "device/shared_prefs");

    @Test
    public void start() throws Exception {
        StubServer server = AppRunner.server();
        if (System.getProperty("start.version") != null) {
            server.setLatestVersion(System.getProperty("start.version"));
        }
        Application app = RuntimeEnvironment.getApplication();
        File prefs = new File(app.getDataDir(), "shared_prefs");
        copy(DEVICE, prefs);
        // a device with storage, whose user allows what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        String target = System.getProperty("start.target", "");
        Activity screen;
        if (target.isEmpty()) {
            screen = AppRunner.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        } else if (target.equals("push")) {
            // registered as HomeActivity registers once the phone-state permission is granted;
            // then the message reaches the device and is tapped
            Push.init(app, "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY");
            AppRunner.run(500);
            Map<String, String> extra = new HashMap<>();
            for (String[] e : extras()) {
                extra.put(e[0], e[1]);
            }
            MiPushClient.deliverNotificationClicked(app, extra.get("title"), "", extra);
            AppRunner.run(500);
            screen = AppRunner.start(AppRunner.nextStarted());
        } else if (target.startsWith("/")) {
            Postcard postcard = ARouter.getInstance().build(target);
            for (String[] extra : extras()) {
                if (extra[2] == null) {
                    postcard.withString(extra[0], extra[1]);
                } else {
                    postcard.withSerializable(extra[0], (Serializable) new Gson().fromJson(extra[1], Class.forName(extra[2])));
                }
            }
            postcard.navigation();
            AppRunner.run(500);
            screen = AppRunner.start(AppRunner.nextStarted());
        } else {
            Intent intent = new Intent().setClassName(app, target);
            for (String[] extra : extras()) {
                if (extra[2] == null) {
                    intent.putExtra(extra[0], extra[1]);
                } else {
                    intent.putExtra(extra[0], (Serializable) new Gson().fromJson(extra[1], Class.forName(extra[2])));
                }
            }
            screen = AppRunner.start(intent);
        }
        AppRunner.run(3000);
        screen = AppRunner.follow(screen);
        AppRunner.run(2000);
        // the taps of -Dstart.click, by view id name, as a user makes them
        for (String name : System.getProperty("start.click", "").split(",")) {
            if (!name.isEmpty()) {
                tap(screen, app.getResources().getIdentifier(name, "id", app.getPackageName()));
                AppRunner.run(1000);
                screen = AppRunner.follow(screen);
                AppRunner.run(1000);
            }
        }

        System.out.println("SCREEN: " + screen.getClass().getName());
        for (String text : AppRunner.texts(screen)) {
            System.out.println("TEXT: " + text.replace('\n', ' '));
        }
        System.out.println("PNG: " + AppRunner.screenshot(screen, new File(BUILD, "screen.png")).getAbsolutePath());

        Class.forName("android.app.QueuedWork").getMethod("waitToFinish").invoke(null);
        copy(prefs, DEVICE);
    }

    private static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (view == null && dialog.isShowing()) {
                view = dialog.findViewById(id);
            }
        }
        System.out.println("TAP: " + screen.getResources().getResourceEntryName(id) + (view == null ? " (not on screen)" : ""));
        if (view != null) {
            view.performClick();
        }
    }

    /**
     * -Dstart.extras="key=value;key@fully.qualified.Class={json}": string extras, or a
     * serializable bean given as JSON.
     */
    private static String[][] extras() {
        String spec = System.getProperty("start.extras", "");
        if (spec.isEmpty()) {
            return new String[0][];
        }
        String[] parts = spec.split(";");
        String[][] out = new String[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            String key = parts[i].substring(0, eq);
            int at = key.indexOf('@');
            out[i] = at < 0 ? new String[]{key, parts[i].substring(eq + 1), null}
                    : new String[]{key.substring(0, at), parts[i].substring(eq + 1), key.substring(at + 1)};
        }
        return out;
    }

    private static void copy(File from, File to) throws Exception {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        to.mkdirs();
        for (File f : files) {
            if (!f.getName().startsWith("SP_AROUTER")) {
                Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
