/*
 * Maps the comment-list answer: status and msg as text, and data with an int total and a list of
 * Comment entries.
 */
package cn.ixtato.app.baselib.comment.bean;

import java.util.List;

/**
 * Comment list / danmu answer: status "4000", data.total and data.content.
 */
public class CommentInfo {

    private String status;
    private String msg;
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * An int here, unlike the text total of SecondaryCommentBean.
         */
        private int total;
        private List<Comment> content;

        public int getTotal() {
            return total;
        }

        public List<Comment> getContent() {
            return content;
        }
    }
}
