package cn.ixtato.app.componenthome.en.entity;

import java.util.List;

/**
 * Detail of one photo album: title, share url, errcode and the photos.
 */
public class GalleryInfo {

    private String errcode;
    private String title;
    private String url;
    private List<PhotoAlbumListBean> photo_album_list;

    public String getErrcode() {
        return errcode;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<PhotoAlbumListBean> getPhoto_album_list() {
        return photo_album_list;
    }

    /**
     * One photo: image address photo_path1, its number in the album and its text.
     */
    public static class PhotoAlbumListBean {

        private String photo_path1;
        private String num;
        private String photo_brief;

        public String getPhoto_path1() {
            return photo_path1;
        }

        public String getNum() {
            return num;
        }

        public String getPhoto_brief() {
            return photo_brief;
        }
    }
}
