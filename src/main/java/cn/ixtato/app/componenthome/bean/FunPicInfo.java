/*
 * Holds the JSON answer of the album list: a status string and a DataBeanX. Its total counts all
 * albums, and its data holds one page of album entries, each with id, title, photo count and cover
 * address.
 */
package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of photoList (type 1): status "4000", data.total albums and a page in data.data.
 */
public class FunPicInfo implements Serializable {

    private String status;
    private DataBeanX data;

    public String getStatus() {
        return status;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {

        /**
         * total covers every album while data holds only the current page, so 50 albums sent 10 at
         * a time give total 50 and a data size of 10.
         */
        private int total;
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {

            private String photo_album_id;
            private String photo_album_title;
            private int photo_album_count;
            private String photo_album_logo;

            public String getPhoto_album_id() {
                return photo_album_id;
            }

            public String getPhoto_album_title() {
                return photo_album_title;
            }

            public int getPhoto_album_count() {
                return photo_album_count;
            }

            public String getPhoto_album_logo() {
                return photo_album_logo;
            }
        }
    }
}
