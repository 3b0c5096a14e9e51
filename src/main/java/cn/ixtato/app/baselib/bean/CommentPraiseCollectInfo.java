package cn.ixtato.app.baselib.bean;

/**
 * Collect state of the shown content. An empty or "0" collect_id means not collected.
 */
public class CommentPraiseCollectInfo {

    private String collect_id;

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }
}
