// Stand-in for ShareSDK (MobSDK), a sign-in/share service that is not rebuilt here: no platform is installed or authorized.
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
