/*
 * Holds one gallery list response: an error code, a message, a total and a list of album records,
 * each with plain getters and setters and no checks. GalleryFragment receives it as the message
 * object of its list request and reads only data. It copies nine album fields into string maps for
 * its adapter, leaving brief, logo2 and logo3 unread.
 */
package cn.ixtato.app.componenthome.en.entity;

import java.util.List;

public class Gallery {

    /**
     * errcode and msg are kept as strings and GalleryFragment does not consult them; its success
     * branch depends only on whether data is null or empty.
     */
    private String errcode;
    private String msg;
    /**
     * An int, so it reads as 0 when the response never set it.
     */
    private int total;
    /**
     * Null or empty data is how GalleryFragment detects the end of paging: on a load-more response
     * it then disables further load-more.
     */
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One album record. GalleryFragment copies its fields into a map under shorter keys, for
     * example photo_album_logo becomes "img" and photo_album_primary_page_id becomes "primaryId".
     */
    public static class DataBean {

        private String photo_album_id;
        private String photo_album_title;
        /**
         * The only numeric album field. GalleryFragment turns it into text with String.valueOf, so
         * an unset count shows as "0" and never as null.
         */
        private int photo_album_count;
        private String photo_album_brief;
        private String photo_album_tag;
        private String photo_album_logo;
        private String photo_album_logo2;
        private String photo_album_logo3;
        /**
         * Stored under "url" in the row map; the item click in GalleryFragment passes on only id
         * and title, not this url.
         */
        private String photo_album_url;
        private String photo_album_focus_date;
        private String photo_album_source;
        private String photo_album_primary_page_id;

        public String getPhoto_album_id() {
            return photo_album_id;
        }

        public void setPhoto_album_id(String photo_album_id) {
            this.photo_album_id = photo_album_id;
        }

        public String getPhoto_album_title() {
            return photo_album_title;
        }

        public void setPhoto_album_title(String photo_album_title) {
            this.photo_album_title = photo_album_title;
        }

        public int getPhoto_album_count() {
            return photo_album_count;
        }

        public void setPhoto_album_count(int photo_album_count) {
            this.photo_album_count = photo_album_count;
        }

        public String getPhoto_album_brief() {
            return photo_album_brief;
        }

        public void setPhoto_album_brief(String photo_album_brief) {
            this.photo_album_brief = photo_album_brief;
        }

        public String getPhoto_album_tag() {
            return photo_album_tag;
        }

        public void setPhoto_album_tag(String photo_album_tag) {
            this.photo_album_tag = photo_album_tag;
        }

        public String getPhoto_album_logo() {
            return photo_album_logo;
        }

        public void setPhoto_album_logo(String photo_album_logo) {
            this.photo_album_logo = photo_album_logo;
        }

        public String getPhoto_album_logo2() {
            return photo_album_logo2;
        }

        public void setPhoto_album_logo2(String photo_album_logo2) {
            this.photo_album_logo2 = photo_album_logo2;
        }

        public String getPhoto_album_logo3() {
            return photo_album_logo3;
        }

        public void setPhoto_album_logo3(String photo_album_logo3) {
            this.photo_album_logo3 = photo_album_logo3;
        }

        public String getPhoto_album_url() {
            return photo_album_url;
        }

        public void setPhoto_album_url(String photo_album_url) {
            this.photo_album_url = photo_album_url;
        }

        public String getPhoto_album_focus_date() {
            return photo_album_focus_date;
        }

        public void setPhoto_album_focus_date(String photo_album_focus_date) {
            this.photo_album_focus_date = photo_album_focus_date;
        }

        public String getPhoto_album_source() {
            return photo_album_source;
        }

        public void setPhoto_album_source(String photo_album_source) {
            this.photo_album_source = photo_album_source;
        }

        public String getPhoto_album_primary_page_id() {
            return photo_album_primary_page_id;
        }

        public void setPhoto_album_primary_page_id(String photo_album_primary_page_id) {
            this.photo_album_primary_page_id = photo_album_primary_page_id;
        }
    }
}
