package cn.ixtato.app.componentaccount.bean;

import java.util.List;

/**
 * Answer of commonOpinion: status "4000" and one DataBean per question.
 */
public class CommonQuestionModle {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One question (title) with its answer (content).
     */
    public static class DataBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
