/*
 * Holds the JSON answer of the recommended-videos request: a status string and a list of entries,
 * each with id, title, image address and length as strings.
 */
package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of excellentIntroduction: status "4000" and the recommended videos.
 */
public class ExcellentRecommendInfo implements Serializable {

    private String status;
    /**
     * Nothing here initialises the list, so it stays null unless the answer fills it.
     */
    private List<ExcellentRecommend> data;

    public String getStatus() {
        return status;
    }

    public List<ExcellentRecommend> getData() {
        return data;
    }

    /**
     * One recommended video; id is its vid, time its length.
     */
    public static class ExcellentRecommend implements Serializable {

        private String id;
        private String title;
        private String image;
        private String time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getTime() {
            return time;
        }
    }
}
