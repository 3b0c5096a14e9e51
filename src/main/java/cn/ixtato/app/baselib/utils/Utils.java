package cn.ixtato.app.baselib.utils;

import cn.ixtato.app.baselib.base.BaseApplication;

/**
 * Values the play and share screens hand on to each other.
 */
public class Utils {

    //  the link of the item being shared
    public static String URL = "";
    //  "1" on demand, "2" live, "12" mobile live, "0" none
    public static String VIODE_TYPE = "0";
    public static boolean isLoadFlag = false;

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }
}
