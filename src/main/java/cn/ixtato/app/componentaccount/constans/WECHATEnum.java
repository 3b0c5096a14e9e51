package cn.ixtato.app.componentaccount.constans;

/**
 * WeChat open platform keys; toString() gives the value.
 */
public enum WECHATEnum {
    WX_APP_ID("YOUR_WECHAT_APP_ID");

    private final String value;

    WECHATEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
