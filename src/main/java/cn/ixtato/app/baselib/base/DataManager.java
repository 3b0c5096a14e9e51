package cn.ixtato.app.baselib.base;

/**
 * Process-wide state of the running app.
 */
public class DataManager {

    //  set when the user asked to quit
    public static boolean bforceexit = false;

    /**
     * Resets the state before a screen is opened from outside (a push message).
     */
    public static void initAll() {
        bforceexit = false;
    }
}
