package cn.ixtato.app.baselib.utils;

import okhttp3.Headers;

/**
 * Session values the account server sets as cookies.
 */
public class HttpHeaderHelper {

    public static String parseVerifyCode(Headers headers) {
        return parseHeadKey(headers, "verifycode");
    }

    /**
     * The value of the cookie of that name in the Set-Cookie headers, or "".
     */
    public static String parseHeadKey(Headers headers, String key) {
        for (String cookie : headers.values("Set-Cookie")) {
            for (String pair : cookie.split(";")) {
                String p = pair.trim();
                if (p.startsWith(key + "=")) {
                    return p.substring(key.length() + 1);
                }
            }
        }
        return "";
    }
}
