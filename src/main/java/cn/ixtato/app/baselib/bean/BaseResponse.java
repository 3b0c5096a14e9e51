package cn.ixtato.app.baselib.bean;

/**
 * Common answer: status "4000" for content actions, code "0" for comment agree, msg as text.
 */
public class BaseResponse {

    private String status;
    private String code;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
