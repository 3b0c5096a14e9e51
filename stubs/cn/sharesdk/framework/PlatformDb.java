// Stand-in for ShareSDK's stored platform account (MobSDK): nothing is ever authorized, so it holds no user.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userName;
    private String userIcon;
    private String token;

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }
}
