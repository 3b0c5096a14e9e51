package cn.ixtato.app.baselib.pandavideo.model;

import java.io.Serializable;

/**
 * One live angle or mobile list entry. An empty time marks a live entry (live), otherwise it is
 * a video of that length; status "2" means the angle is paused with des as notice. position is
 * the index in the shown list.
 */
public class PlayLiveEntity implements Serializable {

    private String id;
    private String title;
    private String image;
    private String url;
    private String time;
    private String status;
    private String des;
    private int position;
    private boolean live;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public String getDes() {
        return des;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }
}
