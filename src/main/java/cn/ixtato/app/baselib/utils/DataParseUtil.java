package cn.ixtato.app.baselib.utils;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Request bodies and query strings.
 */
public class DataParseUtil {

    /**
     * The parameters as a JSON object text.
     */
    public static String getReqBody(HashMap<String, Object> params) {
        return new JSONObject(params).toString();
    }

    /**
     * "prefix" followed by the URL-encoded parameters joined with '&'.
     */
    public static String appendParams(String prefix, HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * The URL with the parameters added to its query.
     */
    public static String appendParameter(String url, Map<String, String> params) {
        return appendParams(url + (url.contains("?") ? "&" : "?"), new HashMap<>(params));
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
