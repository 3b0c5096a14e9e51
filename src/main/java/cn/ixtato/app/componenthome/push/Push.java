/*
 * Registers the app with Xiaomi push once per process and turns a tapped notification's type, id
 * and title into the screen to open. init builds the single instance. Its constructor keeps the
 * application context in a static field and registers only when the "recPush" preference in "user"
 * is true, which it is by default. The receiver then calls uploadPushToken with the registration
 * id, which is broadcast inside the app. On a click the receiver calls prepare, which stores the
 * values in static fields and starts HomeActivity. parsePush maps a type to its activity and, for
 * any non-empty type other than 1, clears those static fields. uploadPushToken and setPushSwitch
 * read the static context, so init must have run first.
 */
package cn.ixtato.app.componenthome.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.componenthome.ui.DemandPlayActivity;
import cn.ixtato.app.componenthome.ui.FunPicDetailActivity;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.LiveFullPlayActivity;
import cn.ixtato.app.componenthome.ui.LivePlayActivity1;
import cn.ixtato.app.componenthome.ui.MobileLivePlayActivity;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class Push {
    /**
     * Set only by the constructor, so getInstance returns null until init has run.
     */
    private static Push instance = null;
    private String appId;
    private String appKey;
    /**
     * Static so the static methods can reach it; it holds the application context, which lives as
     * long as the process and so keeps no activity alive.
     */
    private static Context context;
    /**
     * Guards init; it becomes true only after the constructor returns, and from then on init does
     * nothing in this process.
     */
    private static boolean isInit = false;
    private static final String TAG = "Push";
    public static String SP_HUAWEI_PUSH = "spHuaweiPush";
    public static String SP_HUAWEI_PUSH_TIME = "spHuaweiPushTime";
    public static String SP_HUAWEI_PUSH_TYPE = "spHuaweiPushType";
    public static String SP_HUAWEI_PUSH_ID = "spHuaweiPushId";
    public static int CHANNEL_HUAWEI = 1;
    public static int CHANNEL_XIAOMI = 2;

    /**
     * Values of the last clicked push, written by prepare and reset to empty strings by parsePush;
     * they start as empty strings.
     */
    public static String type = "";
    public static String id = "";
    public static String title = "";
    private int huaweiErrCount = 0;
    private final int MAX_ERR = 10;

    public Push(Context c, String id, String key) {
        appId = id;
        appKey = key;
        context = c.getApplicationContext();
        instance = this;

        // The preference is read from the "user" file with a default of true, so a user who never
        // changed the setting is registered.
        boolean recPush = SPUtils.getBooleanPreference("user", "recPush", true);
        if (recPush) {
            rigXiaomi();
        }
    }

    /**
     * Only the first call builds the instance; later calls with another id or key are ignored.
     */
    public static void init(Context c, String id, String key) {
        if (!isInit) {
            Log.d(TAG, "Push 推送初始化");
            new Push(c, id, key);
            isInit = true;
        }
    }

    public static Push getInstance() {
        return instance;
    }

    //小米注册
    private void rigXiaomi() {
        // The app can run in more than one process; registerPush is called only where shouldInit
        // confirms the main process, while the logger below is installed in every process that
        // gets here.
        if (shouldInit()) {
            Log.d(getClass().getSimpleName(), "rigXiaomi");
            MiPushClient.registerPush(context, appId, appKey);
        }
        // Sends the SDK's log output to Logcat under TAG; the tag the SDK supplies is ignored.
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        Logger.setLogger(context, newLogger);
    }

    /**
     * Looks for the running-process entry with this pid and checks that its name equals the
     * package name, which Android uses as the default main process name; returns false when no
     * entry matches.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();

        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    //广播推送token
    public static void uploadPushToken(String pushWay, String token) {
        // Requires init to have run first, since the static context is only set by the
        // constructor. The broadcast action is "token", with the token and pushWay as extras; it
        // goes to this app's own receivers only.
        Intent intent = new Intent("token");
        intent.setPackage(context.getPackageName());
        intent.putExtra("token", token);
        intent.putExtra("pushWay", pushWay);
        context.sendBroadcast(intent);
        Log.e("CXP", token);
    }

    //点击推送后预处理
    public static void prepare(Context c, String type, String id, int channel, String title) {
        // Every click goes through HomeActivity first, with type, id and title as extras.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.setClass(c, HomeActivity.class);

        // The same values are also kept in the static fields, where parsePush later clears them.
        Push.type = type;
        Push.id = id;
        Push.title = title;

        // c may be a receiver's context rather than an activity, and starting an activity from
        // such a context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);

    }

    //推送开关
    public void setPushSwitch(boolean open){
        // Turning on resumes push and registers again, still only in the main process; turning off
        // pauses and then unregisters.
        if (open){
            MiPushClient.resumePush(context,null);
            rigXiaomi();
        }else {
            MiPushClient.pausePush(context,null);
            MiPushClient.unregisterPush(context);
        }
    }

    //解析推送
    public static void parsePush(Context context, String type, String id, String title) {
        /**
         * 1|应用首页
         * 2|H5指定页面（id作为detailId传入）
         * 3|高清趣图详情
         * 4|活动点播播放页，id是活动点播的ID
         * 5|视频点播播放页，id是视频点播的ID
         * 6|移动直播播放页，id是直播频道ID
         * 7|专题页面 id是专题地址
         * 8|竖屏直播间  id是直播频道ID
         * 9|横屏直播间  id是直播频道ID
         */
        if (!TextUtils.isEmpty(type)) {
            // A null or empty type does nothing at all.
            Intent intent = new Intent();
            // Type 1 only sets the target: the start and the reset below sit in the else branch,
            // so for type 1 nothing is started here and the static fields keep their values.
            if ("1".equals(type)) {
                //跳转首页
                intent.setClass(context, HomeActivity.class);
            } else {
                if ("2".equals(type)) {
                    //H5指定页面
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("title", title);
                    // The id reaches the web page as its detailId extra.
                    intent.putExtra("detailId", id);
                } else if ("3".equals(type)) {
                    //高清趣图
                    intent.setClass(context, FunPicDetailActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("album_id", id);
                } else if ("4".equals(type)) {
                    //活动点播
                    //跳转活动播放页
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    // Types 4 and 5 both open DemandPlayActivity with a PlayDoInfo under "play":
                    // type 4 puts the id in vid with video type 1, and type 5 puts it in videosId
                    // with video type 2.
                    playDoInfo.setVid(id);
                    playDoInfo.setVideoType(1);
                    playDoInfo.setTitle(title);
                    intent.setClass(context, DemandPlayActivity.class);
                    intent.putExtra("play", playDoInfo);
                } else if ("5".equals(type)) {
                    //视频点播
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVideosId(id);
                    playDoInfo.setVideoType(2);
                    playDoInfo.setTitle(title);
                    intent.setClass(context, DemandPlayActivity.class);
                    intent.putExtra("play", playDoInfo);
                } else if ("6".equals(type)) {
                    //移动直播
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    // Types 6, 8 and 9 build the same PlayDoInfo, with vid and title, under "live"
                    // and differ only in the activity they open.
                    playDoInfo.setVid(id);
                    playDoInfo.setTitle(title);
                    intent.setClass(context, MobileLivePlayActivity.class);
                    intent.putExtra("live", playDoInfo);
                } else if ("7".equals(type)) {
                    //专题页面
                    intent.setClass(context, H5Activity.class);
                    // For type 7 the id itself is the page address.
                    intent.putExtra("url", id);
                    intent.putExtra("title", title);
                } else if ("8".equals(type)) {
                    //竖屏直播间
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVid(id);
                    playDoInfo.setTitle(title);
                    intent.setClass(context, LivePlayActivity1.class);
                    intent.putExtra("live", playDoInfo);
                } else if ("9".equals(type)) {
                    //横屏直播间
                    PlayDoInfo playDoInfo = new PlayDoInfo();
                    playDoInfo.setVid(id);
                    playDoInfo.setTitle(title);
                    intent.setClass(context, LiveFullPlayActivity.class);
                    intent.putExtra("live", playDoInfo);
                }
                // A type outside 2 to 9 names no screen, so nothing is started for it.
                if (intent.getComponent() != null) {
                    context.startActivity(intent);
                }
                // Clears what prepare stored for every non-empty type other than 1, whether or not
                // a screen was started.
                Push.type = "";
                Push.id = "";
                Push.title = "";
            }
        }
    }


}
