/*
 * Records analytics events and video playback sessions through a tracker library, keeping all
 * state in static fields shared by every caller. The wdCount and wdWCount methods build attribute
 * pairs (bottom-navigation label, module, behavior type, and for wdWCount a location) and send one
 * event tied to the given Activity. vdCount(Context, VideoModel, Boolean) opens a VOD or live play
 * session and stores its kind in videoType. The later status calls, vdEndLoadCount and the
 * lifecycle hooks act on that stored session, so it must be opened first. Every public method
 * swallows all exceptions, so a call made out of order or with bad input fails without any sign.
 */
package cn.ixtato.app.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.bean.LiveInfoProvider;
import cn.ixtato.app.baselib.bean.VideoModel;
import cn.ixtato.app.baselib.bean.VodInfoProvider;

import com.alnonia.tracker.AlnoniaWebDissector;
import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.entity.LiveMetaInfo;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.entity.VodMetaInfo;
import com.alnonia.videotracker.play.LivePlay;
import com.alnonia.videotracker.play.VodPlay;

import java.util.ArrayList;

public class CountUtils {
    //经纬数据埋点 追踪本地行为数据
    //记住只有Activity之间的行为才可以 所以dialog等之类的页面用不了
    private static final String TAG = "CXP";
    //bottom_navigation
    public static String bottomNavigation = "推荐";
    /**
     * When bottomNavigationT is non-empty it replaces bottomNavigation in every page event; with
     * bottomNavigation "推荐" and bottomNavigationT "" the event carries "推荐".
     */
    public static String bottomNavigationT = "";
    //分享按键测量比较特殊，需要外部提供此三个信息
    public static String videoShare = "";
    public static String shareModule = "";
    public static String shareContentName = "";
    //vod点播播放真实数据
    //Live直播播放真实数据
    private static VodPlay mVodPlay = null;
    /**
     * Only one session of each kind is held, and opening a new one overwrites the reference;
     * nothing in vdCount ends the earlier session.
     */
    private static LivePlay mLivePlay = null;

    //当前视频播放类型
    private static Integer videoType = -1;
    //vod点播数据元
    private static VodMetaInfo vdMetaInfo = new VodMetaInfo();
    //live直播数据元
    private static LiveMetaInfo liveMetaInfo = new LiveMetaInfo();

    /**
     * Playback stages accepted by vdCount(Boolean, Status); END_COMPLETE is accepted but reports
     * nothing.
     */
    public enum Status {
        BEGIN_LOAD,
        END_COMPLETE,
        START_PLAY,
        PAUSE_PLAY,
        END_PLAY
    }
    /**
     * 经纬数据埋点 追踪普通页面动作
     *
     * @param context
     * @param moduleName 模块名称（例如'话题'）
     * @param titleName  标题名称（例如'关于CNTV'）
     */
    public static void wdCount(Context context, String moduleName, String titleName) {
        try {
            // A null or empty module name is sent as "-".
            String mn = "-";
            if (!(moduleName == null || moduleName.length() == 0)) {
                mn = moduleName;
            }

            String btmNa = bottomNavigation;
            if (!(bottomNavigationT == null || bottomNavigationT.length() == 0)) {
                btmNa = bottomNavigationT;
            }
            ArrayList<Pair<String, String>> attrs = new ArrayList<>();
            attrs.add(new Pair<>(Utils.getString(R.string.bottom_navigation), btmNa));
            attrs.add(new Pair<>(Utils.getString(R.string.module_name), mn));
            // This overload always sends the behavior_click string; the four-argument overload
            // takes the behavior from the caller.
            attrs.add(new Pair<>(Utils.getString(R.string.behavior_type), Utils.getString(R.string.behavior_click)));
            // The cast needs an Activity; any other Context throws ClassCastException, the catch
            // discards it and no event is sent.
            AlnoniaWebDissector.getInstance().trackEvent((Activity) context, "-", titleName, "-", 200, attrs);
            // Logged at error level under tag CXP, and only when trackEvent returned without
            // throwing.
            Log.e(TAG, "底部导航：" + btmNa + " | 模块名称：" + mn + " | 行为类型：" + "点击" + " | 标题名称：" + titleName);
        } catch (Exception e) {
        }
    }

