package cn.ixtato.app.baselib.pandavideo.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of videolistByVideoId: status "4000"; video holds the requested episode (videoInfo), a
 * page of its programme (videoList), the episode total and the programme name (column).
 */
public class VideoListByVidInfo implements Serializable {

    private String status;
    private Video video;

    public String getStatus() {
        return status;
    }

    public Video getVideo() {
        return video;
    }

    public static class Video implements Serializable {

        private int total;
        private Column column;
        private PlayVodByVidEntity videoInfo;
        private List<PlayVodByVidEntity> videoList;

        public int getTotal() {
            return total;
        }

        public Column getColumn() {
            return column;
        }

        public PlayVodByVidEntity getVideoInfo() {
            return videoInfo;
        }

        public List<PlayVodByVidEntity> getVideoList() {
            return videoList;
        }
    }

    public static class Column implements Serializable {

        private String name;

        public String getName() {
            return name;
        }
    }
}
