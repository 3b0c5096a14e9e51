package cn.ixtato.app.componenthome.bean;

import java.io.Serializable;

/**
 * Answer of comment/post; status "4000" means the comment was taken.
 */
public class CommitCommentResponse implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }
}
