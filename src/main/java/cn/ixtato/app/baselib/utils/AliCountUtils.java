package cn.ixtato.app.baselib.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Page analytics. The analytics service is not part of this build: the page events it is given
 * are written to the log, no more.
 */
public class AliCountUtils {

    private static final String TAG = "AliCount";

    public static void onFragmentResume(Context context, String pageName, String pageId, String title) {
        Log.i(TAG, "resume " + pageName + " " + pageId + " " + title);
    }

    public static void onResume(Context context, String pageName, String pageId, String title) {
        Log.i(TAG, "resume " + pageName + " " + pageId + " " + title);
    }

    public static void onResume(Context context, String pageName, String pageId, Map<String, Object> properties) {
        Log.i(TAG, "resume " + pageName + " " + pageId + " " + properties);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }
}
