/*
 * Each call opens the private preferences file of the given name through the application and reads
 * or writes one key. Writes use apply(), so the new value is in memory at once and is written to
 * disk in the background; a later read in the same process already sees it.
 */
package cn.ixtato.app.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ixtato.app.baselib.base.BaseApplication;

/**
 * SharedPreferences by file name and key.
 */
public class SPUtils {

    /**
     * Looked up on every call; the framework keeps one SharedPreferences instance per file name,
     * so repeated calls get the same object.
     */
    private static SharedPreferences sp(String fileName) {
        return BaseApplication.getInstance().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getStringPreference(String fileName, String key, String defValue) {
        return sp(fileName).getString(key, defValue);
    }

    public static void setStringPreferences(String fileName, String key, String value) {
        sp(fileName).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPreference(String fileName, String key, boolean defValue) {
        return sp(fileName).getBoolean(key, defValue);
    }

    public static void setBooleanPreferences(String fileName, String key, boolean value) {
        sp(fileName).edit().putBoolean(key, value).apply();
    }

    public static int getIntPreference(String fileName, String key, int defValue) {
        return sp(fileName).getInt(key, defValue);
    }

    public static void setIntPreferences(String fileName, String key, int value) {
        sp(fileName).edit().putInt(key, value).apply();
    }

    public static void deletePrefereceKey(String fileName, String key) {
        sp(fileName).edit().remove(key).apply();
    }
}
