/*
 * Stand-in for GSYVideoPlayer (a video renderer that is not rebuilt): turns the activity between
 * portrait and landscape when asked. Following the device's rotation sensor is not rebuilt, so
 * the enable and rotate-with-system settings are only kept.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    /** 1 while this turned the activity to landscape, else 0 */
    private int mIsLand;
    private boolean mEnable = true;
    private boolean mRotateWithSystem = true;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        mActivity = activity;
    }

    /** Turns to landscape, or back to portrait when already turned. */
    public void resolveByClick() {
        mIsLand = mIsLand == 0 ? 1 : 0;
        mActivity.setRequestedOrientation(mIsLand == 1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Back to portrait when turned to landscape. */
    public void backToProtVideo() {
        if (mIsLand > 0) {
            resolveByClick();
        }
    }

    public int getIsLand() {
        return mIsLand;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    /** No sensor listener is registered, so there is none to release. */
    public void releaseListener() {
    }
}
