package cn.ixtato.app.baselib.bean;

import java.util.List;

/**
 * Answer of the version check (svc30029); the first entry of data.android describes the newest
 * release.
 */
public class UpdateBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Android> android;

        public List<Android> getAndroid() {
            return android;
        }
    }

    /**
     * versionsNum is the version code as text; the other texts go to the update dialog.
     */
    public static class Android {

        private String versionsNum;
        private String versionsUrl;
        private String des;
        private String yesTxt;
        private String noTxt;
        private String image;
        private String mandatory;

        public String getVersionsNum() {
            return versionsNum;
        }

        public String getVersionsUrl() {
            return versionsUrl;
        }

        public String getDes() {
            return des;
        }

        public String getYesTxt() {
            return yesTxt;
        }

        public String getNoTxt() {
            return noTxt;
        }

        public String getImage() {
            return image;
        }

        public String getMandatory() {
            return mandatory;
        }
    }
}
