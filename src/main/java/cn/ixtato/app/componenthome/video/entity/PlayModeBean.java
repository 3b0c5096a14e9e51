package cn.ixtato.app.componenthome.video.entity;

/**
 * One bitrate of a stream: its title and play URL.
 */
public class PlayModeBean {

    private String title;
    private String playUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
