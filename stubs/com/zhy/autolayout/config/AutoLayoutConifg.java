/*
 * Stand-in for AutoLayout (com.zhy.autolayout, not served by any registry): the screen size and the
 * design size (manifest meta-data design_width / design_height, in px) that AutoUtils scales by.
 * init(Context) must be called once, from the Application.
 */
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class AutoLayoutConifg {

    private static final AutoLayoutConifg sInstance = new AutoLayoutConifg();

    private int mScreenWidth;
    private int mScreenHeight;
    private int mDesignWidth;
    private int mDesignHeight;

    public static AutoLayoutConifg getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            mDesignWidth = Integer.parseInt(String.valueOf(meta.get("design_width")));
            mDesignHeight = Integer.parseInt(String.valueOf(meta.get("design_height")));
        } catch (Exception e) {
            throw new IllegalStateException("meta-data design_width / design_height missing in the manifest", e);
        }
    }

    private void checkInit() {
        if (mDesignWidth <= 0) {
            throw new IllegalStateException("call AutoLayoutConifg.getInstance().init(context) first");
        }
    }

    public int getScreenWidth() {
        checkInit();
        return mScreenWidth;
    }

    public int getScreenHeight() {
        checkInit();
        return mScreenHeight;
    }

    public int getDesignWidth() {
        checkInit();
        return mDesignWidth;
    }

    public int getDesignHeight() {
        checkInit();
        return mDesignHeight;
    }
}
