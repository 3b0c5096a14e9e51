/*
 * Abstract base for video player screens: it declares the playback, sharing, collection, danmu and
 * extraction-list hooks that subclasses implement, and supplies the lifecycle handling they share.
 * A connectivity receiver is registered on resume once isFirstrequestVod is false and unregistered
 * on destroy. While the screen is in front, a lost network clears isPlayFlag and calls
 * noNetShow(), and a restored one calls play() only if that flag was cleared. A one-minute Timer
 * only holds isBufferingTimer true until it fires or is cancelled, and a transparent dialog can
 * block input and be closed 1.5 seconds later through countDown().
 */
package cn.ixtato.app.baselib.en.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.WindowManager;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.baseinterface.SetPlayState;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

abstract public class BaseVideoActivity extends BaseActivity implements SetPlayState {
    public long curPlayJinDu; //播放进度
    public boolean isPlay;
    private UserManager mUserManager = UserManager.getInstance();

    protected ShareController shareController;
    protected IntetnetReceiver internetVolumeReceiver;
    protected boolean isRegisterReceiver = false;
    protected boolean isPause;
    protected boolean isFirstrequestVod = true;//是否是刚进来请求数据
    protected Timer mPlayingBufferingTimer;
    protected PlayingBufferingTimerTask mPlayingBufferingTimerTask;
    protected boolean isCheckNetWork = true;    //是否检查网络
    private boolean isBufferingTimer = false;

    /**
     * Starts at -2 so that isInPlayingState() reports false until a subclass stores a real state.
     */
    public int curUserPlayState = -2; //用户当前播放状态
    public int curSysTemPlayState = -2; //系统当前播放状态 ,播放异常,播放完成,loading

    public boolean isLandGoLogin = false;  //点赞跳转登录
    public boolean isNowRecordGifCut = false; //分享生成gif图成功
    public boolean isGotoPlayPage = false; //是否前往播放器界面
    public boolean isGotoSharePage = false; //是否后台点击分享继续播放
    public boolean isChangeQualityByNet = false;
    public boolean isChangeNoNet = false;

    public boolean isGoshareSina = false;   //是否是微博分享跳转
    private boolean isInFront = true;
    protected boolean isPlayFlag = true;
    public boolean isNotNetWork=false;

    public abstract void play();   //播放

    public abstract void doPause(); //暂停系统命令

    public abstract void doPauseWithUserState(); //暂停用户加状态

    public abstract void showNetworkChangeDialgo();  //切换弹框

    public abstract void sureMobilePlay();  //点击确定播放

    public abstract void onShare(String from, String pos); //分享

    public abstract void onCollect(); //收藏

    public abstract void noNetShow(); //无网显示

    public abstract void onPlayNext(boolean isNow);

    /**
     * 展示提取程序单
     */
    public void onVideoList() {
    }

    /**
     * 通过提取视频   播放点击
     */
    public abstract void onItemClickExtract(PlayVodByVidEntity vodByVidEntity, PlayVodByVsidEntity vodByVsidEntity, int position, boolean isNow);

    /**
     * 通过提取 直播 播放点击
     */
    public abstract void onItemClickExtract(PlayLiveEntity playLiveEntity, int position, boolean isNow);

    /**
     * 点赞
     */
    public void onPraise() {
    }



    public void onShareEn() {
    }


    public void switchQuality(String quality, int from) {
    }

    public abstract boolean isCheckNetWork(); //是否有网络请求，加载弹框

    public abstract boolean getCollectState();  //收藏状态

    public abstract boolean isDoShare();   //是否是分享逻辑

    public abstract boolean isLlNoNetShow();  //是否展示无网，不为null，空

    public abstract void againRequest();  // 再次请求

    public abstract void onLoadDown();

    public abstract void onRequestDanmu(int count);

    public abstract void onSendDanmu(String danmu);

    public void tryUpdate() {
    }

    public abstract void setRotateEnable(boolean isenable);

