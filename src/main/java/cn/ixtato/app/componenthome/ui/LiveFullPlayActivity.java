/*
 * Plays one live channel full screen. The PlayDoInfo passed in the intent's "live" extra supplies
 * a vid, and requestLive turns it into a live-address request. The apiRequests handler receives
 * the resulting LiveData, builds a quality list from its HLS addresses, loads it into the player
 * and calls play(). play() and doNetVideoResume only start or resume playback after the share,
 * GIF-recording, top-activity and network checks pass. Pause and resume decisions rest on two
 * inherited fields, curUserPlayState and curSysTemPlayState: doPause writes 5 to
 * curSysTemPlayState, and -2 is written whenever no user state is held. The network callbacks
 * pause playback and switch the player's no-network or mobile-network overlays. Most playlist,
 * danmu and collect callbacks do nothing, because this screen holds a single channel.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaFullLiveVideo;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.VdnUtil;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.CommitCommentResponse;
import cn.ixtato.app.componenthome.video.entity.LiveData;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Reachable through the router path "/live/fulllive". All playback goes through the single
 * SampleIpandaFullLiveVideo view found in initView.
 */
@Route(path = "/live/fulllive")
public class LiveFullPlayActivity extends BaseLiveActivity implements View.OnClickListener {

    /**
     * Set in initView. Most methods below dereference it, so they must not run before initView.
     */
    private SampleIpandaFullLiveVideo videoPlayer;
    private Context mContext;
    FrameLayout mFlNotNet;
    ImageView mImgBack;
    /**
     * Handled by the response switch below, but no request in this class is sent with this tag.
     */
    private final int WHAT_COMMITCOMMENT = 1;
    /**
     * Used both as the request tag in requestLive and as the matching case in the response
     * handler.
     */
    private final int WHAT_GET_LIVE_DATA = 3;
    private PlayDoInfo playDoInfo;//直播 item 信息
    //是否成功请求到直播流的地址
    private boolean isSucReqLiveUrl = false;
    /**
     * Holds the hls2 address of the last successful live response; the "高清" quality entry plays
     * it.
     */
    private String livePath;
    private String p2pLocalUrl;//p2p使用的参数

