/*
 * Forwards to android.util.Log at debug, error or info level; each message passes through
 * String.valueOf, so a null message is logged as the text "null".
 */
package cn.ixtato.app.baselib.utils;

import android.util.Log;

/**
 * The app's log, under one tag unless a tag is given.
 */
public class LogUtil {

    private static final String TAG = "iPanda";

    public static void LogD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void LogE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void LogI(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