    public PlayLiveEntity getCurPlayLiveEntity() {//当前播放的 Live实体
        return null;
    }

    public abstract List<PlayLiveEntity> getPlayLiveEntities();

    public abstract List<PlayVodByVidEntity> getPlayVodByVidEntities();//当前播放的Vod实体

    public PlayDoInfo getPlayDoInfo() {//当前播放的js实体;
        return null;
    }

    public Object getDemandCurEntity() {//当前播放的点播实体;
        return null;
    }

    public abstract List<PlayVodByVsidEntity> getPlayVodByVsidEntities();

    public abstract int getCurrentPlayIndex();

    public void videoResume() {
    }

    private Dialog touMingLoadDialog;  //虚拟dialog

    public abstract int getExtractCurrentPage();

    public int getExtractTotal() {
        return 0;
    }

    public void getVideoListByVsid(int currentPage, boolean isNext) {
    }

    public void getVideoListByVid(int currentPage, boolean isNext) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, the receiver ignores every broadcast but a drop, which only clears
        // isPlayFlag, so reconnecting after resume calls play().
        isInFront = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // The first resume skips registration, so no connectivity broadcasts arrive until
        // isFirstrequestVod has been set to false and the screen resumes again.
        if (!isFirstrequestVod) {
            registerInterVolume();
        }
        // Set before super.onResume() so a broadcast delivered during resume is already handled as
        // a foreground one.
        isInFront = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and a visible dialog dismissed before super.onDestroy(),
        // because a dialog still showing on a destroyed activity leaks its window.
        doUnregisterReceiver();
        if (touMingLoadDialog != null && touMingLoadDialog.isShowing()) {
            touMingLoadDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The isRegisterReceiver guard makes repeated calls harmless; unregistering a receiver that is
     * not registered would throw IllegalArgumentException.
     */
    protected synchronized void doUnregisterReceiver() {
        if (internetVolumeReceiver != null && isRegisterReceiver) {
            LogUtil.LogD("enter unregisterReceiver =");
            unregisterReceiver(internetVolumeReceiver);
            isRegisterReceiver = false;
        }
    }

    /**
     * Shares the lock with doUnregisterReceiver; the flag stops a second resume from registering a
     * duplicate receiver, while each new registration replaces internetVolumeReceiver with a fresh
     * instance.
     */
    protected synchronized void registerInterVolume() {
        LogUtil.LogD("enter isRegisterReceiver =" + isRegisterReceiver);
        if (!isRegisterReceiver) {
            LogUtil.LogD("enter registerInterVolume");
            internetVolumeReceiver = new IntetnetReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(internetVolumeReceiver, filter);
            isRegisterReceiver = true;
        }
    }

    /**
     * 网络  无网 改变监听
     */
    class IntetnetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                int nettype = FunctionUtils.getNetworkState(context);
                // In the background a drop only records the loss, with no toast and no UI change.
                if (!isInFront && nettype == FunctionUtils.NETWORK_NONE) {
                    isPlayFlag = false;
                }
                if(isInFront) {
                    if (nettype == FunctionUtils.NETWORK_NONE) {
                        isPlayFlag=false;
                        ToastManager.show("No connection");
                        dismissLoadDialog();
                        noNetShow();  //无网展示
                    } else if (nettype == 1 || nettype == 4 || nettype == 5 || nettype == 2 || nettype == 3) {
                        // Playback restarts only after a recorded drop. For example, a drop sets
                        // isPlayFlag false, and the next connected broadcast calls play() and sets
                        // it true, so later broadcasts while still connected do not restart
                        // playback.
                        if(!isPlayFlag){
                            Log.e("CXP", "网络切换");
                            play();
                        }

                        isPlayFlag=true;
                        isNotNetWork=true;
                    }
                }
            }
        }
    }


    /**
     * Sets isCheckNetWork and isChangeNoNet before noNetShow(), so a subclass can read both flags
     * while building its no-network view.
     */
    protected synchronized void showINTER_NONET() {
        isCheckNetWork = true;
        isChangeNoNet = true;
        noNetShow();
    }

    public void closeShareDialog() {
        if (shareController != null) {
            shareController.closeShareDiaog();
            shareController.closeShareVideoDiao();
        }
    }

    /**
     * A call while the timer is pending is ignored. Otherwise any leftover timer is cleared first,
     * and a single task is scheduled 60,000 ms (1000 * 60) later.
     */
    public synchronized void startPlayingBufferingTimer() {
        if (!isBufferingTimer) {
            cancelPlayingBufferingTimer();
            isBufferingTimer = true;
            mPlayingBufferingTimer = new Timer();
            mPlayingBufferingTimerTask = new PlayingBufferingTimerTask();
            mPlayingBufferingTimer.schedule(mPlayingBufferingTimerTask, 1000 * 60);
        }
    }

    /**
     * Nulls the timer, its task and the flag even when nothing is scheduled, so
     * startPlayingBufferingTimer can always arm a new one afterwards.
     */
    public synchronized void cancelPlayingBufferingTimer() {
        isBufferingTimer = false;
        if (mPlayingBufferingTimer != null) {
            mPlayingBufferingTimer.cancel();
            mPlayingBufferingTimer = null;
        }
        if (mPlayingBufferingTimerTask != null) {
            mPlayingBufferingTimerTask.cancel();
            mPlayingBufferingTimerTask = null;
        }
    }

    private class PlayingBufferingTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's own thread. The synchronized cancel resets isBufferingTimer and
            // releases the timer, so the next start call schedules again.
            cancelPlayingBufferingTimer();
        }

    }

    //是否是播放中状态  暂停 和播放 结束这些不是肯定，其他是肯定的
    public boolean isInPlayingState() {
        // Only positive states other than 1, 6 and 7 count as playing. For example, -2 gives
        // false, 0 gives false, 6 gives false and 2 gives true.
        return curUserPlayState >= 0 && curUserPlayState != 0
                && curUserPlayState != 1
                && curUserPlayState != 6
                && curUserPlayState != 7;
    }

    /**
     * Any orientation other than landscape or portrait, such as undefined or square, leaves the
     * default string.
     */
    protected String getFangxiang() {
        Configuration conf = getResources().getConfiguration();
        String fangxiang = "undefined";
        switch (conf.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                fangxiang = "landscape";
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                fangxiang = "portrait";
                break;
        }
        return fangxiang;
    }

    /**
     * 展示虚拟dialog
     */
    public void showTouMingDialog() {
        // A dialog that is already showing is dismissed and replaced, so at most one transparent
        // dialog is visible. A BadTokenException from show(), thrown when the activity window can
        // no longer host a dialog, is logged instead of crashing.
        try {
            if (null != touMingLoadDialog && touMingLoadDialog.isShowing()) {
                touMingLoadDialog.dismiss();
                touMingLoadDialog = null;
            }
            touMingLoadDialog = new Dialog(this, R.style.dialog_transparent);
            touMingLoadDialog.setCanceledOnTouchOutside(false);
            touMingLoadDialog.setContentView(R.layout.layout_touming_dialog);
            try {
                touMingLoadDialog.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void dismissTouMingLoadDialog() {
        // Skips dismissal while the activity is finishing. If the dialog is not showing, the
        // reference is kept and is dismissed again in onDestroy only if it is showing then.
        if (null != touMingLoadDialog && touMingLoadDialog.isShowing() && !isFinishing()) {
            try {
                touMingLoadDialog.dismiss();
                touMingLoadDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void countDown() {
        // The interval equals the total duration, so onTick does no work and onFinish closes the
        // transparent dialog once, about 1,500 ms after start().
        CountDownTimer countDownTimer = new CountDownTimer(1500, 1500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismissTouMingLoadDialog();
            }
        };
        countDownTimer.start();
    }
}
