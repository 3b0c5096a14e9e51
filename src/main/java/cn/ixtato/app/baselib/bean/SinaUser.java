package cn.ixtato.app.baselib.bean;

/**
 * Weibo user (users/show): screen name and large avatar.
 */
public class SinaUser {

    private String name;
    private String avatar_large;

    public String getName() {
        return name;
    }

    public String getAvatar_large() {
        return avatar_large;
    }
}