    /**
     * Re-fetches the stream address only while no request has succeeded. It needs playDoInfo,
     * which only dealPageData sets.
     */
    @Override
    public void againRequest() {
        if (!isSucReqLiveUrl) {
            requestLive(playDoInfo);
        }
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.live_activity_full_live_play);
    }

    @Override
    public void initView() {
        videoPlayer = (SampleIpandaFullLiveVideo) findView(R.id.video_player);
        // Stretches the player to the inherited screenHeight so it fills the screen, whatever
        // height the layout declares.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        layoutParams.height = screenHeight;
        videoPlayer.setLayoutParams(layoutParams);
        mFlNotNet = (FrameLayout) findViewById(R.id.fl_no_net);
        // Tapping the no-network overlay retries the whole load once connectivity is back;
        // otherwise it only shows a toast.
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.checkNetworkInfo()) {
                    mFlNotNet.setVisibility(View.GONE);
                    dealPageData();
                } else {
                    ToastManager.showEn(getString(R.string.en_no_connection_t));
                }
            }
        });
        mImgBack = (ImageView) findViewById(R.id.iv_back_img);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });

        // initVideoPlayer configures videoPlayer, so it must run after the findView above.
        this.mContext = this;
        initVideoPlayer();
    }

    @Override
    public void listener() {

    }

    /**
     * Reads the channel from the "live" extra and starts the address request. The loading dialog
     * opened here is closed by the response handler for every outcome.
     */
    private void dealPageData() {
        LogUtil.LogI("进入全屏直播页");
        Intent intent = getIntent();
        if (intent != null) {
            playDoInfo = (PlayDoInfo) intent.getSerializableExtra("live");
            // With no extra, no request is sent and playDoInfo stays null.
            if (playDoInfo == null) {
                showToast(R.string.video_address_not_exist);
                return;
            }
            showLoadingDialog();
            requestLive(playDoInfo);
        } else {
            showToast(R.string.video_address_not_exist);
        }
    }

    /**
     * Loads only when connected. Otherwise it shows the overlay whose click handler calls
     * dealPageData later.
     */
    @Override
    public void logicDispose() {
        if (isConnected()) {
            dealPageData();
        } else {
            mFlNotNet.setVisibility(View.VISIBLE);
        }
    }


    private void setLiveUp(List<SwitchQualityModel> list) {
        // The list's order decides the order of the quality choices: the adaptive entry comes
        // first when present.
        videoPlayer.setUp(list, false, playDoInfo.getTitle());
    }

    @Override
    public void setRotateEnable(boolean isEnable) {

    }

    /**
     * 修改虚拟底部键值方法
     */
    private void hideBottomUIMenu() {
        // API levels 12 to 18 get View.GONE passed as the flag value. Level 19 and above get both
        // navigation-hiding flags combined.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide navigation bar
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public synchronized void play() {

        // Sharing and GIF recording pause the video on purpose, so play() must not restart it
        // underneath them.
        if (isDoShare() || isNowRecordGifCut) {
            return;
        }

        // Skips playback when another activity is in front, for example after a share or login
        // screen opened.
        if (!isTopActivity("cn.ixtato.app.componenthome.ui.LiveFullPlayActivity")) {
            return;
        }
        // The first call registers the network observer. A true result from checkNetwork then
        // stops the start, so the network prompt handles it.
        if (isFirstrequestVod) { //第一次请求视频的时候需要注册网络观察者
            registerInterVolume();
            isFirstrequestVod = false;
            if (checkNetwork()) {
                return;
            }
        }

        // 判断网络是否可用
        if (isCheckNetWork && (checkNetwork())) {
            return;
        }

        // Reached only when the network checks passed, or when sureMobilePlay cleared
        // isCheckNetWork.
        doNetVideoResume();

    }

    /**
     * Chooses among three cases. If the player is in a playing state and the saved user state is
     * 5, the user had paused, so playback stays paused. If only the system paused it
     * (curSysTemPlayState 5), playback resumes, or fully restarts when isChangeNoNet marks a
     * network loss. Otherwise playback starts from scratch. Example: the user pauses, onPause
     * saves 5, and on return play() keeps the video paused.
     */
    public void doNetVideoResume() {
        LogUtil.LogI("curUserPlayState =" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "curPlayJinDu =" + curPlayJinDu + "|" + isDoShare() + "|" + isNowRecordGifCut);
        if (isInPlayingState()) {
            if (curUserPlayState == 5) {
                doPause();
                // While sharing or recording, the saved user state is kept so a later call can
                // still honour it.
                if (!isDoShare() && !isNowRecordGifCut) {
                    curUserPlayState = -2;
                }

            } else if (curSysTemPlayState == 5) {
                if (!isDoShare() && !isNowRecordGifCut) {
                    isPause = false;
                    // After a network loss the old stream cannot simply resume, so startPlayLogic
                    // reopens it.
                    if (isChangeNoNet) {
                        isChangeNoNet = false;
                        videoPlayer.startPlayLogic();
                    } else {
                        videoPlayer.onVideoResume();
                    }
                    curUserPlayState = -2;
                }
            }
        } else {//现实重新播放
            videoPlayer.startPlayLogic();
            curUserPlayState = -2;
        }
    }

    @Override
    public void doPause() {
        // Pauses only an active player. Marking curSysTemPlayState 5 lets the resume paths tell a
        // system pause from a user pause.
        if (videoPlayer.isInPlayingState()) {
            videoPlayer.onVideoPause();
            curSysTemPlayState = 5;
        }
    }

    @Override
    public boolean isCheckNetWork() {
        return isCheckNetWork;
    }

    @Override
    public void doPauseWithUserState() {
        // Saves the player's state only when no user state is held (-2), so repeated calls never
        // overwrite the first one.
        if (curUserPlayState == -2 && videoPlayer.isInPlayingState()) {
            curUserPlayState = videoPlayer.getCurrentState();
        }
        doPause();
    }

    @Override
    public synchronized void showNetworkChangeDialgo() {

        // Saves the user state before pausing, then swaps the no-network overlay for the
        // mobile-network prompt.
        if (curUserPlayState == -2 && videoPlayer.isInPlayingState()) {
            curUserPlayState = videoPlayer.getCurrentState();
        }

        doPause();
        videoPlayer.toggleLayoutNoNet(View.GONE);
        videoPlayer.toggleLayoutNoWife(View.VISIBLE);

    }

    @Override
    public boolean isLlNoWifeShow() {
        return videoPlayer.isLayoutNoWifeShow();
    }

    @Override
    public boolean isLlNoNetShow() {
        return videoPlayer.isLayoutNoNetShow();
    }

    @Override
    public void sureMobilePlay() {
        // Clearing isCheckNetWork makes play() skip its network gate. Mobile playback then
        // switches quality with from = 1.
        isCheckNetWork = false;
        play();
        if (isPlay) {
            switchQuality("标清", 1);//移动网下播放默认标清
        }
    }

    @Override
    public void noNetShow() {

        ToastManager.show("网络无法连接，请检查网络");
        if (curUserPlayState == -2 && videoPlayer.isInPlayingState()) {
            curUserPlayState = videoPlayer.getCurrentState();
        }
        doPause();
        // Forces againRequest to re-fetch the address once the network returns.
        isSucReqLiveUrl = false;
        videoPlayer.toggleLayoutNoWife(View.GONE);
        videoPlayer.toggleLayoutNoNet(View.VISIBLE);
    }

    @Override
    public void showNetWifi() {
        // Hides both network overlays so the video surface shows again.
        videoPlayer.toggleLayoutNoNet(View.GONE);
        videoPlayer.toggleLayoutNoWife(View.GONE);
    }

    @Override
    public void switchQuality(String quality, int from) {
        videoPlayer.switchQuality(quality, from);
    }


    /***
     * 请求直播
     */
    public void requestLive(PlayDoInfo liveModel) {
        // A missing vid ends the attempt with a toast and sends no request.
        if (liveModel.getVid() == null) {
            dismissLoadDialog();
            showToast(R.string.video_data_deletion);
        } else {
            // Builds the channel value by adding the vid to a fixed prefix; it is also kept in
            // p2pLocalUrl.
            p2pLocalUrl = "pa://cctv_p2p_hd" + liveModel.getVid();
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("channel", p2pLocalUrl);
            reqMap.put("client", "androidapp");
            // The tsp value is turned into a string by concatenation, because the map only holds
            // strings.
            reqMap.put("tsp", VdnUtil.getTsp() + "");
            reqMap.put("vn", VdnUtil.getVn());
            reqMap.put("vc", VdnUtil.getVc());
            String url = IpandaApi.live;
            String lastUrl = DataParseUtil.appendParameter(url, reqMap);
            // The reply arrives in apiRequests' handler with whatTag WHAT_GET_LIVE_DATA, or with
            // what -1 on failure.
            apiRequests.getEntityKeyValueRequest(LiveData.class, lastUrl, WHAT_GET_LIVE_DATA);
        }

    }

    /**
     * The option list is set on the GSYVideoManager singleton, so it applies to every player
     * created through it, not only this one.
     */
    private void initVideoPlayer() {
        //设置是否采用安全方式访问
        VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
        // Lets the ijk player open the listed protocols, which HLS playlists and segments may
        // need.
        VideoOptionModel videoOptionModel2 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");
        VideoOptionModel videoOptionModel3 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 50);
        List<VideoOptionModel> videoOptionModels = new ArrayList<>();
        videoOptionModels.add(videoOptionModel);
        videoOptionModels.add(videoOptionModel2);
        videoOptionModels.add(videoOptionModel3);
        GSYVideoManager.instance().setOptionModelList(videoOptionModels);
        //是否需要隐藏actionbar
        videoPlayer.setFullHideStatusBar(true);
        videoPlayer.setFullHideActionBar(true);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.setShowPauseCover(true);
        videoPlayer.setShowFullAnimation(false);
        // Keeps the player locked in full screen. Its rotation follows the system setting rather
        // than the player's own auto-rotation.
        videoPlayer.setNeedLockFull(true);
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setRotateWithSystem(true);

        //设置返回键
        videoPlayer.getIvBack().setOnClickListener(this);

//      设置播放过程中的回调
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                // flag is cleared when preparation starts and set again in onAutoComplete.
                if (flag) {
                    flag = false;
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                Debuger.printfError("***** onPrepared **** " + objects[0]);             //title
                Debuger.printfError("***** onPrepared **** " + objects[1]);             //当前非全屏player
                super.onPrepared(url, objects);
                LogUtil.LogE("enter onPrepared");
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                LogUtil.LogE("enter onEnterFullscreen");
                Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);             //title
                Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);             //当前全屏player

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                LogUtil.LogE("enter onClickStopFullscreen");
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                LogUtil.LogE("enter onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                LogUtil.LogE("enter onClickResumeFullscreen");
            }

            // Only logs and shows a toast: no retry and no change of state happen here.
            @Override
            public void onPlayError(String url, Object... objects) {
                LogUtil.LogE("enter onPlayError");
                ToastManager.show("播放视频失败");
            }


            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                LogUtil.LogE("enter onAutoComplete");
                flag = true;
            }
        });

        // Lock taps are accepted without any extra action.
        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
            }
        });


        // Progress is only logged; no position is stored.
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Finishes the screen only for the view whose id is R.id.back.
        if (id == R.id.back) {
            onFinish();
        }
    }

    @Override
    protected void onPause() {
        // While sharing, recording or showing a network overlay, those paths already manage the
        // user state, so it is not saved here. Pausing and setting isPause always happen.
        if (!isDoShare() && !isNowRecordGifCut
                && !isLlNoNetShow()
                && !isLlNoWifeShow()) {
            if (curUserPlayState == -2 && videoPlayer.isInPlayingState()) {
                curUserPlayState = videoPlayer.getCurrentState();
            }
            LogUtil.LogI("enter onPause curUserPlayState=" + curUserPlayState);
        }
        doPause();
        super.onPause();
        isPause = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.LogI("直播中国onResume" + getFangxiang());
        // If the screen is not landscape, landscape is requested after 500 ms through a new
        // main-thread Handler.
        if (!getFangxiang().equals("landscape")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }, 500);
        }


        // Repeats doNetVideoResume's choice, with one difference: during sharing or recording a
        // system-paused video is paused again instead of resumed. The whole block is skipped while
        // a network overlay is shown.
        if (!isLlNoNetShow() && !isLlNoWifeShow()) {
            if (isInPlayingState()) {
                if (curUserPlayState == 5) {
                    if (!isNowRecordGifCut && !isDoShare()) {
                        curUserPlayState = -2;
                    }
                    doPause();
                } else if (curSysTemPlayState == 5) {
                    if (!isNowRecordGifCut && !isDoShare()) {
                        isPause = false;
                        if (isChangeNoNet) {
                            isChangeNoNet = false;
                            videoPlayer.startPlayLogic();
                        } else {
                            videoPlayer.onVideoResume();
                        }
                        curUserPlayState = -2;
                    } else {
                        doPause();
                    }
                }
            } else if (videoPlayer.getCurrentState() == 0
                    && !TextUtils.isEmpty(videoPlayer.mUrl)) {
                // An idle player (state 0) with a URL restarts only once a stream address has been
                // fetched successfully.
                if (isSucReqLiveUrl) {
                    videoPlayer.startPlayLogic();
                    curUserPlayState = -2;
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the returned intent to the Weibo share helper, which reports success, cancel or
        // failure through the toasts below.
        SinaShareUtils.onNewIntent(intent, new WbShareCallback() {

            @Override
            public void onWbShareSuccess() {

                ToastManager.show("分享成功");
            }

            @Override
            public void onWbShareCancel() {
                ToastManager.show("取消");

            }

            @Override
            public void onWbShareFail() {
                ToastManager.show("分享失败");

            }
        });
    }

    /**
     * Releases the view's player, the preview player and every video held by GSYVideoManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SinaShareUtils.onDestroy();
        //释放所有
        videoPlayer.release();
        GSYPreViewManager.instance().releaseMediaPlayer();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public boolean isDoShare() {
        // Returns false until videoPlayer exists, because lifecycle callbacks can call it before
        // initView.
        return videoPlayer != null ? videoPlayer.isFullShareLayoutShow() : false;
    }

    /**
     * The playlist, extraction and episode callbacks below do nothing or return null or 0, since
     * only one live channel plays here.
     */
    @Override
    public void onItemClickExtract(PlayLiveEntity playLiveEntity, int position, boolean isScroll) {

    }

    @Override
    public List<PlayLiveEntity> getPlayLiveEntities() {
        return null;
    }

    @Override
    public void onItemClickExtract(PlayVodByVidEntity playVodByVidEntity, PlayVodByVsidEntity playVodByVsidEntity, int curPlayPosition, boolean isScroll) {

    }

    @Override
    public List<PlayVodByVidEntity> getPlayVodByVidEntities() {
        return null;
    }

    @Override
    public List<PlayVodByVsidEntity> getPlayVodByVsidEntities() {
        return null;
    }

    @Override
    public int getCurrentPlayIndex() {
        return 0;
    }

    @Override
    public int getExtractCurrentPage() {
        return 0;
    }


    @Override
    public void onPlayNext(boolean isAuto) {
    }

    @Override
    public void onRequestDanmu(int curDanmuPage) {

    }

    @Override
    public void onSendDanmu(final String content) {

    }

    @Override
    public boolean getCollectState() {
        return false;
    }

    @Override
    public void onCollect() {

    }

    @Override
    public PlayDoInfo getPlayDoInfo() {
        // Null until dealPageData has read the intent extra.
        return playDoInfo;
    }

    @Override
    public void onShare(String platname, String picPath) {
        try {
            // Shares only when a screenshot path is given; an empty path does nothing. Its
            // callbacks ignore the result, and any exception is logged.
            if (!TextUtils.isEmpty(picPath)) {//截屏分享
                ShareSDKUtils shareSDKUtils = ShareSDKUtils.getInstance(this);
                if (shareSDKUtils != null) {
                    shareSDKUtils.setmShareCallback(new ShareSDKUtils.ShareCallback() {
                        @Override
                        public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {

                        }

                        @Override
                        public void shareError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void shareCancel(Platform platform, int i) {

                        }
                    });
                    shareSDKUtils.shareLocalImage(platname, picPath);
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("分享 error = " + e.toString());
        }


    }

    @Override
    public void onShareEn() {
    }

    @Override
    public void onPraise() {

    }

    @Override
    public void onVideoList() {
    }

    /**
     * Only logs the orientation and share state. Layout is not rebuilt on rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.LogI("enter 直播中国onConfigurationChanged isNowRecordGifCut =" + isNowRecordGifCut + "|isShare =" + isDoShare() + "isGotoSharePage ="
                + isGotoSharePage + "|isLandGoLogin =" + isLandGoLogin + "|" + Build.MODEL + "|" + Build.BRAND + "newConfig.orientation=" + newConfig.orientation);
    }

    @Override
    public void onLoadDown() {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Calls the lifecycle method directly, so the orientation request and resume logic of onResume
     * run again.
     */
    @Override
    public void onPlayResume() {
        onResume();
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public int onPlayDestroy() {
        return 0;
    }

    /**
     * Created when the activity is constructed. Every response, success or failure, is delivered
     * to handlerMessage below.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {

        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // Dismissed before any other check, so the loading dialog closes even when the
                // screen is finishing or the reply is an error.
                dismissLoadDialog();
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case -1:
                        // what -1 marks a failed request, and whatTag tells which request failed.
                        if (msg.whatTag == WHAT_GET_LIVE_DATA) {
                            videoPlayer.changeUiToNoDataError(getString(R.string.video_data_deletion));
                            ToastManager.show("获取视频地址失败");

                        }
                        break;

                    case WHAT_COMMITCOMMENT:
                        CommitCommentResponse resp = (CommitCommentResponse) msg.obj;
                        // Only status "4000" counts as a successful comment submission.
                        if (resp != null && "4000".equals(resp.getStatus())) {
                            ToastManager.show("发送成功，请等待审核");
                        } else {
                            ToastManager.show("发送失败");
                        }

                        break;
                    case WHAT_GET_LIVE_DATA:
                        LiveData data = (LiveData) msg.obj;
                        if (data == null) {
                            showToast(R.string.video_data_deletion);
                            videoPlayer.changeUiToNoDataError(getString(R.string.video_data_deletion));
                            return;
                        }
                        // An ack of "no" means the server has no stream for this channel.
                        if (data.getAck().equals("no")) {
                            showToast(R.string.video_switch_data_deletion);
                            videoPlayer.changeUiToNoDataError(getString(R.string.video_data_deletion));
                            return;
                        }
                        if (data.getHls_url() != null) {//hls_url字段不为空
                            livePath = data.getHls_url().getHls2();
                            LogUtil.LogI("livePath=" + livePath);
                            // hls2 is required. hls1 is optional and, when non-empty, goes first
                            // as the adaptive entry. Example: hls1 "" and hls2 set give a
                            // one-entry list; both set give two entries, adaptive first.
                            if (livePath != null) {
                                isSucReqLiveUrl = true;
                                List<SwitchQualityModel> sqmLive = new ArrayList<>();
                                if (data.getHls_url().getHls1() != null && data.getHls_url().getHls1().length() != 0) {
                                    SwitchQualityModel switchVideoModel1 = new SwitchQualityModel();
                                    switchVideoModel1.setQualityDesc("自适应");
                                    switchVideoModel1.setUrl(data.getHls_url().getHls1());
                                    sqmLive.add(switchVideoModel1);
                                }
                                SwitchQualityModel switchVideoModel = new SwitchQualityModel();
                                switchVideoModel.setQualityDesc("高清");
                                switchVideoModel.setUrl(livePath);
                                sqmLive.add(switchVideoModel);

                                setLiveUp(sqmLive);
                                // play() runs only after setUp, so the player already holds the
                                // quality list when it starts.
                                play();
                            } else {
                                showToast(R.string.video_data_deletion);
                                videoPlayer.changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                        } else {
                            videoPlayer.changeUiToNoDataError(getString(R.string.video_data_deletion));
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    /**
     * Written by the player callbacks above; no code in this class reads it.
     */
    private boolean flag = true;
}
