/*
 * Sends analytics to the Alnonia tracker library: wdCount reports a button click from a new
 * background thread, and the other methods drive one video session held in static fields. The
 * context-taking vdCount must run first; it builds a VideoInfo from a VideoModel, opens a VodPlay
 * or LivePlay session and records its kind in videoType. The Boolean/Status vdCount and
 * vdEndLoadCount then report loading and playing states to that session, onResume and onPause
 * toggle its visibility, and onDestroy ends it and clears the reference. Every method catches its
 * exceptions, so a call that hits a missing session ends quietly instead of crashing.
 */
package cn.ixtato.app.baselib.en.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.bean.LiveInfoProvider;
import cn.ixtato.app.baselib.bean.VideoModel;
import cn.ixtato.app.baselib.bean.VodInfoProvider;
import cn.ixtato.app.baselib.utils.Utils;

import com.alnonia.tracker.AlnoniaWebDissector;
import com.alnonia.videotracker.VideoTracker;
import com.alnonia.videotracker.entity.LiveMetaInfo;
import com.alnonia.videotracker.entity.VideoInfo;
import com.alnonia.videotracker.entity.VodMetaInfo;
import com.alnonia.videotracker.play.LivePlay;
import com.alnonia.videotracker.play.VodPlay;

import java.util.ArrayList;

/**
 * 统计工具
 */
public class CountEnUtils {

