// Stand-in for ShareSDK's platform (MobSDK): no account is authorized on it, and it shares nothing by itself.
package cn.sharesdk.framework;

public class Platform {
    private final String name;
    private final PlatformDb db = new PlatformDb();

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }
}
