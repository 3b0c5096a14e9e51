/*
 * Stand-in for AutoLayout (com.zhy.autolayout, not served by any registry): scales sizes given in px
 * of the design (AutoLayoutConifg) to the screen: widths by screenWidth / designWidth, heights by
 * screenHeight / designHeight. A view is scaled only once, however often it is passed in.
 */
package com.zhy.autolayout.utils;

import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {

    private static final int SIZE = 1;
    private static final int SPACING = 2;
    private static final Map<View, Integer> sScaled = new WeakHashMap<>();

    /** Scales the view's size, margins and paddings. */
    public static void auto(View view) {
        autoSize(view);
        if (mark(view, SPACING)) {
            view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                    getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.setMargins(getPercentWidthSize(lp.leftMargin), getPercentHeightSize(lp.topMargin),
                        getPercentWidthSize(lp.rightMargin), getPercentHeightSize(lp.bottomMargin));
            }
            view.requestLayout();
        }
    }

    /** Scales the view's width and height (fixed sizes only, not match_parent / wrap_content). */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && mark(view, SIZE)) {
            if (lp.width > 0) {
                lp.width = getPercentWidthSize(lp.width);
            }
            if (lp.height > 0) {
                lp.height = getPercentHeightSize(lp.height);
            }
            view.requestLayout();
        }
    }

    public static int getPercentWidthSize(int val) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return (int) ((long) val * config.getScreenWidth() / config.getDesignWidth());
    }

    public static int getPercentHeightSize(int val) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return (int) ((long) val * config.getScreenHeight() / config.getDesignHeight());
    }

    /** True the first time the view is marked with this flag. */
    private static synchronized boolean mark(View view, int flag) {
        Integer flags = sScaled.get(view);
        int old = flags == null ? 0 : flags;
        sScaled.put(view, old | flag);
        return (old & flag) == 0;
    }
}
