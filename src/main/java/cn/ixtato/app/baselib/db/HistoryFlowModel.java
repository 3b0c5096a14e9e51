package cn.ixtato.app.baselib.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One watched video of the play history (table HistoryFlowModel, columns in HistoryFlowModel_Table).
 * isCloud is "1" for a signed-in user's row, "0" for a guest's; playtime is seconds since the epoch;
 * position is the play position in seconds.
 */
public class HistoryFlowModel extends BaseModel {

    /** Primary key, given by the database on insert(). */
    public long id;
    public String pageurl;
    public String clienttype;
    public String isCloud;
    public int videoType;
    public String position;
    public String playtime;
    public String vid;
    public String videoimg;
    public String title;
    public String length;
    public String uid;
    public String ip;
}
