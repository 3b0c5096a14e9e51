/*
 * A full-screen video player view built on the GSY StandardGSYVideoPlayer, adding a quality list,
 * an episode panel, praise and share buttons, retry and no-network overlays, and a replay/next
 * panel. Callers pass a list of SwitchQualityModel entries to a list-taking setUp, which picks a
 * default index, binds the list through initMediaQuality and plays that entry's url. switchQuality
 * later restarts the player on another entry and seeks back to the saved position in
 * onAfterPreparedPlay. The flags mIsShowQuality and mIsShowExtract record which panel is open;
 * hideAllWidget and the tap handlers read them. Many callbacks cast mContext to BaseVideoActivity
 * to hand off share, praise, next-episode and pause decisions.
 */
package cn.ixtato.app.baselib.en.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.en.activity.BaseVideoActivity;
import cn.ixtato.app.baselib.pandavideo.adapter.AdapterMediaQuality;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import moe.codeest.enviews.ENDownloadView;
import moe.codeest.enviews.ENPlayView;

/**
 * Every method that casts mContext to BaseVideoActivity requires this view to live in such an
 * activity; any other context makes those calls throw ClassCastException.
 */
public class IpandaLiveVideo extends StandardGSYVideoPlayer {

    /**
     * Quality choices for the current video; mQualityPosition indexes into it, and both
     * list-taking setUp overloads replace it.
     */
    private List<SwitchQualityModel> qualityModels = new ArrayList<>();
    private int mQualityPosition = 0;
    /**
     * curPlayPosition and extractTotal are refreshed from the activity in doAutoPlay and compared
     * there to decide whether the next-episode button shows.
     */
    private int curPlayPosition = 0;//当前播放集数
    private int extractTotal = 0;//总集数
    /**
     * True while the quality list (biteLayout) is open; toggleMediaQuality and closeMediaQuality
     * keep it in step with the view, and hideAllWidget and isNoNeedCheckUiState read it.
     */
    private boolean mIsShowQuality = false;
    /**
     * Makes release free the media player at most once per instance; nothing in this class sets it
     * back to false.
     */
    private boolean isRelease = false;
    /**
     * Set after the first call of the five-argument setUp, so later calls, such as moving to
     * another episode, keep the quality already chosen instead of re-picking the default.
     */
    private boolean isFirstInit = false;//首次进入，默认取3清晰度，回退不重置

    private ImageView topShare;
    public ImageView mImgPraise;
    private LinearLayout biteLayout;
    private ImageView fullNext;
    private ImageView ivThumb;
    private TextView fullBite;
    public TextView mTvPraise;
    private TextView fullExtract;

    private AdapterMediaQuality mQualityAdapter;
    private ListView biteListView;//清晰度
    public RelativeLayout rlTryAgain;
    private TextView tvErrorTip;
    private ImageView ivTryAgain,ivTryAgainBack,ivNoNetBack,ivTryagainNoNet;
    private RelativeLayout rlNoNet,rlReplay;
    private LinearLayout llReplay,llNext;
    private ImageView ivReplayBack;
    private Context context;
    private ImageView ivBack;
    public FrameLayout extractLayout;
    public RecyclerView rvExtract;
    private LinearLayout mLlPraise;
    /**
     * True while the episode panel extractLayout is open; toggleExtract, closeExtract and
     * changeUiToBite maintain it.
     */
    private boolean mIsShowExtract = false;
    /**
     * Raised by switchQuality(int, int) and cleared in onAfterPreparedPlay after the seek back to
     * the saved position.
     */
    private boolean isSwitchQuality = false;
    /**
     * Stored by the five-argument setUp and reset to 0 in onAfterPreparedPlay for non-live
     * playback.
     */
    private long historyPosition;
    private String videoLenth;

    public IpandaLiveVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IpandaLiveVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public IpandaLiveVideo(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // Layout handed to the base player; initView looks up ids in it, so each id initView
        // registers a listener on must exist here or that call throws a NullPointerException.
        return R.layout.en_layout_ipanda_live_video;
    }

    @Override
    protected void init(Context context) {
        // The base init runs first, then initView finds the views of this layout and registers
        // this view as their click listener, so their taps arrive in onClick.
        super.init(context);
        this.context = context;
        initView();
        // The player always reports itself as full screen and starts out as non-live;
        // changeUiToLive and several playback paths branch on mIsLive.
        mIfCurrentIsFullscreen = true;
        mIsLive = false;
    }

