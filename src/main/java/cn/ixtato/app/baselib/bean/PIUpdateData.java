package cn.ixtato.app.baselib.bean;

/**
 * Answer of the old version check; data holds the newest release.
 */
public class PIUpdateData {

    private PIUpdateModel data;

    public PIUpdateModel getData() {
        return data;
    }
}
