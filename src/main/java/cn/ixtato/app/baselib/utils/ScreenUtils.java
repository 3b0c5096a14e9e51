package cn.ixtato.app.baselib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /**
     * {width, height} of the screen in px; with includeStatusBar false the status bar's height is
     * taken off the height.
     */
    public static int[] getScreenSize(Context context, boolean includeStatusBar) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        if (!includeStatusBar) {
            int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                height -= context.getResources().getDimensionPixelSize(id);
            }
        }
        return new int[]{dm.widthPixels, height};
    }
}
