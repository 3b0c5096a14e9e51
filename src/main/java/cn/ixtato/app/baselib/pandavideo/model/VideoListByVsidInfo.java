/*
 * Parsed videolistByIdV2 answer: a status plus Data, whose count is the episode total and whose
 * video list is one page of PlayVodByVsidEntity.
 */
package cn.ixtato.app.baselib.pandavideo.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of videolistByIdV2: status "4000", data.count episodes in all and a page in data.video.
 */
public class VideoListByVsidInfo implements Serializable {

    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        /**
         * Covers every episode, not just this page, so comparing it with the number already loaded
         * tells whether more pages remain.
         */
        private int count;
        private List<PlayVodByVsidEntity> video;

        public int getCount() {
            return count;
        }

        public List<PlayVodByVsidEntity> getVideo() {
            return video;
        }
    }
}