    /**
     * Builds page, module and behavior-type properties and posts one click event named by title,
     * on a new thread per call. context must be an Activity: otherwise the cast inside the try
     * throws and the event is dropped silently.
     */
    public static void wdCount(final Context context, final String page, final String module, final String title) {

        /**
         *按钮点击统计
         */

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String Page = Utils.getString(R.string.page);
                    String ModuleName = Utils.getString(R.string.module_name);
                    String BehaviorName = Utils.getString(R.string.behavior_type);
                    // Null or empty page and module are sent as "-", e.g. wdCount(ctx, "", "Home",
                    // "Play") reports page "-" and module "Home".
                    String pageTmp = "-";
                    String moduleTmp = "-";
                    if (null != page && page.length() != 0) {
                        pageTmp = page;
                    }

                    if (null != module && module.length() != 0) {
                        moduleTmp = module;
                    }
                    ArrayList<Pair<String, String>> properties = new ArrayList<>();
                    properties.add(new Pair<>(Page, pageTmp));
                    properties.add(new Pair<>(ModuleName, moduleTmp));
                    properties.add(new Pair<>(BehaviorName, Utils.getString(R.string.behavior_click)));
                    final AlnoniaWebDissector dissector = AlnoniaWebDissector.getInstance();
                    dissector.trackEvent((Activity) context, "-", title, "-", 200, properties);
                    Log.e(TAG, "事件名称：" + title + " | 页面：" + pageTmp + " | 模块名称：" + moduleTmp + " | 行为类型：点击 ");
                } catch (Exception e) {
                }
            }
        }).start();
    }



    /**
     * Opens a new tracking session for videoModel and stores it in mVodPlay when isVod is true or
     * mLivePlay when false, replacing whatever reference that field held.
     */
    public static void vdCount(Context context, VideoModel videoModel, Boolean isVod) {
        Context context2 = context.getApplicationContext();

        try {

            // videoType 0 means VOD and 1 means live; onResume, onPause and onDestroy choose their
            // branch from it. A null isVod throws on unboxing and is caught below, so no session
            // is stored.
            if (isVod) {
                videoType = 0;
            } else {
                videoType = 1;
            }
            VideoTracker videoTracker = VideoTracker.getInstance("YOUR_ALNONIA_VD_ID", "YOUR_ALNONIA_SD_ID", context2);
            videoTracker.setMfrs(android.os.Build.MODEL);//手机型号
            videoTracker.setDevice("Android");
            videoTracker.setChip("Android" + android.os.Build.VERSION.RELEASE);
            VideoInfo videoInfo = new VideoInfo(videoModel.getVid(), context2);
            videoInfo.VideoName = videoModel.getVdName();
            videoInfo.VideoUrl = videoModel.getVdUrl();
            videoInfo.Cdn = videoModel.getCdn();

            if (isVod) {
                videoInfo.VideoTVChannel = "-";
                // The VOD duration goes into the shared vdMetaInfo, which vdEndLoadCount later
                // passes to endPreparing; the live branch leaves liveMetaInfo untouched.
                vdMetaInfo.videoDuration = videoModel.getVideoDuration();
            } else {
                videoInfo.VideoTVChannel = videoModel.getLiveName();
            }

            videoInfo.setVideoWebChannel(videoModel.getlName());
            Log.e(TAG,"栏目名称："+videoModel.getlName());


            if (isVod) {
                VodInfoProvider mVoideInfoProvider = new VodInfoProvider();
                mVodPlay = videoTracker.newVodPlay(videoInfo, mVoideInfoProvider);
            } else {
                LiveInfoProvider mLiveInfoProvider = new LiveInfoProvider();
                mLivePlay = videoTracker.newLivePlay(videoInfo, mLiveInfoProvider);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }


    /**
     * 视频播放状态
     **/
    public enum Status {
        BEGIN_LOAD, END_COMPLETE, START_PLAY, PAUSE_PLAY, END_PLAY
    }

    private static final String TAG = "CXP";
    private static VodPlay mVodPlay = null;
    private static LivePlay mLivePlay = null;
    /**
     * Holds -1 until the first vdCount(Context, ...) call; while it is -1 the lifecycle methods
     * match no case and do nothing.
     */
    private static Integer videoType = -1;
    private static VodMetaInfo vdMetaInfo = new VodMetaInfo();
    private static LiveMetaInfo liveMetaInfo = new LiveMetaInfo();

    /**
     * 播放状态计数
     */
    public static void vdCount(Boolean isVod, Status bl) {

        // isVod chooses which stored session gets the event and must agree with the kind opened by
        // vdCount(Context, ...); a null session or a null bl throws inside the try and the event
        // is silently lost.
        try {
            switch (bl) {
                case BEGIN_LOAD:// 开始加载
                    if (isVod) {
                        mVodPlay.beginPreparing();
                    } else {
                        mLivePlay.beginPreparing();
                    }
                    Log.e(TAG, ">>>>>>>>>>>>>>>>>开始加载<<<<<<<<<<<<<<<");
                    break;
                case START_PLAY:// 开始播放
                    if (isVod) {
                        mVodPlay.onStateChanged("playing");
                    } else {
                        mLivePlay.onStateChanged("playing");
                    }
                    Log.e(TAG, ">>>>>>>>>>>>>>>>>开始播放<<<<<<<<<<<<<<<");
                    break;
                case PAUSE_PLAY:// 播放暂停
                    if (isVod) {
                        mVodPlay.onStateChanged("paused");
                    } else {
                        mLivePlay.onStateChanged("paused");
                    }
                    Log.e(TAG, ">>>>>>>>>>>>>>>>>播放暂停<<<<<<<<<<<<<<<");
                    break;
                case END_PLAY:// 播放完成
                    if (isVod) {
                        // END_PLAY reports stopped and ends the session but keeps the reference,
                        // unlike onDestroy, which also clears it.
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
     * 结束加载计数
     */

    public static void vdEndLoadCount(Boolean isVod, Boolean bl) {
        // bl is the load outcome handed to endPreparing: true logs success, false logs failure.
        // For VOD the meta info carries the duration stored by vdCount(Context, ...).
        try {
            if (isVod) {
                mVodPlay.endPreparing(bl, vdMetaInfo); // 加载完成
            } else {
                mLivePlay.endPreparing(bl, liveMetaInfo);
            }

            if (bl) {
                Log.e(TAG, ">>>>>>>>>>>>>>>>>加载完成<<<<<<<<<<<<<<<");
            } else {
                Log.e(TAG, ">>>>>>>>>>>>>>>>>加载失败<<<<<<<<<<<<<<<");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the event methods, the lifecycle methods pick the session from videoType instead of
     * an isVod argument, and skip a null session instead of relying on the catch.
     */
    public static void onResume() {
        try {
            switch (videoType) {
                case 0:
                    if (null != mVodPlay) {
                        mVodPlay.setVisibility(true);
                    }
                    break;
                case 1:
                    if (null != mLivePlay) {
                        mLivePlay.setVisibility(true);
                    }
                    break;

            }

        } catch (Exception e) {
        }


    }

    public static void onPause() {
        try {
            switch (videoType) {
                case 0:
                    if (null != mVodPlay) {
                        mVodPlay.setVisibility(false);
                    }
                    break;
                case 1:
                    if (null != mLivePlay) {
                        mLivePlay.setVisibility(false);
                    }
                    break;

            }

        } catch (Exception e) {
        }

    }

    /**
     * Ends the session and nulls its field, so later event calls hit a null session until
     * vdCount(Context, ...) runs again; videoType keeps its last value.
     */
    public static void onDestroy() {
        try {
            switch (videoType) {
                case 0:
                    if (null != mVodPlay) {
                        mVodPlay.endPlay();
                        mVodPlay = null;
                    }
                    break;
                case 1:
                    if (null != mLivePlay) {
                        mLivePlay.endPlay();
                        mLivePlay = null;
                    }
                    break;
            }
            Log.e(TAG, ">>>>>>>>>>>>>>>>>播放结束<<<<<<<<<<<<<<<");

        } catch (Exception e) {
        }
    }


}
