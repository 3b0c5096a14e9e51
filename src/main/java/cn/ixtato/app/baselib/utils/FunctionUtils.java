/*
 * Static helpers that read device, network and package facts and convert dates and input text.
 * lastClickTime is one value shared by every caller in the process, so the double-tap check
 * compares taps on any views. The network methods build on one another: activeNetwork feeds
 * getNetworkState, which getNetworkType turns into text. Version and date helpers return an empty
 * string, or the input unchanged, when a lookup or parse fails.
 */
package cn.ixtato.app.baselib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import cn.ixtato.app.baselib.base.BaseApplication;

import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Device, network, version and date helpers.
 */
public class FunctionUtils {

    //  no network, wifi, mobile data (getNetworkState)
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    //  taps closer together than this count as one
    private static final int FAST_CLICK_TIME = 500;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(FAST_CLICK_TIME);
    }

    /**
     * Every call stores its time, even a fast one: with 500 ms, taps at 1000, 1400 and 1800 ms
     * each count as fast against the one before.
     */
    public static boolean isFastDoubleClick(int intervalMillis) {
        long now = SystemClock.elapsedRealtime();
        // a clock set back, or the same tap asked again (one handler checks twice), is no double tap
        boolean fast = now > lastClickTime && now - lastClickTime < intervalMillis;
        lastClickTime = now;
        return fast;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean checkNetworkInfo() {
        NetworkInfo info = activeNetwork(BaseApplication.getInstance());
        return info != null && info.isConnected();
    }

    public static int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type that is not Wi-Fi, Ethernet for example, counts as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static String getNetworkType(Context context) {
        switch (getNetworkState(context)) {
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_MOBILE:
                return "mobile";
            default:
                return "none";
        }
    }

    /**
     * Null when the lookup throws; the version getters then return an empty string.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context) {
        // The value is the ANDROID_ID setting, or empty when the setting is null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @SuppressLint("WifiManagerLeak")
    public static String getIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    public static String getMac() {
        try {
            // Returns the address of the first interface in the enumeration that has one, each
            // byte as two hex digits joined by colons; any exception gives an empty string.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // A Byte is formatted as unsigned here, so -1 becomes FF.
                    sb.append(String.format("%02X:", b));
                }
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Screen width over the 1440 px design width.
     */
    public static float calculateProportion(Context context) {
        // A 1080 px wide screen gives 0.75.
        return context.getResources().getDisplayMetrics().widthPixels / 1440f;
    }

    public static boolean checkMobileNumber(String mobile) {
        // Eleven digits, starting with 1 and then 3, 5, 7 or 8: 13800000000 passes, 12800000000
        // does not.
        return mobile != null && Pattern.matches("^1[3578]\\d{9}$", mobile);
    }

    public static boolean checkEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A time, in milliseconds or as "yyyy-MM-dd HH:mm:ss", in the given pattern; other text is
     * returned as it is.
     */
    public static String convertDate(String time, String pattern) {
        try {
            // Any number is read as milliseconds, never seconds; a null time fails both parses and
            // comes back as null.
            return format(Long.parseLong(time.trim()), pattern);
        } catch (Exception e) {
            try {
                // Read in Locale.US and the default time zone, then written in the default locale.
                return format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time.trim()).getTime(), pattern);
            } catch (Exception notADate) {
                return time;
            }
        }
    }

    /**
     * A time in seconds (as text) as yyyy-MM-dd HH:mm.
     */
    public static String convertDatewith000(String seconds) {
        try {
            // Seconds times 1000 give the milliseconds Date needs; text that is not a whole number
            // comes back unchanged.
            return format(Long.parseLong(seconds.trim()) * 1000, "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
            return seconds;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (or any text starting with a date) as yyyy-MM-dd.
     */
    public static String convertDateymdhMs2ymd(String date) {
        // Null, empty and text under ten characters come back as they are; longer text keeps only
        // its first ten characters, whatever they are.
        if (TextUtils.isEmpty(date) || date.length() < 10) {
            return date;
        }
        return date.substring(0, 10);
    }
}
