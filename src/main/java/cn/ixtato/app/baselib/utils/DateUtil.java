package cn.ixtato.app.baselib.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Times and video durations.
 */
public class DateUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * "HH:mm:ss" or "mm:ss" as seconds; 0 for anything else.
     */
    public static int timeTosecond(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        int seconds = 0;
        try {
            for (String part : time.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    /**
     * Seconds as "mm:ss", or "H:mm:ss" from an hour on.
     */
    public static String timeToDate(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * A duration given in seconds or as "HH:mm:ss" in the short display form of timeToDate.
     */
    public static String formateVideoDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        String d = duration.trim();
        if (d.contains(":")) {
            return timeToDate(timeTosecond(d));
        }
        try {
            return timeToDate((long) Double.parseDouble(d));
        } catch (NumberFormatException e) {
            return d;
        }
    }
}
