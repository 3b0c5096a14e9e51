package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;

/**
 * Search (doSearch) results; Detail is one hit of the picture grid.
 */
public class SearchResponseBean implements Serializable {

    /**
     * One hit: title, image address, the number of pictures it holds (as text) and its page address.
     */
    public static class Detail implements Serializable {

        private String TITLE;
        private String IMAGELINK;
        private String IMAGE_FLAG;
        private String url;

        public String getTITLE() {
            return TITLE;
        }

        public String getIMAGELINK() {
            return IMAGELINK;
        }

        public String getIMAGE_FLAG() {
            return IMAGE_FLAG;
        }

        public String getUrl() {
            return url;
        }
    }
}
