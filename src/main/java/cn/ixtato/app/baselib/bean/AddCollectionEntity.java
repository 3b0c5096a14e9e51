package cn.ixtato.app.baselib.bean;

/**
 * Answer of addCollection and getstatus: status "4000" on success and the collect_id of the
 * collection ("0" when the object is not collected).
 */
public class AddCollectionEntity {

    private String status;
    private String collect_id;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public String getMsg() {
        return msg;
    }
}
