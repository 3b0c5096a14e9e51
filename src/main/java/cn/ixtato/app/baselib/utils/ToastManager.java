package cn.ixtato.app.baselib.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ixtato.app.baselib.base.BaseApplication;

/**
 * Toasts from any thread, and the activity the app started with (set by BaseActivity).
 */
public class ToastManager {

    public static Activity currcontext;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(final String text) {
        if (TextUtils.isEmpty(text) || BaseApplication.getInstance() == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The English screens' toasts.
     */
    public static void showEn(String text) {
        show(text);
    }
}
