/*
 * Robolectric tests that recreate a host activity while a dialog fragment is up, then click a
 * button on each restored copy and check the result. The privacy test counts the PrivacyDialog
 * fragments left after recreation, agrees on each, and checks the stored flag. The share test
 * opens the share sheet, recreates the album screen, finds the sheet by its "share" tag and
 * expects it gone after a click. Each test starts the stub server first and lets the app run with
 * AppRunner.run between steps.
 */
package cn.ixtato.app.baselib.en.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.componenthome.ui.FunPicDetailActivity;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.ipanda.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The privacy dialog and the share sheet as the system brings them back when it recreates their
 * screen (rotation, or a process restored): tapping them must not crash the app.
 */
@RunWith(RobolectricTestRunner.class)
public class RecreatedDialogTest {

    @Before
    public void setUp() throws Exception {
        // Starts the stub server before any screen is built; the returned server is not needed
        // here.
        AppRunner.server();
    }

    @Test
    public void privacyDialogBroughtBackAfterRecreationCanBeAgreedTo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        // Lets the privacy dialog show before recreation, so the fragment manager has a dialog to
        // save.
        AppRunner.run(300);
        // Recreation restores the saved dialog fragment, and the new activity may show one of its
        // own, which is why two are expected below.
        home.recreate();
        AppRunner.run(300);
        int dialogs = 0;
        // Each PrivacyDialog found is clicked in turn, with time to run after each click so its
        // handling ends before the next.
        for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivacyDialog) {
                dialogs++;
                ((PrivacyDialog) fragment).getDialog().findViewById(R.id.dialog_privacy_agree).performClick();
                AppRunner.run(100);
            }
        }
        assertEquals("the restored dialog and the new one", 2, dialogs);
        // The default false makes a missing entry fail, so only a stored agreement passes.
        assertTrue(app.getSharedPreferences("privacy", Context.MODE_PRIVATE).getBoolean("privacy", false));
    }

    @Test
    public void shareSheetBroughtBackAfterRecreationCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunPicDetailActivity.class)
                .putExtra("album_id", "FUNP100001").putExtra("title", "FUNP100001");
        ActivityController<FunPicDetailActivity> album = Robolectric.buildActivity(FunPicDetailActivity.class, intent).setup();
        AppRunner.run(1000);
        // Opening the share sheet before recreation is what puts a fragment tagged share in the
        // manager.
        album.get().findViewById(cn.ixtato.app.componenthome.R.id.share_layout).performClick();
        AppRunner.run(300);
        album.recreate();
        AppRunner.run(300);
        // After recreate, album.get() returns the new activity, so the lookups below go through it
        // and not the old one.
        FragmentActivity again = album.get();
        ShareDialog sheet = (ShareDialog) again.getSupportFragmentManager().findFragmentByTag("share");
        // If no sheet was restored, sheet is null and this line fails with a NullPointerException.
        sheet.getDialog().findViewById(R.id.share_btm_facebook).performClick();
        AppRunner.run(300);
        // Passes only if the click dismissed the sheet and its fragment left the manager.
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("share") == null);
    }
}