    private void initView() {
        Log.e("mao","enter mIfCurrentIsFullscreen");
        ivThumb = findViewById(R.id.iv_thumb);
        topShare = findViewById(R.id.top_share);
        ivBack = findViewById(R.id.back);
        fullNext = findViewById(R.id.full_next);
        fullBite = findViewById(R.id.full_bite);
        fullExtract = findViewById(R.id.full_extract);
        topShare.setOnClickListener(this);
        fullBite.setOnClickListener(this);
        fullNext.setOnClickListener(this);
        rlTryAgain = findViewById(R.id.rl_tryagain);
        tvErrorTip = findViewById(R.id.tv_error_tip);
        ivTryAgain = findViewById(R.id.iv_tryagain);
        ivTryAgainBack = findViewById(R.id.iv_tryagain_back);
        rlNoNet = findViewById(R.id.rl_no_net);
        ivNoNetBack = findViewById(R.id.iv_no_net_back);
        ivTryagainNoNet = findViewById(R.id.iv_tryagain_no_net);
        rlReplay = findViewById(R.id.rl_replay);
        llReplay = findViewById(R.id.ll_replay);
        llNext = findViewById(R.id.ll_nextBtn);
        ivReplayBack = findViewById(R.id.iv_replay_back);
        extractLayout = findViewById(R.id.fl_extract);
        rvExtract=findViewById(R.id.rv_extract);
        // The back buttons on the retry and no-network overlays are forced visible whatever the
        // layout's default is.
        setViewShowState(ivTryAgainBack, VISIBLE);//显示tryAgainLayout 返回按钮
        setViewShowState(ivNoNetBack, VISIBLE);//显示noNetLayout 返回按钮
        mLlPraise = findViewById(R.id.video_praise_ll);
        mImgPraise = findViewById(R.id.video_praise);
        mTvPraise =findViewById(R.id.video_praise_tv);
        ivThumb.setOnClickListener(this);
        rlTryAgain.setOnClickListener(this);
        rlNoNet.setOnClickListener(this);
        ivTryAgain.setOnClickListener(this);
        ivTryAgainBack.setOnClickListener(this);
        ivNoNetBack.setOnClickListener(this);
        ivTryagainNoNet.setOnClickListener(this);
        mLlPraise.setOnClickListener(this);
        fullExtract.setOnClickListener(this);
        extractLayout.setOnClickListener(this);
        rlReplay.setOnClickListener(this);
        ivTryAgain.setOnClickListener(this);
        llReplay.setOnClickListener(this);
        llNext.setOnClickListener(this);
        ivReplayBack.setOnClickListener(this);
    }

