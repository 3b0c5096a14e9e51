/*
 * Holds the JSON answer for one picture album: a status string and a DataBean with the album's
 * title, page address, logo and ordered photos. Each photo carries a name, a caption, its position
 * as text and the image address that the pager adapter loads.
 */
package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of articleDetail for a picture album: status "4000", album title, url, logo and photos.
 */
public class FunPicDetailInfo implements Serializable {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String title;
        private String url;
        private String logo;
        /**
         * A list of this type is what AdapterFunPicDetail pages through, one image per entry, with
         * the page index matching the list index.
         */
        private List<PhotoAlbumListBean> photo_album_list;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getLogo() {
            return logo;
        }

        public List<PhotoAlbumListBean> getPhoto_album_list() {
            return photo_album_list;
        }

        /**
         * One photo: name, text, its number in the album and the image address photo_path1.
         */
        public static class PhotoAlbumListBean implements Serializable {

            private String photo_name;
            private String photo_brief;
            /**
             * The photo's number is kept as a string, so any arithmetic needs parsing first.
             */
            private String num;
            private String photo_path1;

            public String getPhoto_name() {
                return photo_name;
            }

            public String getPhoto_brief() {
                return photo_brief;
            }

            public String getNum() {
                return num;
            }

            public String getPhoto_path1() {
                return photo_path1;
            }
        }
    }
}
