package cn.ixtato.app.baselib.bean;

/**
 * Answer of the WeChat OAuth servlet: the URL to call next.
 */
public class WeiChatUrl {

    private String url;

    public String getUrl() {
        return url;
    }
}
