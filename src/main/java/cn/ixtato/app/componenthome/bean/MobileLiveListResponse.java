package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Two lists share this bean: the English live tab reads the top-level list of LiveEnBean, the
 * mobile live list (moveVideo) reads data.flow[0] with its title and DataBean entries.
 */
public class MobileLiveListResponse implements Serializable {

    public ArrayList<LiveEnBean> list;
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private List<Flow> flow;

        public List<Flow> getFlow() {
            return flow;
        }
    }

    public static class Flow implements Serializable {

        private String title;
        private List<DataBean> list;

        public String getTitle() {
            return title;
        }

        public List<DataBean> getList() {
            return list;
        }
    }

    /**
     * One entry of the mobile live list; type/stype say what a tap opens.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String title;
        private String type;
        private String stype;
        private String des;
        private String time;
        private String image;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getStype() {
            return stype;
        }

        public String getDes() {
            return des;
        }

        public String getTime() {
            return time;
        }

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * One live channel of the English live tab.
     */
    public static class LiveEnBean implements Serializable {

        public String id;
        public String title;
        public String des;
        public String image;
        public String url;
    }
}
