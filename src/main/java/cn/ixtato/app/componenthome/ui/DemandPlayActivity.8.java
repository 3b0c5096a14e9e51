package cn.ixtato.app.componenthome.ui;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.AddCollectionEntity;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVidInfo;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVsidInfo;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.componenthome.base.LiveConstans;
import cn.ixtato.app.componenthome.bean.ExcellentRecommendInfo;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.library.BaseRecyclerAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.sina.weibo.sdk.share.WbShareCallback;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.Map;

/**
 * 点播页面
 */
@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {


    private boolean isPlayCompleteWithNotAuto;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mAllCommentsAdapter;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;
    private EmojiKeyboard mEmotionKeyboard;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;
    private RecyclerView rvVideoExtract;
    private RecyclerView rvVideoMoreExtract;
    private String vdLocation;
    private SampleIpandaVideo videoPlayer;
    private boolean flag = true;
    private int commentCurrentPage = 1;
    private int extractCurrentPage = 1;
    private int videoType = 1;//1按照vid查询，2按照vsid查询
    private int TYPE_VID = 1;
    private int TYPE_VSID = 2;
    private String queryId = "";
    private boolean isLast;
    private boolean isEmpty;
    private boolean isNextPlay;
    private boolean isSucVideoCommet;
    private boolean isSucZbVideoCommet;
    private boolean isSucGetPraiseNum;
    private boolean isSucGetCollectState;
    private boolean isSucReqVideoUrl;

    private ApiRequests apiRequests;
    int ssnum;

    @Override
    public void onResume() {
        LogUtil.LogI("enter onResume" + isDoShare()+"|curUserPlayState="+curUserPlayState
        +"|curSysTemPlayState ="+curSysTemPlayState+"|"+getCurPlay().getCurrentState());
        super.onResume();
        LogUtil.LogI("点播onResume" + this.getFangxiang());
        // Coming back from a GIF cut, the share page or landscape login in portrait shows the
        // transparent dialog and starts its countdown after a delay. The delay is 1000 ms, or 1500
        // ms after a Sina share. isGoshareSina is cleared on every path so the longer delay never
        // carries over.
        if (isNowRecordGifCut || isGotoSharePage || isLandGoLogin) {
            if (!this.getFangxiang().equals("landscape")) {
                int time = 1000;
                if (isGoshareSina) {
                    time = 1500;
                }
                isGoshareSina = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DemandPlayActivity.this.showTouMingDialog();
                        DemandPlayActivity.this.countDown();
                    }
                }, time);
            } else {
                isGoshareSina = false;
                dismissTouMingLoadDialog();
            }
        } else {
            isGoshareSina = false;
            dismissTouMingLoadDialog();
        }
        // The share-page flag is consumed on every resume.
        isGotoSharePage = false;
        // While the no-network or no-Wi-Fi prompt is shown, playback is not restarted, and the
        // pending restart request is dropped.
        if (isLlNoNetShow() || isLlNoWifeShow()) {
            isGotoPlayPage = false;
        } else {
            // The landscape-login flag is cleared only once this activity is on top again.
            if(isTopActivity("cn.ixtato.app.componenthome.ui.DemandPlayActivity")){
                isLandGoLogin = false;
            }
            if (isGotoPlayPage) {
                isGotoPlayPage = false;
                // Restart after a 1 s delay, seeking to the saved progress when it is above 0. If
                // the user state was 5 before leaving, pause again right away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (curPlayJinDu > 0) {
                            videoPlayer.setSeekOnStart(curPlayJinDu);
                        }
                        videoPlayer.startPlayLogic();
                        if (curUserPlayState == 5) {
                            doPause();
                        }
                    }
                }, 1000);
            } else {
                // A user state of 5 stays paused. It is reset to -2 and rotation is re-enabled
                // only when no GIF cut, share or login flow is still active.
                if (isInPlayingState()) {
                    if (curUserPlayState == 5) {
                        if(isLandGoLogin || isNowRecordGifCut || isDoShare()){
                            setRotateEnable(false);
                            doPause();
                        }else{
                            isLandGoLogin = false;
                            setRotateEnable(true);
                            curUserPlayState = -2;
                            doPause();
                        }
                    } else if (curSysTemPlayState == 5) {//系统暂停状态
                        if(isLandGoLogin || isNowRecordGifCut || isDoShare()){
                            doPause();
                            setRotateEnable(false);
                        }else{
                            isPause = false;
                            getCurPlay().onVideoResume();
                            setRotateEnable(true);
                            curUserPlayState = -2;
                        }
                    }

                } else {
                    // Start only a player that never began (state 0), and only once a URL was
                    // actually obtained for the current episode.
                    if (getCurPlay().getCurrentState() == 0 && !TextUtils.isEmpty(getCurPlay().mUrl) && isSucReqVideoUrl) {
                        getCurPlay().startPlayLogic();
                        curUserPlayState=-2;
                    }
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Utils.VIODE_TYPE is shared state, so it is set back to "0" when this page closes.
        Utils.VIODE_TYPE = "0";
        SinaShareUtils.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LogUtil.LogI("enter onDestroy"+ssnum);
        doUnregisterReceiver();
        getCurPlay().release();
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.onDestroy();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        playVodByVidEntity = null;
        playVodByVsidEntity = null;

    }

    private PlayVodByVsidEntity playVodByVsidEntity;
    private PlayVodByVidEntity playVodByVidEntity;

    @Override
    public void onItemClickExtract(PlayVodByVidEntity vodByVidEntity, PlayVodByVsidEntity vodByVsidEntity, int position,boolean isScroll) {
         // Skip saving the history position when the previous episode finished without
         // auto-advancing. Its progress is already complete, so only an interrupted episode
         // records where it stopped.
         if(isLast){
              isLast=false;
         }
         if(isPlayCompleteWithNotAuto){
           isPlayCompleteWithNotAuto =false;
         }else{
             setPlayHistoryPosition();
         }
         LogUtil.LogI("点击播放" );
         ((SampleIpandaVideo) getCurPlay()).mCurrentPosition=0;
         ((SampleIpandaVideo) getCurPlay()).releaseCurVideo();
         GSYVideoManager.releaseAllVideos();
         ((SampleIpandaVideo) getCurPlay()).changeUiToNormal();
         videoPlayer.mUrl = "";
         videoPlayer.mOriginUrl = "";
         ((SampleIpandaVideo) getCurPlay()).mUrl = "";
         ((SampleIpandaVideo) getCurPlay()).mOriginUrl = "";
         // Every per-episode flag, counter and count label is reset before the new requests go
         // out. The responses for the new id then start from a clean state.
         curUserPlayState = -2;
         setRotateEnable(false);
         isPlay = false;
         isSucReqVideoUrl=false;
         isSucZbVideoCommet=false;
         isSucVideoCommet=false;
         isSucGetPraiseNum=false;
         isSucGetCollectState=false;
         commentCurrentPage=1;
         mCommentsAdapter.removeAll();
         mAllCommentsAdapter.removeAll();
         tvCommentNum.setText("0");
         tvPraiseNum.setText("0");
         ivCollect.setSelected(false);
         commentPraiseCollectInfo=null;
         flag=true;
         vdLocation="选集";
       // The chosen position is written into the entity, and both the inline and the expanded
       // episode lists are refreshed and scrolled to it.
       if (videoType == TYPE_VID) {
            playVodByVidEntity = vodByVidEntity;
            playVodByVidEntity.setPosition(position);
            tvBrief.setText(vodByVidEntity.getBrief());
            ((SampleIpandaVideo) getCurPlay()).updateExtract(position);
            mExtractByVidAdapter.notifyDataSetChanged();
            mExtractMoreByVidAdapter.notifyDataSetChanged();
            rvVideoExtract.scrollToPosition(position);
            rvVideoMoreExtract.scrollToPosition(position);
           // An empty play id shows the data-deleted error in the player. No loading dialog is
           // shown and no request is made.
           if (TextUtils.isEmpty(vodByVidEntity.getVideoPlayID())) {
               showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
               ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(cn.ixtato.app.componenthome.R.string.video_data_deletion));
           }else{
               // Video address, comments, praise count and collect state are all requested with
               // the same id.
               showLoadingDialog();
               requestDemand(vodByVidEntity.getVideoPlayID());
               getVideoComments(vodByVidEntity.getVideoPlayID());
               getPraiseNum(vodByVidEntity.getVideoPlayID());
               getReqCollectState(vodByVidEntity.getVideoPlayID());
           }

       } else if (videoType == TYPE_VSID) {
            playVodByVsidEntity = vodByVsidEntity;
            playVodByVsidEntity.setPosition(position);
            tvBrief.setText(vodByVsidEntity.getVideo_brief());
            ((SampleIpandaVideo) getCurPlay()).updateExtract(position);
            mExtractByVsidAdapter.notifyDataSetChanged();
            mExtractMoreByVsidAdapter.notifyDataSetChanged();
            rvVideoExtract.scrollToPosition(position);
            rvVideoMoreExtract.scrollToPosition(position);
           if (TextUtils.isEmpty(playVodByVsidEntity.getGuid())) {
               showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
               ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(cn.ixtato.app.componenthome.R.string.video_data_deletion));
           }else{
               showLoadingDialog();
               requestDemand(vodByVsidEntity.getGuid());
               getVideoComments(vodByVsidEntity.getGuid());
               getPraiseNum(vodByVsidEntity.getGuid());
               getReqCollectState(vodByVsidEntity.getGuid());
           }
        }

    }


    @Override
    public void onSendDanmu(String danmcon) {
        // Users who must log in or finish real-name binding are sent there instead of posting the
        // danmu.
        if (UserManager.getInstance().isNeedLoginOrReal()) {
            LoginUtil.doLoginOrBind("demandplay");
        } else {
            commitComment(true,danmcon);
        }
    }

    @Override
    public boolean getCollectState() {
        return ivCollect.isSelected();
    }

    @Override
    public void onPraise() {

    }

    @Override
    public void onCollect() {
        // Any null entity for the active query type, or a missing praise/collect record, shows the
        // data-deleted toast instead of a request.
        if((videoType==1&&playVodByVidEntity==null)||(commentPraiseCollectInfo==null)){
            showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
        }else if(videoType==2&&playVodByVsidEntity==null){
            showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
        }else if(commentPraiseCollectInfo==null||TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())){
            // With no collect id yet, an empty id is sent. Otherwise the existing id is passed.
            // The timestamp is Unix seconds, e.g. 1700000000123 ms / 1000 gives "1700000000".
            operatecollect(videoType==1?playVodByVidEntity.getVideoPlayID():playVodByVsidEntity.getGuid(), "", "1",
                    videoType==1?playVodByVidEntity.getVideoTitle():playVodByVsidEntity.getShow_title(), System.currentTimeMillis() / 1000 + "",
                    videoType==1?playVodByVidEntity.getVideoImage():playVodByVsidEntity.getVideo_image(),
                    videoType==1?playVodByVidEntity.getVideoUrl():playVodByVsidEntity.getVideo_url());
        }else{
            if(commentPraiseCollectInfo!=null&&!TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())){
                operatecollect(videoType==1?playVodByVidEntity.getVideoPlayID():playVodByVsidEntity.getGuid(), commentPraiseCollectInfo.getCollect_id(), "1",
                        videoType==1?playVodByVidEntity.getVideoTitle():playVodByVsidEntity.getShow_title(), System.currentTimeMillis() / 1000 + "",
                        videoType==1?playVodByVidEntity.getVideoImage():playVodByVsidEntity.getVideo_image(),
                        videoType==1?playVodByVidEntity.getVideoUrl():playVodByVsidEntity.getVideo_url());
            }
        }
    }

    @Override
    public void onShare(String platname,String picPath) {
        // Sharing needs a local image path; an empty path does nothing. The callbacks only log the
        // result.
        if (!TextUtils.isEmpty(picPath)) {
            ShareSDKUtils  shareSDKUtils=ShareSDKUtils.getInstance(DemandPlayActivity.this);
            if(shareSDKUtils!=null){
                shareSDKUtils.setmShareCallback(new ShareSDKUtils.ShareCallback() {
                    @Override
                    public void shareSuccess(Platform platform, int i, HashMap<String, Object> map) {
                        LogUtil.LogI("enter shareSuccess");
                    }

                    @Override
                    public void shareError(Platform platform, int i, Throwable throwable) {
                        LogUtil.LogI("enter shareError");
                    }

                    @Override
                    public void shareCancel(Platform platform, int i) {
                        LogUtil.LogI("enter shareCancel");
                    }
                });
                shareSDKUtils.shareLocalImage(platname,picPath);
            }

        }
    }

    @Override
    public void onShareEn() {

    }

    @Override
    public void onVideoList() {

    }

    @Override
    public void onLoadDown() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.LogI("enter 点播onConfigurationChanged isNowRecordGifCut =" + isNowRecordGifCut + "|isShare =" + isDoShare()
                + "isGotoSharePage =" + isGotoSharePage + "|isLandGoLogin =" + isLandGoLogin+"|"+orientationUtils.isEnable()+"|"
                +Build.MODEL+"|"+Build.BRAND+"|newConfig.orientation="+newConfig.orientation);
        // Skip re-laying out the player when the screen returns to portrait during a GIF cut,
        // share or landscape login. Those flows rotate the screen themselves, and the player
        // should stay as it was.
        if (!((isNowRecordGifCut || isDoShare() || isGotoSharePage || isLandGoLogin)
                && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            if(isPlay) {
                videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissTouMingLoadDialog();
                    }
                },1000);
            }
        }
        // The emoji keyboard's back-press handling is applied on every configuration change.
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }

    private void resolveNormalVideoUI() {
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.setShowPauseCover(true);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when they come too fast or while a player dialog is open.
                if (FunctionUtils.isFastDoubleClick()) { //禁止过快点击
                    return;
                }
                if (videoPlayer.isDialogShow()) {
                    return;
                }
                // Rotate only when not already landscape, so a second tap does not flip back.
                if (orientationUtils.getIsLand() != 1) {
                    orientationUtils.resolveByClick();
                }
                videoPlayer.type = "1";//切换全屏
                videoPlayer.startWindowFullscreen(DemandPlayActivity.this, true, true);
            }
        });
    }

    /**
     * Returns the active player instance, such as the fullscreen copy, when there is one, and
     * otherwise the wrapper itself. The result is null if videoPlayer was never set.
     */
    public GSYBaseVideoPlayer getCurPlay() {
        if (videoPlayer != null && videoPlayer.getCurrentPlayer() != null) {
            return videoPlayer.getCurrentPlayer();
        }
        return videoPlayer;
    }

    private void getExcellentRecommend() {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("action", LiveConstans.ACTION_EXCELLENT_RECOMMEND);
        // The last argument tags the request. The requests here each use a different tag: 1, 2, 4,
        // 9, 15, 19 and 20.
        apiRequests.postEntityRequest(ExcellentRecommendInfo.class, reqMap, LiveConstans.EXCELLENTRECOMMEND, 9);
    }

    @Override
    public void getVideoListByVsid(int currentPage, boolean isNext) {
        // queryId starts as "", so this guard stops only an explicit null. An empty id is still
        // sent.
        if (queryId == null) {
            return;
        }
        // Page and next-play intent are stored before the request, so they describe the page in
        // flight.
        isNextPlay = isNext;
        extractCurrentPage = currentPage;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("object_id", queryId);
        reqMap.put("page", currentPage);
        // Episode lists are fetched 20 per page.
        reqMap.put("pageSize", "20");
        reqMap.put("action", LiveConstans.ACTION_VIDEOLIST_BYID);
        apiRequests.postEntityRequest(VideoListByVsidInfo.class, reqMap, LiveConstans.VIDEOLIST_BYID, 2);
    }

    @Override
    public void onPlayNext(boolean isAuto) {
        SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
        LogUtil.LogE("自动播放下一集，当前进度：" + sampleIpandaVideo.getCurrentPositionWhenPlaying());
        // The history position is saved only for a manual skip, and only when the current episode
        // did not already finish.
        if(!isAuto&&!isPlayCompleteWithNotAuto){
            setPlayHistoryPosition();
        }
        playNext();
    }

    @Override
    public void onRequestDanmu(int curDanmuPage) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", getCurPlayId());
        // Up to 100 danmu per page, over a fixed time window starting at 0.
        reqMap.put("prepage", "100");
        reqMap.put("page", curDanmuPage + "");
        reqMap.put("relative_time", "0");//开始时间
        reqMap.put("relative_end_time", "9999999999 ");//结束时间
        String url = IpandaApi.pandabarrage;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(CommentInfo.class,lastUrl , 15);

    }

    @Override
    public void getVideoListByVid(int currentPage, boolean isNext) {
        if (queryId == null) {
            return;
        }
        isNextPlay = isNext;
        extractCurrentPage = currentPage;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("object_id", queryId);
        reqMap.put("page", currentPage);
        reqMap.put("pageSize", "20");
        reqMap.put("dbtype", "");
        reqMap.put("action", LiveConstans.ACTION_VIDEOLIST_BYVIDEOID);
        apiRequests.postEntityRequest(VideoListByVidInfo.class, reqMap, LiveConstans.VIDEOLIST_BYVIDEOID, 1);
    }

    /**
     * Uses the same action as getVideoListByVid but fetches only the first entry (page 1, size 1).
     * Tag 20 keeps its response apart from the list request tagged 1.
     */
    public void getVideoListByVidGetName(String guid) {
        if (guid == null) {
            return;
        }
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("object_id", guid);
        reqMap.put("page", 1);
        reqMap.put("pageSize", 1);
        reqMap.put("dbtype", "");
        reqMap.put("action", LiveConstans.ACTION_VIDEOLIST_BYVIDEOID);
        apiRequests.postEntityRequest(VideoListByVidInfo.class, reqMap, LiveConstans.VIDEOLIST_BYVIDEOID, 20);
    }

    private CommentPraiseCollectInfo commentPraiseCollectInfo;
    ImageView ivCollect;
    ImageView ivPraise;
    TextView tvCommentNum;
    TextView tvPraiseNum;
    TextView tvBrief;

    private void getReqCollectState(String objectId) {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("user_id", UserManager.getInstance().getUserId());
        reqMap.put("object_id", objectId);
        // Collect type "1" matches the type onCollect sends.
        reqMap.put("collect_type", "1");
        reqMap.put("callback", "cb");
        apiRequests.getJsRequest(AddCollectionEntity.class,IpandaApi.getReqCollectState, reqMap, 19);
    }

    private void getPraiseNum(String objectId) {
        if (!TextUtils.isEmpty(objectId)) {
            // The praise icon reflects the locally stored "dianzan" flag for this id, defaulting
            // to false, before the server count arrives. An empty id changes nothing and sends no
            // request.
            boolean isAddPraise = SPUtils.getBooleanPreference("dianzan", objectId, false);
            if (isAddPraise) {
                ivPraise.setSelected(true);
            } else {
                ivPraise.setSelected(false);
            }
            HashMap<String, String> reqMap = new HashMap<>();
            reqMap.put("type", "ipanda");
            reqMap.put("id", objectId);
            String url = IpandaApi.getPraiseNum;
            String lastUrl = DataParseUtil.appendParameter(url, reqMap);
            apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, 4);
        }
    }

    OrientationUtils orientationUtils;

}
