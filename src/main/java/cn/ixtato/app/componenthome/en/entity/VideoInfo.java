package cn.ixtato.app.componenthome.en.entity;

/**
 * Info of one video (contentinfo): guid is the play id, album_ids the album whose videos are
 * listed beside it, length its duration "HH:MM:SS".
 */
public class VideoInfo {

    private String id;
    private String guid;
    private String title;
    private String url;
    private String logo;
    private String album_ids;
    private String length;

    public String getId() {
        return id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAlbum_ids() {
        return album_ids;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
