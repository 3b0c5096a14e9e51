package cn.ixtato.app.baselib.bean;

/**
 * Answer of comment/post; status "4000" means the comment was taken.
 */
public class CommitNewCommentInfo {

    private String status;

    public String getStatus() {
        return status;
    }
}
