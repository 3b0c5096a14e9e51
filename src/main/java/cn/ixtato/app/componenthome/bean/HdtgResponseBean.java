/*
 * Holds the JSON answer of the banner list: a status string and one Data per banner, with title,
 * image, id, link and the type and stype codes.
 */
package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of hdtgList: status "4000" and the banner entries; type/stype say what a tap opens.
 */
public class HdtgResponseBean implements Serializable {

    private String status;
    private List<Data> data;

    public String getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {

        private String title;
        /**
         * type and stype stay as raw strings; this class does not map them to any action.
         */
        private String type;
        private String stype;
        private String id;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getStype() {
            return stype;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
