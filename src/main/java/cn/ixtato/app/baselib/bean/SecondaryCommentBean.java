/*
 * Maps the comment-tree answer onto nested plain types: the top level carries code and data, data
 * carries total and a list of Content, and each Content carries a count and a list of Info
 * comments. The setters on Content and Info let code build or change entries after the answer has
 * been read.
 */
package cn.ixtato.app.baselib.bean;

import java.util.List;

/**
 * Comment tree (comment/gettree). code 0 is success; data.total is the count as text and each
 * Content holds its comment as the first entry of info.
 */
public class SecondaryCommentBean {

    /**
     * An int here, compared with 0 for success.
     */
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Text, so a caller needs to parse it before counting with it.
         */
        private String total;
        private List<Content> content;

        public String getTotal() {
            return total;
        }

        public List<Content> getContent() {
            return content;
        }
    }

    public static class Content {

        private String count;
        /**
         * Null when unset; get(0) on a null or empty list throws.
         */
        private List<Info> info;

        public void setCount(String count) {
            this.count = count;
        }

        public List<Info> getInfo() {
            return info;
        }

        public void setInfo(List<Info> info) {
            this.info = info;
        }
    }

    /**
     * One comment; dateline is in seconds, agree is the like count.
     */
    public static class Info {

        private String pid;
        private String tid;
        private String authorid;
        private String author;
        private String avatar;
        private String message;
        /**
         * Seconds as text; Java dates take milliseconds, so "1500000000" becomes 1500000000000 ms.
         */
        private String dateline;
        private int agree;

        public String getPid() {
            return pid;
        }

        public String getTid() {
            return tid;
        }

        public String getAuthorid() {
            return authorid;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public int getAgree() {
            return agree;
        }

        public void setAgree(int agree) {
            this.agree = agree;
        }
    }
}
