package cn.ixtato.app.baselib.base;

import cn.ixtato.app.baselib.api.IpandaApi;

/**
 * Constants and login state shared by the modules. The addresses are the ones IpandaApi holds.
 */
public class DataConstants {

    public static String APP_MAIN_DOMAIN_HTTPS = IpandaApi.APP_MAIN_DOMAIN_HTTPS;
    public static String APP_PUSH_DOMAIN_HTTPS = IpandaApi.APP_PUSH_DOMAIN_HTTPS;
    public static String BASE_URL = IpandaApi.BASE_URL;
    public static String CNTV_WX_OAUTH_URL = IpandaApi.CNTV_WX_OAUTH_URL;

    //  个人信息存储文件
    public static String SHAREDPREFERENCES_PERSON = "person";

    public static int WECHAT_FLAG = 0;
    public static boolean isWechatLoginFlag = false;
    public static String loginFrom = "";

    /**
     * The package the store offers updates under: the application id of this build.
     */
    public static String getForeignPackageName() {
        return BaseApplication.getInstance().getPackageName();
    }
}
