/*
 * Turns dp into px by screen density, rounded: 10 dp at density 1.5 gives 15.
 */
package cn.ixtato.app.baselib.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
