package cn.ixtato.app.baselib.pandavideo.model;

import java.io.Serializable;

/**
 * One episode of videolistByIdV2; guid is the id it is played, praised and commented by.
 * position is its index in the episode list.
 */
public class PlayVodByVsidEntity implements Serializable {

    private String guid;
    private String video_id;
    private String show_title;
    private String video_image;
    // the page address; empty for an entity built from a screen's intent, before the server's list
    private String video_url = "";
    private String video_length;
    private String video_brief;
    private String pubdate;
    private int position;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getShow_title() {
        return show_title;
    }

    public void setShow_title(String show_title) {
        this.show_title = show_title;
    }

    public String getVideo_image() {
        return video_image;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_length() {
        return video_length;
    }

    public String getVideo_brief() {
        return video_brief;
    }

    public String getPubdate() {
        return pubdate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
