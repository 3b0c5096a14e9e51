package cn.ixtato.app.baselib.bean;

/**
 * Answer of user.getNickNameAndFace: code 0 on success, content holds nickname and avatar.
 */
public class UserBean {

    public int code;
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {

        private String nickname;
        private String userface;

        public String getNickname() {
            return nickname;
        }

        public String getUserface() {
            return userface;
        }
    }
}
