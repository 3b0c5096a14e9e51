package cn.ixtato.app.componentaccount.bean;

/**
 * Account id returned by the Weibo follow-up URL.
 */
public class SinaOpenID {

    private String user_seq_id;

    public String getUser_seq_id() {
        return user_seq_id;
    }
}
