/*
 * Serializable bundle of what a player screen is opened with: ids, title, image, url, module and a
 * start position. videoType decides which id is used: vid for 1, videosId for 2. Every field
 * except position has a setter, so a PlayDoInfo built through setters alone leaves position null.
 */
package cn.ixtato.app.baselib.pandavideo.model;

import java.io.Serializable;

/**
 * What a player screen is opened with (extra "live" or "play"). videoType 1 plays by vid,
 * 2 by the video set id videosId; position is a start offset as text.
 */
public class PlayDoInfo implements Serializable {

    private String vid;
    private String guid;
    private String videosId;
    /**
     * Stays 0 until set, which matches neither 1 nor 2.
     */
    private int videoType;
    private String title;
    private String image;
    private String url;
    private String module;
    /**
     * Kept as text, so a reader must parse it and handle null.
     */
    private String position;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getVideosId() {
        return videosId;
    }

    public void setVideosId(String videosId) {
        this.videosId = videosId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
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

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getPosition() {
        return position;
    }
}
