package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;

/**
 * Start target kept as JSON under app/"start": id "1" opens a video set (url is its id),
 * "2" a live channel (url is its vid).
 */
public class Mypanda implements Serializable {

    private String id;
    private String title;
    private String image;
    private String url;
    private String videoLength;
    private String guid;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getGuid() {
        return guid;
    }
}
