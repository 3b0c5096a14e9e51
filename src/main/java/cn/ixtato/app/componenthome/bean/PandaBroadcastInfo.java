/*
 * Plain holder for the article-list answer, read through getters only: a status string and a data
 * object with the total count and one page of article entries. Each entry keeps its id, title,
 * link, picture address and focus date as text. Nothing here checks status or pages the list;
 * callers read status and data.list themselves.
 */
package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of photoList (type 2): status "4000", data.total articles and a page in data.list.
 */
public class PandaBroadcastInfo implements Serializable {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * An int, so it reads as 0 when the answer carries no total.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One article; id opens it in the article page.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String title;
            private String url;
            private String picurl;
            /**
             * Kept as text exactly as received; any date parsing or formatting is left to whoever
             * shows it.
             */
            private String focus_date;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getFocus_date() {
                return focus_date;
            }
        }
    }
}
