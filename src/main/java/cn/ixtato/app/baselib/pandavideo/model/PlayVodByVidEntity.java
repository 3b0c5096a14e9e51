package cn.ixtato.app.baselib.pandavideo.model;

import java.io.Serializable;

/**
 * One episode of videolistByVideoId. position is its index in the episode list; -1 until it has
 * been found there.
 */
public class PlayVodByVidEntity implements Serializable {

    private String videoPlayID;
    private String videoID;
    private String videoTitle;
    private String videoImage;
    // the page address; empty for an entity built from a screen's intent, before the server's list
    private String videoUrl = "";
    private String videoLength;
    private String videoFocusDate;
    private String brief;
    private int position = -1;

    public String getVideoPlayID() {
        return videoPlayID;
    }

    public void setVideoPlayID(String videoPlayID) {
        this.videoPlayID = videoPlayID;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getVideoFocusDate() {
        return videoFocusDate;
    }

    public String getBrief() {
        return brief;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
