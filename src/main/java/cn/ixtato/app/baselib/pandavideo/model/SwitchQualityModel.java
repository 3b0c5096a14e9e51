/*
 * A quality's label, shown as one row by AdapterMediaQuality, paired with the URL of that
 * quality's stream.
 */
package cn.ixtato.app.baselib.pandavideo.model;

import java.io.Serializable;

/**
 * One playable quality: its label and stream URL.
 */
public class SwitchQualityModel implements Serializable {

    private String qualityDesc;
    private String url;

    public String getQualityDesc() {
        return qualityDesc;
    }

    public void setQualityDesc(String qualityDesc) {
        this.qualityDesc = qualityDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
