/*
 * Holds the JSON answer of the home configuration: a status string and a Data. The Data carries
 * the floating Image, with its tap target and title, and an Iscoment holding a status and an
 * untyped list. AndroidData is a separate shape for image tabs, with a picture base address, a
 * title colour, file names and each tab's normal and selected images; nothing in Data refers to
 * it.
 */
package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of homeConfig: status "4000"; data.image is the floating picture of the home page,
 * data.iscoment the comment switch. AndroidData describes image tabs.
 */
public class HomeConfigResponse implements Serializable {

    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private Image image;
        /**
         * The comment switch is carried by the status string inside this object, not by the outer
         * status.
         */
        private Iscoment iscoment;

        public Image getImage() {
            return image;
        }

        public Iscoment getIscoment() {
            return iscoment;
        }
    }

    /**
     * Floating picture; type/stype/id/url say what a tap opens.
     */
    public static class Image implements Serializable {

        /**
         * fullImage is the address of the picture itself, apart from url, which belongs to the tap
         * target.
         */
        private String fullImage;
        private String type;
        private String stype;
        private String id;
        private String url;
        private String title;

        public String getFullImage() {
            return fullImage;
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

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class Iscoment implements Serializable {

        private String status;
        /**
         * Elements are typed Object, so every use must cast or inspect them.
         */
        private List<Object> list;

        public String getStatus() {
            return status;
        }

        public List<Object> getList() {
            return list;
        }
    }

    /**
     * Tab pictures: picUrl/fileName[1].f_name/fileName[1].f_name_&lt;tab image&gt;.
     */
    public static class AndroidData implements Serializable {

        private String picUrl;
        private String titleColor;
        /**
         * As the class comment shows, entry 1, not entry 0, holds the f_name used to build tab
         * image paths, so the list needs at least two entries.
         */
        private List<FileName> fileName;
        private List<Tab> tab;

        public String getPicUrl() {
            return picUrl;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public List<FileName> getFileName() {
            return fileName;
        }

        public List<Tab> getTab() {
            return tab;
        }

        public static class FileName implements Serializable {

            private String f_name;

            public String getF_name() {
                return f_name;
            }
        }

        public static class Tab implements Serializable {

            private String title;
            private String image;
            /**
             * xzimage is the tab's second picture beside image; this class does not choose between
             * them.
             */
            private String xzimage;

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public String getXzimage() {
                return xzimage;
            }
        }
    }
}
