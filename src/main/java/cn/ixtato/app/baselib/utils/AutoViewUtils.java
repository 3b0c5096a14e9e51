package cn.ixtato.app.baselib.utils;

import android.app.Activity;
import android.view.View;

import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Scales views laid out in px of the 1440 x 2560 design to the screen.
 */
public class AutoViewUtils {

    public static void auto(View view) {
        AutoUtils.auto(view);
    }

    /**
     * Takes the screen size from the activity's display; the design size is the one the manifest
     * gives (design_width / design_height).
     */
    public static void setSize(Activity activity, boolean isPortrait, int designWidth, int designHeight) {
        AutoLayoutConifg.getInstance().init(activity);
    }
}