    /**
     * 经纬数据埋点 追踪普通页面动作
     *
     * @param context
     * @param moduleName 模块名称（例如'话题'）
     * @param titleName  标题名称（例如'关于CNTV'）
     * @param behaviorType  行为类型（例如'点击'）
     */
    public static void wdCount(Context context, String moduleName, String titleName, String behaviorType) {
        try {
            String mn = "-";
            if (!(moduleName == null || moduleName.length() == 0)) {
                mn = moduleName;
            }
            String btmNa = bottomNavigation;
            if (!(bottomNavigationT == null || bottomNavigationT.length() == 0)) {
                btmNa = bottomNavigationT;
            }
            ArrayList<Pair<String, String>> attrs = new ArrayList<>();
            attrs.add(new Pair<>(Utils.getString(R.string.bottom_navigation), btmNa));
            attrs.add(new Pair<>(Utils.getString(R.string.module_name), mn));
            // behaviorType is sent as given, with no "-" default, so a null stays null.
            attrs.add(new Pair<>(Utils.getString(R.string.behavior_type), behaviorType));
            AlnoniaWebDissector.getInstance().trackEvent((Activity) context, "-", titleName, "-", 200, attrs);
            Log.e(TAG, "底部导航：" + btmNa + " | 模块名称：" + mn + " | 行为类型：" + behaviorType + " | 标题名称：" + titleName);
        } catch (Exception e) {
        }
    }

    /**
     * 经纬数据埋点  追踪 滑动页面
     *
     * @param moduleName 模块名称（例如'话题'）
     * @param titleName  标题名称（例如'关于CNTV'）
     * @param location   位置（例如'1'）
     */
    public static void wdWCount(Context context, String moduleName, String titleName, String location) {
        try {
            String mn = "-";
            if (!(moduleName == null || moduleName.length() == 0)) {
                mn = moduleName;
            }
            String btmNa = bottomNavigation;
            if (!(bottomNavigationT == null || bottomNavigationT.length() == 0)) {
                btmNa = bottomNavigationT;
            }
            // Unlike the module name, the location gets no "-" default.
            String lct = location;
            ArrayList<Pair<String, String>> attrs = new ArrayList<>();
            attrs.add(new Pair<>(Utils.getString(R.string.bottom_navigation), btmNa));
            attrs.add(new Pair<>(Utils.getString(R.string.module_name), mn));
            attrs.add(new Pair<>(Utils.getString(R.string.location), lct));
            // Attribute order is navigation, module, location, behavior type.
            attrs.add(new Pair<>(Utils.getString(R.string.behavior_type), Utils.getString(R.string.behavior_click)));
            AlnoniaWebDissector.getInstance().trackEvent((Activity) context, "-", titleName, "-", 200, attrs);
            Log.e(TAG, "底部导航：" + btmNa + " | 模块名称：" + mn + " | 位置：" + lct + " | 行为类型：" + Utils.getString(R.string.behavior_click) + " | 标题名称：" + titleName);
        } catch (Exception e) {
        }
    }

