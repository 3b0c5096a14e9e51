/*
 * Holds one page of an album's videos: Data carries the album's total count and this page's
 * ItemListBean entries. Every field is read-only apart from ItemListBean's currentPlay, which has
 * a setter and marks the entry that is playing.
 */
package cn.ixtato.app.baselib.en.entity;

import java.util.List;

/**
 * Videos of one album (getVideoListByAlbumId): data.total and the page in data.itemList.
 */
public class VideoList {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * total counts every video of the album while itemList holds only this page, so itemList's
         * size can be below total.
         */
        private int total;
        private List<ItemListBean> itemList;

        public int getTotal() {
            return total;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        /**
         * One video; currentPlay is set by the player to mark the playing entry.
         */
        public static class ItemListBean {

            private String video_id;
            private String guid;
            private String video_title;
            private String video_url;
            private String video_image;
            private String video_length;
            /**
             * Defaults to false. Nothing here clears the flag on other entries, so marking a new
             * playing video means resetting the previous one too.
             */
            private boolean currentPlay;

            public String getVideo_id() {
                return video_id;
            }

            public String getGuid() {
                return guid;
            }

            public String getVideo_title() {
                return video_title;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getVideo_image() {
                return video_image;
            }

            public String getVideo_length() {
                return video_length;
            }

            public boolean isCurrentPlay() {
                return currentPlay;
            }

            public void setCurrentPlay(boolean currentPlay) {
                this.currentPlay = currentPlay;
            }
        }
    }
}
