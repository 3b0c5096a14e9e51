package cn.ixtato.app.baselib.bean;

/**
 * One release: version code as text, APK address and release notes.
 */
public class PIUpdateModel {

    private String versionsNum;
    private String versionsUrl;
    private String versionsinfo;

    public String getVersionsNum() {
        return versionsNum;
    }

    public String getVersionsUrl() {
        return versionsUrl;
    }

    public String getVersionsinfo() {
        return versionsinfo;
    }
}
