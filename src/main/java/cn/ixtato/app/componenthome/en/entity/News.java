/*
 * One list page parsed into plain fields. Each entry carries id, title, link, logo address and
 * focus date as strings, reached through getters only. getList returns the list as held, so an
 * answer without it gives null.
 */
package cn.ixtato.app.componenthome.en.entity;

import java.util.List;

/**
 * One page of the article list.
 */
public class News {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String itemId;
        private String itemTitle;
        private String itemUrl;
        private String itemLogoUrl;
        private String itemFocusDate;

        public String getItemId() {
            return itemId;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public String getItemUrl() {
            return itemUrl;
        }

        public String getItemLogoUrl() {
            return itemLogoUrl;
        }

        public String getItemFocusDate() {
            return itemFocusDate;
        }
    }
}
