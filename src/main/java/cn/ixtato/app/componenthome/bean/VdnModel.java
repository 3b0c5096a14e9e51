/*
 * Wraps the config answer, where data holds a list of type and url pairs, one player API address
 * per type. No lookup by type is done here: getList returns the list as held, or null when absent.
 */
package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * VDN config: data.list gives the player API URLs by type ("video", "live").
 */
public class VdnModel implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private String type;
            private String url;

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
