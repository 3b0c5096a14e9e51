package cn.ixtato.app.baselib.bean;

/**
 * Account id returned by the WeChat follow-up URL.
 */
public class WeiChatID {

    private String user_seq_id;

    public String getUser_seq_id() {
        return user_seq_id;
    }
}
