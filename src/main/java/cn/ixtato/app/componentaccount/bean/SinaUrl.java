package cn.ixtato.app.componentaccount.bean;

/**
 * Answer of the Weibo OAuth servlet: errorCode "0" and the URL to call next, else errMsg.
 */
public class SinaUrl {

    private String errorCode;
    private String url;
    private String errMsg;

    public String getErrorCode() {
        return errorCode;
    }

    public String getUrl() {
        return url;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
