package cn.ixtato.app.baselib.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The values that sign a request to the play-address (VDN) service: time stamp, version number
 * and a check code over both.
 */
public class VdnUtil {

    private static final String VN = "2049";

    public static long getTsp() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getVn() {
        return VN;
    }

    public static String getVc() {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((getTsp() + VN).getBytes("UTF-8"));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            return "";
        }
    }
}
