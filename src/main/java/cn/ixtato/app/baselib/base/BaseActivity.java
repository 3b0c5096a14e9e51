/*
 * Gives every screen a shared lifecycle: onCreate fills context and screenHeight, registers the
 * screen in ToastManager.currcontext, then hands off to the four abstract hooks. onResume writes
 * the class name into a static shared by all screens, which isTopActivity compares against, and
 * registers the screen again. onDestroy closes any loading dialog and clears currcontext only if
 * it still points at this screen. All loading-dialog helpers go through showLoading, which keeps
 * at most one dialog per screen in loadingDialog.
 */
package cn.ixtato.app.baselib.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.ToastManager;

/**
 * Base of the app's screens. onCreate runs the template setupViewLayout, initView, listener,
 * logicDispose in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so it holds the last resumed screen of any subclass; nothing here clears it on pause
     * or destroy, so isTopActivity compares against whichever screen resumed most recently.
     */
    private static String topActivity;

    public Context context;
    public int screenHeight;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks below run, so setupViewLayout and the later hooks can already use
        // it.
        context = this;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        keepAsCurrent();
        setupViewLayout();
        initView();
        listener();
        logicDispose();
    }

    /**
     * ToastManager.currcontext keeps the activity the app started with for as long as it is
     * alive, so a later screen can still reach it (and finish the splash).
     */
    private void keepAsCurrent() {
        // Only replaced when empty or finishing, so a second screen opened on top leaves the first
        // one registered.
        if (ToastManager.currcontext == null || ToastManager.currcontext.isFinishing()) {
            ToastManager.currcontext = this;
        }
    }

    public abstract void setupViewLayout();

    public abstract void initView();

    public abstract void listener();

    public abstract void logicDispose();

    @Override
    protected void onResume() {
        super.onResume();
        // getClass().getName() is the fully qualified name, so isTopActivity must be given the
        // full name, not the simple one.
        topActivity = getClass().getName();
        keepAsCurrent();
    }

    @Override
    protected void onDestroy() {
        dismissLoadDialog();
        // The identity check means destroying a screen that never became currcontext leaves
        // another screen's registration in place.
        if (ToastManager.currcontext == this) {
            ToastManager.currcontext = null;
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(id);
    }

    public boolean isConnected() {
        return FunctionUtils.checkNetworkInfo();
    }

    /**
     * True when the screen of that class name is the one in front.
     */
    public boolean isTopActivity(String className) {
        // A null name gives false, and so does any name before the first onResume, while
        // topActivity is still null.
        return className != null && className.equals(topActivity);
    }

    public void skipPage(Intent intent, boolean isFinish) {
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    public void skipPage(Intent intent, boolean isFinish, int requestCode) {
        startActivityForResult(intent, requestCode);
        if (isFinish) {
            finish();
        }
    }

    public void onFinish() {
        finish();
    }

    public void showToast(int resId) {
        ToastManager.show(getString(resId));
    }

    public void showLoadingDialog() {
        showLoading(true, null);
    }

    public void showLoadingDialogNotCancel() {
        showLoading(false, null);
    }

    /**
     * A loading dialog that a back press does not close; the back press runs onBack instead.
     */
    public void showLoadingDialogNotCancel(Runnable onBack) {
        showLoading(false, onBack);
    }

    private void showLoading(boolean cancelable, final Runnable onBack) {
        // A finishing screen gets no dialog and loadingDialog keeps its old value.
        if (isFinishing()) {
            return;
        }
        // Closes the previous dialog first so a second call replaces it.
        dismissLoadDialog();
        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(new ProgressBar(this));
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        if (onBack != null) {
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Checking ACTION_UP runs onBack once per press rather than on both the down
                    // and the up event.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        onBack.run();
                    }
                    // Returning false leaves the key to the dialog's own handling; since this path
                    // is only reached with cancelable false, the dialog stays open.
                    return false;
                }
            });
        }
        loadingDialog.show();
    }

    public void dismissLoadDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next call builds a fresh one.
        loadingDialog = null;
    }
}
