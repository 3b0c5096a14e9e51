package cn.ixtato.app.baselib.emoji;

import android.content.res.Resources;

/**
 * Emoji helpers.
 */
public class Emoji {

    /**
     * dp to px at the screen's density.
     */
    public static int dip2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
