/*
 * Robolectric tests of the update check run when HomeActivity starts, against a stub server whose
 * latest version and mandatory flag each test sets. setUp stores the privacy agreement, grants
 * phone and storage permissions, mounts external storage, gives the installed package one
 * signature and allows package installs; tearDown sets the server's two settings back to null.
 * offered() sets the server's version to 113, starts the home screen and waits for a
 * NewUpdateDialog, which the tests then click. apk(), installer() and read() locate the downloaded
 * file, look through started intents for one of the package-archive type, and read a stream to its
 * end.
 */
package cn.ixtato.app.baselib.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.dialog.DownloadProgressDialog;
import cn.ixtato.app.baselib.dialog.NewUpdateDialog;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.ipanda.AppRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check once the storage permission is granted: a newer version on the server is offered,
 * downloaded and handed to the installer; the same version shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Read directly by the first test to get the bytes the server serves, which the file handed to
     * the installer must equal.
     */
    private static final String APK_URL = "http://download.service.example/app/ipanda.apk";
    /**
     * Given to the installed package in setUp and, in the first test only, to the downloaded
     * archive as well.
     */
    private static final Signature APP_KEY = new Signature("1f2e3d4c");

    private Application app;
    private server.StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.server();
        app = RuntimeEnvironment.getApplication();
        // Stores the same privacy agreement the privacy dialog's agree button stores, before the
        // home screen starts.
        app.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit();
        // the device user has granted the permissions and has storage mounted
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageManager pm = app.getPackageManager();
        // Gives the installed package the signature the downloaded archive is compared with.
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{APP_KEY};
        // Allows installs from this app, so the handoff to the installer is not held back by that
        // setting.
        shadowOf(pm).setCanRequestPackageInstalls(true);
    }

    @After
    public void tearDown() {
        // Both settings go back to null so a test that does not set them gets the server's
        // default.
        server.setLatestVersion(null);
        server.setMandatory(null);
    }

    /**
     * Set by offered(); tests read the home screen's texts through it once the dialog shows.
     */
    private HomeActivity home;

    private Dialog offered() throws Exception {
        // 113 is offered as newer, while theSameVersionShowsNothing sets 112 and gets no offer.
        server.setLatestVersion("113");
        home = AppRunner.start(new Intent(app, HomeActivity.class));
        // Polls rather than waiting a fixed time; the assertion fails if the dialog never appears.
        assertTrue(AppRunner.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NewUpdateDialog));
        return ShadowDialog.getLatestDialog();
    }

    private static File apk() {
        // The path under external storage where the download is expected to land; tests check
        // whether it exists.
        return new File(Environment.getExternalStorageDirectory(), "ipand/ipanda.apk");
    }

    private static Intent installer() {
        // Pulls started intents one at a time until none is left, skipping those of any other
        // type; returns null if none matches.
        for (Intent i = AppRunner.nextStarted(); i != null; i = AppRunner.nextStarted()) {
            if ("application/vnd.android.package-archive".equals(i.getType())) {
                return i;
            }
        }
        return null;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops on a read of zero or less, which covers -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        // Closes the stream it is given, so each caller passes a stream opened for this read.
        in.close();
        return out.toByteArray();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // the server's package is signed with the installed app's key
        PackageInfo signed = new PackageInfo();
        signed.packageName = app.getPackageName();
        signed.signatures = new Signature[]{APP_KEY};
        // Registers archive info for the downloaded file's path, with the same signature as the
        // installed package.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk().getAbsolutePath(), signed);

        Dialog dialog = offered();
        List<String> texts = AppRunner.texts(home);
        // The message shows all of the screen's texts when one of the three is missing.
        assertTrue(texts.toString(), texts.contains("Faster start and bug fixes.") && texts.contains("Update now") && texts.contains("Later"));

        dialog.findViewById(R.id.okBt).performClick();
        // Checked straight after the click, before any time runs: the progress dialog appears at
        // once.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);
        Intent[] install = new Intent[1];
        // Once install[0] is set, the || stops there, so installer() is not called again on later
        // polls.
        assertTrue(AppRunner.runUntil(() -> install[0] != null || (install[0] = installer()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        byte[] served = read(new URL(APK_URL).openStream());
        // The file handed over through the content resolver must hold exactly the bytes the server
        // serves.
        assertArrayEquals(served, read(app.getContentResolver().openInputStream(install[0].getData())));
        // The latest dialog, the progress one, is closed once the installer is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPackageSignedByAnotherKeyIsNotInstalledAndTheDownloadIsOfferedAgain() throws Exception {
        // Here the archive gets no registered signature, so it does not match the installed
        // package's key.
        offered().findViewById(R.id.okBt).performClick();
        assertTrue(AppRunner.runUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        AppRunner.run(300);
        // No intent of the package-archive type was started.
        assertNull(installer());
        // The refused download is not left on storage.
        assertFalse(apk().exists());
        // The home screen now shows the offer to download again.
        assertTrue(AppRunner.texts(home).contains("Download failed. Download again?"));
    }

    @Test
    public void laterClosesTheOfferAndDownloadsNothing() throws Exception {
        Dialog dialog = offered();
        dialog.findViewById(R.id.cancelBt).performClick();
        // A full second gives any download that had begun time to create the file.
        AppRunner.run(1000);
        assertFalse(dialog.isShowing());
        // Still the same dialog, so Later opened no other one, such as the progress dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertFalse(apk().exists());
    }

    @Test
    public void aForcedUpdateLeavesNoWayOn() throws Exception {
        // "1" makes the server mark the update as mandatory.
        server.setMandatory("1");
        Dialog dialog = offered();
        assertEquals(View.GONE, dialog.findViewById(R.id.cancelBt).getVisibility());
        // With Later hidden and the dialog not cancelable, back cannot close it either.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void theSameVersionShowsNothing() throws Exception {
        // 112 is answered as no update.
        server.setLatestVersion("112");
        List<Integer> answers = new ArrayList<>();
        // Records the update extra of each broadcast the home screen's check sends, or -1 when it
        // is absent.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getIntExtra("update", -1));
            }
        }, new IntentFilter("com.ipanda.update.home.en"));
        AppRunner.start(new Intent(app, HomeActivity.class));
        assertTrue("the check was answered", AppRunner.runUntil(() -> !answers.isEmpty()));
        // Gives a dialog that might follow the answer time to appear before checking that none
        // did.
        AppRunner.run(500);
        // 0 in the update extra means no newer version.
        assertEquals(Integer.valueOf(0), answers.get(0));
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewUpdateDialog);
    }
}
