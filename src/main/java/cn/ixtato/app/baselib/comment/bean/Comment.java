package cn.ixtato.app.baselib.comment.bean;

import java.util.List;

/**
 * One comment of a comment list. info holds the replies as plain maps (author, message ...);
 * when it is not empty the ticker shows its first entry.
 */
public class Comment {

    private String author;
    private String message;
    private String dateline;
    private int agree;
    private List<Object> info;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }

    public List<Object> getInfo() {
        return info;
    }
}