    /**
     * Binds qualityModels to the quality list and labels the quality button with the selected
     * entry. Callers must set qualityModels and mQualityPosition first, as both list setUp
     * overloads do. The list must not be empty, because the label reads entry mQualityPosition. A
     * new adapter is created on each call.
     */
    public void initMediaQuality() {
        biteLayout = findViewById(R.id.biteLayout);
        biteLayout.setOnClickListener(this);
        biteListView = findViewById(R.id.biteListView);
        if (qualityModels != null) {
            fullBite.setText(qualityModels.get(mQualityPosition).getQualityDesc());
        }
        mQualityAdapter = new AdapterMediaQuality(mContext, qualityModels);
        mQualityAdapter.setMediaQuality(mQualityPosition);
        biteListView.setAdapter(mQualityAdapter);
        biteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Item clicks that come too fast are dropped, and offline clicks only show a
                // toast; otherwise from = 0 makes switchQuality also collapse the list.
                if (!FunctionUtils.isFastDoubleClick()) {
                    if (!FunctionUtils.checkNetworkInfo()) {
                        ToastManager.showEn(Utils.getString(R.string.en_no_connection_t));
                    } else {
                        switchQuality(position, 0);
                    }
                }
            }
        });
    }

    /**
     * Finds the first entry whose description equals qualityDesc and switches to it. Nothing
     * happens when no entry matches or the match is already selected. Example: with descriptions
     * [SD, HD, 3] and index 2 selected, "HD" switches to index 1. A null qualityDesc with a
     * non-empty list throws inside the loop, and the exception is only logged.
     */
    public void switchQuality(String qualityDesc, int from) {
        try {
            if (qualityModels != null) {
                int qualityPosition = -1;
                for (int i = 0; i < qualityModels.size(); i++) {
                    if (qualityDesc.equals(qualityModels.get(i).getQualityDesc())) {
                        qualityPosition = i;
                        break;
                    }
                }
                if (qualityPosition != -1 && mQualityPosition != qualityPosition) {
                    switchQuality(qualityPosition, from);
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("switchQuality error = " + e.toString());
        }
    }


    /**
     * @param from 从列表选择清晰度 =1 不进行弹出清晰度列表的收缩
     */
    public void switchQuality(int qualityPosition, int from) {
        // Works only while playing, paused or buffering and while a media player exists; in any
        // other state the call does nothing, so a quality picked before playback starts is not
        // applied.
        try {
            if (mQualityPosition != qualityPosition && qualityModels != null) {
                if (mCurrentState == CURRENT_STATE_PLAYING
                        || mCurrentState == CURRENT_STATE_PAUSE
                        || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    if (getGSYVideoManager().getMediaPlayer() != null) {
                        final String name = qualityModels.get(qualityPosition).getQualityDesc();
                        final String url = qualityModels.get(qualityPosition).getUrl();
                        // The position is copied before pausing and releasing, so the delayed
                        // restart can resume from it.
                        final long currentPosition = mCurrentPosition;
                        onVideoPause();
                        getGSYVideoManager().releaseMediaPlayer();
                        cancelProgressTimer();
                        hideAllWidget();
                        // The new source is set up 500 ms after the old player is released. During
                        // that delay the label, adapter and flags below already show the new
                        // quality.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setUp(url, mCache, mTitle);
                                // Only on-demand playback gets a start seek; live streams restart
                                // without one.
                                if (!mIsLive) {
                                    setSeekOnStart(currentPosition);
                                }
                                startPlayLogic();
                                cancelProgressTimer();
                                hideAllWidget();
                            }
                        }, 500);
                        // The selection is committed right away rather than in the delayed task,
                        // so a second switch issued within the 500 ms compares against the new
                        // index.
                        mQualityPosition = qualityPosition;
                        fullBite.setText(name);
                        mQualityAdapter.setMediaQuality(mQualityPosition);
                        mQualityAdapter.notifyDataSetChanged();

                        // from == 0 comes from a list click and toggles the list closed; any other
                        // value leaves the list as it is.
                        if (from == 0) {
                            toggleMediaQuality();
                        }
                        // Tells onAfterPreparedPlay to seek to mCurrentPosition once the new
                        // source is ready.
                        isSwitchQuality = true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("switchQuality error = " + e.toString());
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void onAfterPreparedPlay() {
        // Runs when a prepared source starts playing. It hides the navigation keys, resets
        // historyPosition for on-demand playback and finishes a pending quality switch. It then
        // marks the activity as playing.
        LogUtil.LogI("enter onAfterPreparedPlay === " + mIfCurrentIsFullscreen);
        CommonUtil.hideNavKey(mContext);
        if(!mIsLive){
            if (historyPosition>0){
                historyPosition = 0;
            }
        }
        // After a quality switch on on-demand playback, the player seeks to the last progress. The
        // flag and the stored position are then reset, so later preparations skip this seek.
        if (!mIsLive&&isSwitchQuality&&mCurrentPosition>0){
            getGSYVideoManager().getMediaPlayer().seekTo(mCurrentPosition);
            isSwitchQuality = false;
            mCurrentPosition=0;
        }
        ((BaseVideoActivity) mContext).isPlay = true;
        // If the activity named in this call is not on top when playback starts, the host activity
        // is asked to pause through its user-state pause.
        boolean topActivity = ((BaseVideoActivity) mContext).isTopActivity("cn.ixtato.app.componenthome.en.activity.LivePlayActivity");
        if (!topActivity){
           ((BaseVideoActivity)mContext).doPauseWithUserState();
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
    }

    @Override
    public void onVideoResume() {
        // Resume is skipped entirely while the host activity reports that sharing is in progress;
        // otherwise live and on-demand playback take different resume paths.
        if(!((BaseVideoActivity) mContext).isDoShare()) {
            if (mIsLive) {
                onLiveVideoResume();
            } else {
                super.onVideoResume();
            }
        }
    }


    @Override
    public void release() {
        // The base release runs on every call, but the extra releaseMediaPlayer runs only on the
        // first call, guarded by isRelease.
        super.release();
        LogUtil.LogI("enter release");
        if(!isRelease){
            getGSYVideoManager().releaseMediaPlayer();
            isRelease = true;
        }
    }

    /**
     * Left empty, so the base player's completion handling does not run for this view.
     */
    @Override
    public void onCompletion() {
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }

    @Override
    protected void clickStartIcon() {
        // When the host activity's network check is on and there is no url, the tap is logged and
        // ignored and never reaches the base start logic.
        if (((BaseVideoActivity) mContext).isCheckNetWork() &&
                TextUtils.isEmpty(mUrl)) {
            Debuger.printfError("********" + getResources().getString(com.shuyu.gsyvideoplayer.R.string.no_url));
            LogUtil.LogE("clickStartIcon error = 播放地址无效");
            return;
        }
        super.clickStartIcon();
    }

    @Override
    protected void touchDoubleUp() {
        // Double taps pass to the base player only while no quality list, episode panel, retry
        // overlay or no-network overlay is shown.
        if (!isNoNeedCheckUiState()){//切换清晰度或者提取关闭
            super.touchDoubleUp();
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for its own ids, then the chain below handles this layout's
        // ids. Where an id appears in more than one branch, only the first matching branch runs.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.biteLayout) {
            changeUiToBite();
        } else if (id == R.id.iv_thumb) {
            Log.e("CXP","R.id.iv_thumb");
            // Tapping the thumbnail while playing shows the controls; in any other state it
            // switches the buffering layout on or off, depending on whether the bottom bar is
            // visible.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                changeUiToPlayingShow();
            } else if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPlayingBufferingClear();
                } else {
                    changeUiToPlayingBufferingShow();
                }
            }
        } else if (id == R.id.full_bite) {
            //清晰度
            changeUiToBite();
        } else if (id == R.id.top_share) {
            // Share taps are debounced, and they are silently ignored while offline.
            if (FunctionUtils.isFastDoubleClick()) {
                return;
            }
            if (FunctionUtils.checkNetworkInfo()) {
                ((BaseVideoActivity) mContext).onShareEn();
            }
        } else if (id == R.id.iv_tryagain) {//tryAgainLayout 重试按钮
            tryAgain();
        } else if (id == R.id.iv_tryagain_no_net){
            tryUpdate();
        } else if (id == R.id.iv_tryagain_back) {//tryAgainLayout 返回按钮
            ((BaseVideoActivity) mContext).onFinish();
        } else if (id == R.id.iv_no_wife_back || id == R.id.iv_no_net_back) {//tryAgainLayout no_wife 返回按钮
            ((BaseVideoActivity) mContext).onFinish();
        }else if (id == R.id.video_praise_ll) {//赞
            if (FunctionUtils.checkNetworkInfo()) {
                ((BaseVideoActivity) mContext).onPraise();
            }
        } else if (id == R.id.fl_extract) {//选集
            changeUiToExtract();
        } else if (id == R.id.full_extract) {//选集
            ((BaseVideoActivity) mContext).onVideoList();
            changeUiToExtract();
        } else if (id == R.id.ll_replay) {//重播
            // Replay restarts the current url from the beginning. It hides the replay panel, turns
            // a null title into an empty one, then sets up and starts again.
            setViewShowState(rlReplay, INVISIBLE);
            if(mTitle==null){
                mTitle="";
            }
            setUp(mUrl,mCache, mTitle);
            startPlayLogic();
        } else if (id == R.id.full_next || id == R.id.iv_next || id == R.id.ll_nextBtn) {//下一个
            // Manual next asks the activity for the next episode with false; automatic play-on in
            // doAutoPlay passes true.
            setViewShowState(rlReplay, INVISIBLE);
            ((BaseVideoActivity) mContext).onPlayNext(false);
        } else if (id == R.id.iv_tryagain_back || id == R.id.iv_replay_back) {//复播返回
            getBackButton().performClick();
        }

        // Navigation keys are hidden after every click except those on the overlay containers
        // themselves.
        if(id != R.id.rl_tryagain && id != R.id.rl_no_wife && id != R.id.rl_no_net && id != R.id.rl_replay ){
            CommonUtil.hideNavKey(mContext);
        }
    }

    /**
     * Opens or closes the episode panel and keeps the two panels exclusive by closing an open
     * quality list first. The top and bottom bars are forced visible and praise is hidden. Because
     * hideAllWidget keeps the bars while a panel is open, they stay up until the panel closes.
     */
    private void changeUiToExtract() {
        LogUtil.LogI("enter changeUiToExtract");
        CommonUtil.hideNavKey(mContext);
        if (mIsShowQuality) {
            setViewShowState(biteLayout, INVISIBLE);
            mIsShowQuality = false;
        }
        toggleExtract();
        if (null != mTopContainer) {
            setViewShowState(mTopContainer, VISIBLE);
        }
        if (mBottomContainer != null) {
            setViewShowState(mBottomContainer, VISIBLE);
        }
        if (null != mLlPraise) {
            setViewShowState(mLlPraise, INVISIBLE);
        }
    }

    /**
     * Opening starts the base player's dismiss-control timer and shows the panel; closing goes
     * through closeExtract.
     */
    public void toggleExtract(){
        if (mIsShowExtract){
            closeExtract();
        }else{
            startDismissControlViewTimer();
            if (extractLayout!=null){
                setViewShowState(extractLayout, VISIBLE);
            }
            mIsShowExtract = true;
        }
    }

    public void closeExtract(){
        setViewShowState(extractLayout, INVISIBLE);
        mIsShowExtract = false;
    }

    /**
     * Retry from the no-network overlay. With a network, it reloads the current url if there is
     * one, resets the UI to normal and lets the activity resume. Without a network, it switches to
     * the error overlay with the video_data_deletion text. The no-network overlay ends up hidden
     * either way.
     */
    public void tryUpdate(){
        if (FunctionUtils.checkNetworkInfo()) {
            if (mUrl != null) {
                setUp(mUrl, mCache, mTitle);
                startPlayLogic();
            }
            changeUiToNormal();
            ((BaseVideoActivity) mContext).videoResume();
        }else {
            changeUiToNoDataError(Utils.getString(R.string.video_data_deletion));
        }
        setViewShowState(rlNoNet,GONE);
    }

    public void tryAgain() {
        // Retry from the error overlay. It restarts the current url if there is one, without a
        // network check, and asks the activity to request again. It then hides both overlays and
        // resets the UI to normal.
        if (mUrl != null) {
            setUp(mUrl, mCache, mTitle);
            startPlayLogic();
        }
        ((BaseVideoActivity) mContext).againRequest();
        setViewShowState(rlTryAgain,GONE);
        setViewShowState(rlNoNet,GONE);
        changeUiToNormal();
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        CommonUtil.hideNavKey(mContext);
    }

    /**
     * Convenience overload that plays without caching.
     */
    public boolean setUp(String url,String title) {
        return setUp(url, false, title);
    }

    public void setUp(List<SwitchQualityModel> switchQualityModels,
                      boolean cacheWithPlay, String title) {
        // Picks the entry whose description equals the video_3 string, or else the last entry.
        // Example: four entries with the match at index 1 pick 1, and four with no match pick 3.
        // An empty list gives index -1, and the lookups then throw, so callers must pass at least
        // one entry. Unlike the five-argument overload, this one re-picks the default on every
        // call.
        qualityModels = switchQualityModels;
        //默认取3清晰度，取不到时取最后一个
        mQualityPosition = switchQualityModels.size() - 1;
        for (int index = 0; index < switchQualityModels.size(); index++) {
            if (switchQualityModels.get(index).getQualityDesc()
                    .equals(Utils.getString(R.string.video_3))) {
                mQualityPosition = index;
                break;
            }
        }
        // initMediaQuality must follow the index choice, because it labels and marks that entry.
        initMediaQuality();
        setEnlargeImageRes(R.mipmap.chuangkou_quanping);
        setUp(switchQualityModels.get(mQualityPosition).getUrl(),
                cacheWithPlay, title);
    }

    @Override
    protected void lockTouchLogic() {
        // Unlocking only swaps the icon. Locking also closes the quality list and hides the other
        // controls, so nothing but the lock icon stays on screen.
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.mipmap.iv_lock);
            mLockCurScreen = false;
        } else {
            mLockScreen.setImageResource(R.drawable.lock);
            mLockCurScreen = true;
            closeMediaQuality();//打开锁屏关闭清晰度
            hideAllWidget();//打开锁屏时隐藏其他控件
        }
    }

    @Override
    protected void onClickUiToggle() {
        // While the screen is locked in full screen, a tap only brings back the lock icon.
        if (mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
        } else {
            // Otherwise, taps are ignored while a panel or overlay is open. In each handled state,
            // a tap hides the controls when the bottom bar is visible and shows them when it is
            // not. States not listed here ignore the tap.
            if (!isNoNeedCheckUiState()){//切换清晰度或者提取关闭
                if (mCurrentState == CURRENT_STATE_PREPAREING) {
                    if (mBottomContainer != null) {
                        if (mBottomContainer.getVisibility() == VISIBLE) {
                            changeUiToPrepareingClear();
                        } else {
                            changeUiToPreparingShow();
                        }
                    }
                } else if (mCurrentState == CURRENT_STATE_PLAYING) {
                    if (mBottomContainer != null) {
                        if (mBottomContainer.getVisibility() == VISIBLE) {
                            changeUiToPlayingClear();
                        } else {
                            changeUiToPlayingShow();
                        }
                    }
                } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                    if (mBottomContainer != null) {
                        if (mBottomContainer.getVisibility() == VISIBLE) {
                            changeUiToPauseClear();
                        } else {
                            changeUiToPauseShow();
                        }
                    }
                } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                    if (mBottomContainer != null) {
                        if (mBottomContainer.getVisibility() == VISIBLE) {
                            changeUiToCompleteClear();
                        } else {
                            changeUiToCompleteShow();
                        }
                    }
                } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                    if (mBottomContainer != null) {
                        if (mBottomContainer.getVisibility() == VISIBLE) {
                            changeUiToPlayingBufferingClear();
                        } else {
                            changeUiToPlayingBufferingShow();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void hideAllWidget() {
        LogUtil.LogI("enter hideAllWidget");
        // The bars slide out only when neither panel is open and the bottom bar is visible, so an
        // open quality list or episode panel keeps them on screen. The lock icon and praise button
        // are hidden whenever they are visible.
        if ((!mIsShowQuality && !mIsShowExtract)
                && mBottomContainer.getVisibility() == VISIBLE) {
            mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_out));
            mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_out));
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mTopContainer, INVISIBLE);
        }
        if (mLockScreen.getVisibility() == VISIBLE) {
            mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));
            setViewShowState(mLockScreen, GONE);
        }
        if (mLlPraise!=null&&mLlPraise.getVisibility() == VISIBLE) {
            if(mContext!=null) {
                mLlPraise.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
            }
            setViewShowState(mLlPraise, INVISIBLE);
        }
    }

    public void changeUiToLive() {
        LogUtil.LogI("enter changeUiToLive");
        // Live playback hides the episode button, next button, times and progress bar; on-demand
        // playback shows them and labels the episode button "Videos".
        if (mIsLive) {
            setViewShowState(fullExtract, GONE);
            setViewShowState(fullNext, View.INVISIBLE);
            setViewShowState(mCurrentTimeTextView, View.INVISIBLE);
            setViewShowState(mProgressBar, View.INVISIBLE);
            setViewShowState(mTotalTimeTextView, View.INVISIBLE);
        } else {
            fullExtract.setText("Videos");
            setViewShowState(fullExtract, VISIBLE);
            setViewShowState(fullNext, VISIBLE);
            setViewShowState(mCurrentTimeTextView, VISIBLE);
            setViewShowState(mProgressBar, VISIBLE);
            setViewShowState(mTotalTimeTextView, VISIBLE);
        }
    }

    /**
     * Mirror of changeUiToExtract: it toggles the quality list, closes an open episode panel,
     * forces both bars visible and hides praise.
     */
    private void changeUiToBite() {
        Log.e("CXP","changeUiToBite");
        LogUtil.LogI("enter changeUiToBite");
        CommonUtil.hideNavKey(mContext);
        toggleMediaQuality();
        if (mIsShowExtract && extractLayout!=null){
            setViewShowState(extractLayout, INVISIBLE);
            mIsShowExtract = false;
        }
        if (null != mTopContainer) {
            setViewShowState(mTopContainer, VISIBLE);
        }
        if (mBottomContainer != null) {
            setViewShowState(mBottomContainer, VISIBLE);
        }
        if (null != mLlPraise) {
            setViewShowState(mLlPraise, INVISIBLE);
        }
    }

    @Override
    public void setBottomShowProgressBarDrawable(Drawable drawable,Drawable thumb) {
        // The drawables are stored and also applied right away when the progress bar already
        // exists.
        mBottomShowProgressDrawable = drawable;
        mBottomShowProgressThumbDrawable = thumb;
        if (mProgressBar != null) {
            mProgressBar.setProgressDrawable(drawable);
            mProgressBar.setThumb(thumb);
        }
    }

    /**
     * Idle layout: only the thumbnail is shown. The bars, loading indicator, lock, praise and
     * retry overlay are hidden, and the loading animation is reset.
     */
    @Override
    protected void changeUiToNormal() {
        LogUtil.LogI("enter changeUiToNormal");
        setViewShowState(mLlPraise, INVISIBLE);
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(ivThumb, VISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(rlTryAgain,INVISIBLE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    /**
     * Preparing layout: bars, loading indicator and thumbnail visible; lock, praise and retry
     * overlay hidden. The ENDownloadView animation is started only when its getCurrentState()
     * returns 0.
     */
    @Override
    protected void changeUiToPreparingShow() {
        LogUtil.LogI("enter changeUiToPreparingShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(ivThumb, VISIBLE);
        setViewShowState(rlTryAgain,INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(mLlPraise, INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        // Cancels the activity's buffering timer, then, when the screen is not locked, brings in
        // the bars, lock and praise. Each slide-in animation runs only if that view was not
        // already visible, so repeated calls do not replay animations.
        LogUtil.LogI("enter changeUiToPlayingShow");
        ((BaseVideoActivity) mContext).cancelPlayingBufferingTimer();
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        if (mContext == null || !mLockCurScreen) {
            if (mTopContainer.getVisibility() != VISIBLE) {
                mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_in));
                mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
                setViewShowState(mTopContainer, VISIBLE);
                setViewShowState(mBottomContainer, VISIBLE);
            }
            setViewShowState(ivThumb, INVISIBLE);
            setViewShowState(rlTryAgain,INVISIBLE);
            if (mLockScreen.getVisibility() != VISIBLE) {
                mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_enter));
                setViewShowState(mLockScreen, VISIBLE);
            }
            if (mLlPraise.getVisibility() != VISIBLE) {
                mLlPraise.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_enter));
                setViewShowState(mLlPraise, VISIBLE);
            }
            if (mLoadingProgressBar instanceof ENDownloadView) {
                ((ENDownloadView) mLoadingProgressBar).reset();
            }
            updateStartImage();
        }
    }

    @Override
    public void changeUiToPauseShow() {
        // Same steps as changeUiToPlayingShow, plus the pause cover. The controls appear only when
        // the screen is not locked; the mContext == null escape used there is not present here.
        LogUtil.LogI("enter changeUiToPauseShow");
        ((BaseVideoActivity) mContext).cancelPlayingBufferingTimer();
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        updatePauseCover();
        if (!mLockCurScreen) {
            if (mTopContainer.getVisibility() != VISIBLE) {
                mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_in));
                mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_in));
                setViewShowState(mTopContainer, VISIBLE);
                setViewShowState(mBottomContainer, VISIBLE);
            }
            setViewShowState(ivThumb, INVISIBLE);
            setViewShowState(rlTryAgain,INVISIBLE);
            if (mLockScreen.getVisibility() != VISIBLE) {
                mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_enter));
                setViewShowState(mLockScreen, VISIBLE);
            }

            if (mLlPraise.getVisibility() != VISIBLE) {
                mLlPraise.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_enter));
                setViewShowState(mLlPraise, VISIBLE);
            }
            if (mLoadingProgressBar instanceof ENDownloadView) {
                ((ENDownloadView) mLoadingProgressBar).reset();
            }
            updateStartImage();
        }
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        // Starts the activity's buffering timer, which changeUiToPlayingShow and
        // changeUiToPauseShow cancel. The loading indicator shows even when locked; the other
        // views change only when unlocked.
        LogUtil.LogI("enter changeUiToPlayingBufferingShow");
        ((BaseVideoActivity) mContext).startPlayingBufferingTimer();
        setViewShowState(mLoadingProgressBar, VISIBLE);
        if (!mLockCurScreen) {
            setViewShowState(mTopContainer, VISIBLE);
            setViewShowState(mBottomContainer, VISIBLE);
            setViewShowState(ivThumb, VISIBLE);
            setViewShowState(rlTryAgain,INVISIBLE);
            setViewShowState(mLockScreen, GONE);
            setViewShowState(mLlPraise, INVISIBLE);
            if (mLoadingProgressBar instanceof ENDownloadView) {
                if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
                    ((ENDownloadView) mLoadingProgressBar).start();
                }
            }
        }
    }

    @Override
    protected void changeUiToCompleteShow() {
        // Clears every control and overlay. For on-demand playback, doAutoPlay then decides
        // between playing the next episode and showing the replay panel.
        LogUtil.LogI("enter changeUiToCompleteShow");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(ivThumb, INVISIBLE);
        setViewShowState(rlTryAgain,INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(mLlPraise, INVISIBLE);

        if (!mIsLive){
            doAutoPlay();
        }

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    /**
     * 播放错误，显示错误提示
     *
     * @param tip
     */
    public void changeUiToNoDataError(String tip) {
        // Shows the retry overlay with the given text after hiding the no-network overlay, so only
        // one of the two overlays is visible.
        LogUtil.LogI("enter changeUiToNoDataError");
        toggleLayoutNoNet(GONE);
        tvErrorTip.setText(tip);
        changeUiToError();
    }

    @Override
    public void changeUiToError() {
        // Error layout: everything hidden except the retry overlay; the start image is refreshed
        // for the error state.
        LogUtil.LogI("enter changeUiToError");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(ivThumb, INVISIBLE);
        setViewShowState(rlTryAgain,VISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(mLlPraise, INVISIBLE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    @Override
    protected void changeUiToClear() {
        // Unlike hideAllWidget, this runs the slide-out animations unconditionally, even when a
        // panel is open or a view is already hidden.
        LogUtil.LogI("enter changeUiToClear");
        mTopContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_top_out));
        mBottomContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_down_out));
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(ivThumb, INVISIBLE);
        setViewShowState(rlTryAgain,INVISIBLE);
        mLockScreen.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));

        setViewShowState(mLockScreen, GONE);
        mLlPraise.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
        setViewShowState(mLlPraise, INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    public void changeUiToCompleteClear() {
        // Completed-and-cleared layout: the retry overlay is made visible while all controls are
        // hidden.
        LogUtil.LogI("enter changeUiToCompleteClear");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(ivThumb, INVISIBLE);
        setViewShowState(rlTryAgain,VISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(mLlPraise, INVISIBLE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();
    }

    @Override
    protected void changeUiToPrepareingClear() {
        LogUtil.LogI("enter changeUiToPrepareingClear");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(ivThumb, VISIBLE);
        setViewShowState(rlTryAgain,INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(mLlPraise, INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }


    /**
     * Same visibility as changeUiToPreparingShow, exposed publicly and without logging.
     */
    public void changeUiToPrepareing() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(ivThumb, VISIBLE);
        setViewShowState(rlTryAgain,INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(mLlPraise, INVISIBLE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
    }

    @Override
    protected void changeUiToPlayingClear() {
        LogUtil.LogI("enter changeUiToPlayingClear");
        changeUiToClear();
    }

    @Override
    protected void changeUiToPauseClear() {
        LogUtil.LogI("enter changeUiToPauseClear");
        // The pause cover is refreshed after clearing so the paused frame stays on screen.
        changeUiToClear();
        updatePauseCover();
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        // Hides the bars but keeps the loading indicator and thumbnail, and starts the loading
        // animation under the same getCurrentState() check as the preparing layouts.
        LogUtil.LogI("enter changeUiToPlayingBufferingClear");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(ivThumb, VISIBLE);
        setViewShowState(rlTryAgain,INVISIBLE);
        setViewShowState(mLockScreen, GONE);
        setViewShowState(mLlPraise, INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == 0) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
        updateStartImage();
    }

    /**
     * These getters give the base player the layouts and view ids for its seek, volume and
     * brightness gesture dialogs.
     */
    @Override
    protected int getProgressDialogLayoutId() {
        return R.layout.video_progress_dialog;
    }

    @Override
    protected int getProgressDialogProgressId() {
        return R.id.duration_progressbar;
    }

    @Override
    protected int getProgressDialogCurrentDurationTextId() {
        return R.id.tv_current;
    }

    @Override
    protected int getProgressDialogAllDurationTextId() {
        return R.id.tv_duration;
    }

    @Override
    protected int getProgressDialogImageId() {
        return R.id.duration_image_tip;
    }

    @Override
    protected int getVolumeLayoutId() {
        return R.layout.layout_full_video_volume_dialog;
    }

    @Override
    protected int getVolumeProgressId() {
        return R.id.volume_progressbar;
    }

    @Override
    protected int getBrightnessLayoutId() {
        return R.layout.video_full_brightness;
    }

    @Override
    protected int getBrightnessTextId() {
        return R.id.app_video_brightness;
    }


    @Override
    protected void updateStartImage() {
        // Only the playing state shows the pause look; error and every other state show the play
        // look. An ENPlayView animates the change over 500 ms, while a plain ImageView just swaps
        // icons.
        if (mStartButton instanceof ENPlayView) {
            ENPlayView enPlayView = (ENPlayView) mStartButton;
            enPlayView.setDuration(500);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                enPlayView.play();
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                enPlayView.pause();
            } else {
                enPlayView.pause();
            }
        } else if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.mipmap.quanping_zanting);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.mipmap.quanping_bofang);
            } else {
                imageView.setImageResource(R.mipmap.quanping_bofang);
            }
        }
    }

    /**
     * Called from the lock, list-toggle and auto-play paths to hide the list and clear its flag
     * together.
     */
    private void closeMediaQuality() {
        setViewShowState(biteLayout, INVISIBLE);
        mIsShowQuality = false;
    }

    private void toggleMediaQuality() {
        Log.e("CXP",mIsShowQuality+"");
        if (mIsShowQuality) {
            closeMediaQuality();
        } else {

            // Opening starts the base player's dismiss-control timer before showing the list. The
            // timer's hide path goes through hideAllWidget, which keeps the bars up while the list
            // is open.
            startDismissControlViewTimer();
            if (biteLayout != null) {
                biteLayout.setVisibility(VISIBLE);
            }

            mIsShowQuality = true;
        }
    }

    @Override
    public void setDialogVolumeProgressBar(Drawable drawable) {
        // Only stores the drawable; nothing here applies it to a view.
        mVolumeProgressDrawable = drawable;
    }

    public void toggleLayoutNoNet(int whichUi) {
        // whichUi is a View visibility constant such as VISIBLE or GONE.
        setViewShowState(rlNoNet, whichUi);
    }

    public boolean isLayoutNoNetShow() {
        return rlNoNet != null && rlNoNet.getVisibility() == VISIBLE;
    }

    public boolean isLayoutRlTryAgainShow(){
        return rlTryAgain != null && rlTryAgain.getVisibility() == VISIBLE;
    }

    public boolean isNoNeedCheckUiState() {//清晰度、选集、无网络或重试界面显示时，点击不唤醒控制界面
        // onClickUiToggle and touchDoubleUp both consult this before reacting to a tap.
        return mIsShowQuality||mIsShowExtract||isLayoutNoNetShow()|| isLayoutRlTryAgainShow();
    }

    public ImageView getIvBack() {
        return ivBack;
    }


    /**
     * 切换清晰度进入多集
     *
     * @param switchQualityModels
     * @param cacheWithPlay
     * @param title
     */
    public void setUp(final List<SwitchQualityModel> switchQualityModels,
                      boolean cacheWithPlay, final String title, long historyPosition, String videoLenth) {
        // Used when entering multi-episode playback. It stores the history position and length,
        // replaces the quality list, and plays the selected entry.
        this.historyPosition = historyPosition;
        this.videoLenth = videoLenth;
        qualityModels = switchQualityModels;

        // The default is chosen only on the first call. Each non-matching entry resets the index
        // to 0 until a match breaks the loop, so the result is the first match, or 0 if nothing
        // matches. Example: [SD, 3] gives 1, and [SD, HD] gives 0.
        if (!isFirstInit) {
            for (int index = 0; index < switchQualityModels.size(); index++) {
                if (switchQualityModels.get(index).getQualityDesc().equals(Utils.getString(R.string.video_3))) {
                    mQualityPosition = index;
                    break;
                }
                mQualityPosition = 0; //防止取不到3
            }

            setEnlargeImageRes(R.mipmap.chuangkou_quanping);
            isFirstInit = true;
        }
        // Rebuilt on every call, so the list reflects the new models. On later calls, the kept
        // index must still fit inside the new list.
        initMediaQuality();
        final String url = switchQualityModels.get(mQualityPosition).getUrl();

        setUp(url, cacheWithPlay, title);
    }

    /**
     * Formats milliseconds as HH:MM:SS, always with a zero-padded hour field. Example: 3,725,000
     * ms is 3725 s, giving 1 h 2 min 5 s, which formats as "01:02:05"; 125,000 ms gives
     * "00:02:05".
     */
    private String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("00:%02d:%02d", minutes, seconds);
    }

    //这里是判断是否自动播放下一个
    public void doAutoPlay() {
        // The "autoPlay" flag in the "user" preferences defaults to true. When it is on, the
        // activity plays the next episode. When it is off, both panels are closed and the replay
        // panel is shown.
        boolean isAutoPlay = SPUtils.getBooleanPreference("user",
                "autoPlay",true);
            curPlayPosition = ((BaseVideoActivity) mContext).getCurrentPlayIndex();
            extractTotal = ((BaseVideoActivity) mContext).getExtractTotal();
            if (isAutoPlay){
                    setViewShowState(rlReplay, GONE);//重播隐藏
                    ((BaseVideoActivity) mContext).onPlayNext(true);  //自动播放下一集
            } else {
                closeMediaQuality();
                closeExtract();
                setViewShowState(rlReplay, VISIBLE);//重播布局显示
                setViewShowState(llNext, VISIBLE);
                // The next button hides when the current index equals the total minus one. With 10
                // episodes, index 9 counts as the last one.
                if (curPlayPosition == extractTotal - 1){
                    setViewShowState(llNext, GONE);//如果为最后一集，下一集布局隐藏
                }
            }
    }

    //播放最后一集时调用
    public void lastPlay(){
        // Replay panel without a next button, for when the last episode ends.
        setViewShowState(rlReplay, VISIBLE);
        setViewShowState(llNext, GONE);
    }
}