    /**
     * 经纬视频埋点 创建播放追踪
     */
    public static void vdCount(Context context, VideoModel videoModel, Boolean isVod) {
        try {
            // isVod is a Boolean, so null throws NullPointerException on unboxing; the catch
            // swallows it, no session is created and videoType keeps its old value.
            if (isVod)
                videoType = 0;
            else
                videoType = 1;

            VideoTracker tracker = VideoTracker.getInstance("GVD-XXXXXX", "GSD-XXXXXX", context);
            VideoTracker.setMfrs(android.os.Build.MODEL);
            VideoTracker.setDevice("Android");
            // The chip string is "Android" joined directly to the OS release, e.g. release "10"
            // gives "Android10".
            VideoTracker.setChip("Android" + android.os.Build.VERSION.RELEASE);
            VideoInfo mInfo = new VideoInfo(videoModel.getVid(), context);
            mInfo.VideoName = videoModel.getVdName();
            mInfo.VideoUrl = videoModel.getVdUrl();
            mInfo.Cdn = videoModel.getCdn();

            // A VOD session gets "-" as its channel and its duration goes into the shared
            // vdMetaInfo; a live session takes the live name as its channel.
            if (isVod) {
                //点播需要为VideoTVChannel点播是 无此栏目
                mInfo.VideoTVChannel = "-";
                vdMetaInfo.videoDuration = videoModel.getVideoDuration();
            } else {
                mInfo.VideoTVChannel = videoModel.getLiveName();
            }

            //栏目
            mInfo.setVideoWebChannel(videoModel.getlName());
            Log.e(TAG, "栏目名称：" + videoModel.getlName());
            // Only the field matching isVod is replaced; the other kind keeps any session it
            // already held.
            if (isVod) {
                VodInfoProvider mVoideInfoProvider = new VodInfoProvider();
                mVodPlay = tracker.newVodPlay(mInfo, mVoideInfoProvider);
            } else {
                LiveInfoProvider mLiveInfoProvider = new LiveInfoProvider();
                mLivePlay = tracker.newLivePlay(mInfo, mLiveInfoProvider);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Needs an earlier vdCount(Context, ...) with the same isVod; otherwise the session field is
     * null, the NullPointerException is swallowed and the stage is lost.
     */
    public static void vdCount(Boolean isVod, Status status) {
        try {
            switch (status) {
                case BEGIN_LOAD:
                    // BEGIN_LOAD opens the preparing phase that vdEndLoadCount closes on the same
                    // session.
                    if (isVod) mVodPlay.beginPreparing();
                    else mLivePlay.beginPreparing();
                    Log.e(TAG, ">>>>>>>>>>>>>>>>>开始加载<<<<<<<<<<<<<<<");
                    break;
                case END_COMPLETE:
                    break;
                case START_PLAY:
                    if (isVod) mVodPlay.onStateChanged("playing");
                    else mLivePlay.onStateChanged("playing");
                    Log.e(TAG, ">>>>>>>>>>>>>>>>>开始播放<<<<<<<<<<<<<<<");
                    break;
                case PAUSE_PLAY:
                    if (isVod) mVodPlay.onStateChanged("paused");
                    else mLivePlay.onStateChanged("paused");
                    Log.e(TAG, ">>>>>>>>>>>>>>>>>播放暂停<<<<<<<<<<<<<<<");
                    break;
                case END_PLAY:
                    // "stopped" is sent before endPlay, and the field is kept, unlike onDestroy,
                    // so later status calls still reach this ended session.
                    if (isVod) {
                        mVodPlay.onStateChanged("stopped");
                        mVodPlay.endPlay();
                    } else {
                        mLivePlay.onStateChanged("stopped");
                        mLivePlay.endPlay();
                    }

                    Log.e(TAG, ">>>>>>>>>>>>>>>>>播放完成<<<<<<<<<<<<<<<");
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Closes the preparing phase with the success flag and the shared meta-info object; the
     * session must already exist and have been prepared.
     */
    public static void vdEndLoadCount(Boolean isVod, Boolean isSuccess) {

        try {
            if (isVod) {
                mVodPlay.endPreparing(isSuccess, vdMetaInfo);
            } else {
                mLivePlay.endPreparing(isSuccess, liveMetaInfo);
            }
            if (isSuccess) {
                Log.e(TAG, ">>>>>>>>>>>>>>>>>加载完成<<<<<<<<<<<<<<<");
            } else {
                Log.e(TAG, ">>>>>>>>>>>>>>>>>加载失败<<<<<<<<<<<<<<<");
            }
        } catch (Exception e) {
        }
    }

    //经纬埋点应用这样处理 加入后台等
    public static void onResume() {
        // Reports visibility only for the session of the current videoType; a null session or a
        // type of -1 does nothing.
        try {
            switch (videoType) {
                case 0:
                    if (mVodPlay != null)
                        mVodPlay.setVisibility(true);
                    break;
                case 1:
                    if (mLivePlay != null)
                        mLivePlay.setVisibility(true);
                    break;
            }
        } catch (Exception e) {
        }
    }

    public static void onPause() {
        try {
            switch (videoType) {
                case 0:
                    if (mVodPlay != null)
                        mVodPlay.setVisibility(false);
                    break;
                case 1:
                    if (mLivePlay != null)
                        mLivePlay.setVisibility(false);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ends and clears only the session of the current videoType; videoType itself is not reset and
     * the other kind's session stays.
     */
    public static void onDestroy() {
        try {
            switch (videoType) {
                case 0:
                    if (mVodPlay != null) {
                        mVodPlay.endPlay();
                        mVodPlay = null;
                    }
                    break;
                case 1:
                    if (mLivePlay != null) {
                        mLivePlay.endPlay();
                        mLivePlay = null;
                    }
                    break;
            }
            // Logged even when there was no session to end.
            Log.e(TAG, ">>>>>>>>>>>>>>>>>播放结束<<<<<<<<<<<<<<<");
        } catch (Exception e) {
        }
    }
}
