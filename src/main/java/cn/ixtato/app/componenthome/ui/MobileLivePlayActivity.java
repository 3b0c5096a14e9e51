/*
 * Plays one entry from a mobile-live list, either as a live stream or as an on-demand video, and
 * surrounds it with scrolling comments, danmu, a praise-based viewer count, sharing and an emoji
 * comment box. logicDispose reads the launching intent's PlayDoInfo into playLiveEntity, and
 * dealPageData then issues the address, list, comment and praise requests. Every apiRequests
 * response comes back through one HandlerListener that switches on the request code. Live
 * addresses go straight to setLiveUp and play, while on-demand addresses pass through
 * requestSecVod and bitRateHandler to build a quality list first. The isSuc* flags and the two
 * play-state fields decide what againRequest, doNetVideoResume and onResume re-request, resume or
 * keep paused.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.bean.CommitNewCommentInfo;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.comment.bean.Comment;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.db.HistoryFlowModel_Table;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.MobileLiveVideoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.KeyBoardUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.SinaShareUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.baselib.utils.VdnUtil;
import cn.ixtato.app.baselib.widget.LikeStarMobile;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.adapter.NewAutoPollAdapter;
import cn.ixtato.app.componenthome.base.LiveConstans;
import cn.ixtato.app.componenthome.util.VodUtil;
import cn.ixtato.app.componenthome.video.entity.LiveData;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;
import cn.ixtato.app.componenthome.video.entity.VodHlsModel;
import cn.ixtato.app.componenthome.view.NewAutoPollRecyclerView;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * @Description 移动直播界面
 */
@Route(path = "/live/mobileLive")
public class MobileLivePlayActivity extends BaseLiveActivity implements View.OnClickListener {
    /**
     * High-quality HLS address taken from hls2 of the live-data response. It stays null until a
     * WHAT_GET_LIVE_DATA reply carries one, and each later live reply overwrites it.
     */
    private String livePath;//直播地址
    /**
     * recycleview部分
     */
    private RecyclerView rvVideo;
    /**
     * Backs the two-column episode grid. It starts empty and is filled by addAll when the list
     * response arrives, and getPlayLiveEntities exposes its data to the base class.
     */
    private BaseRecyclerAdapter<PlayLiveEntity> mVideoListAdapter;

    /**
     * The embedded player. getCurPlay returns its full-window player instead whenever one exists,
     * so most playback calls go through getCurPlay rather than through this field.
     */
    private SampleIpandaVideo videoPlayer;
    /**
     * Created in initVideoPlayer with rotation disabled. setRotateEnable, the lock listener and
     * onConfigurationChanged turn it on and off as share, login and network overlays appear and go
     * away.
     */
    OrientationUtils orientationUtils;
    /**
     * Shows the viewer figure derived from the praise count. It is reset to "0人" on every entry
     * switch and filled again when WHAT_GETPRAISENUM answers.
     */
    private TextView tvLookNum;
    private TextView tvBottomLookNum;


    /**
     * Request codes are passed to apiRequests as the tag. A reply arrives as msg.what equal to the
     * code, or as what -1 with the code in whatTag on timeout or exception. The codes 12 and 13
     * are used only between requestSecVod and bitRateHandler, and WHAT_PRAISEADD has no case, so
     * its reply falls to default.
     */
    private final int WHAT_VIDEOCOMMENT = 1;//获取视频评论
    private final int WHAT_PANDAMOBILELIVELIST = 2;//获取移动直播列表数据
    private final int WHAT_COMMITCOMMENT = 3;//提交新评论
    private final int WHAT_PRAISEADD = 5;//点击点赞或踩
    private final int WHAT_GETPRAISENUM = 7;//获取点赞数
    private final int WHAT_GET_LIVE_DATA = 8;//live获取视频播放地址
    private final int WHAT_VIDEODANMU = 9;//获取视频弹幕
    private final int WHAT_VIDEO_PLAYURL = 11;//获取点播视频播放地址
    private final int WHAT_PLAYSIGN = 12;//获取设置点播播放地址和低码率地址
    private final int WHAT_GAOQING3 = 13;//获取设置点播播放地址和低码率地址

    private String module;
    /**
     * Built by requestLive from the channel id and sent as the channel parameter of the
     * live-address request.
     */
    private String p2pLocalUrl;
    /**
     * Read from the intent's "type" extra in logicDispose.
     */
    private String location;//跳转来源类型

    /**
     * 是否已经启动动画
     */
    private boolean isStartAnimationIn = false;
    /**
     * 切换视角展开动画
     */
    private Animation animationIn;
    /**
     * 切换视角关闭动画
     */
    private Animation animationOut;

    /**
     * Auto-scrolling comment list. start() is called after every change to its data, and stop() is
     * called when the entry changes, before the adapter is cleared.
     */
    private NewAutoPollRecyclerView rvComments;
    private NewAutoPollAdapter mCommentsAdapter;

    private ImageView ivHead;
    private ImageView ivClose;
    private ImageView ivSwitchPerspective;
    private ImageView ivShare;
    private ImageView ivPraise;

    Button btnHalfSend;

    LinearLayout llHalfBottomSend;
    RelativeLayout rlHalfBottomDefault;

    EditText etChat;
    EditText etFullChat;
    private EmojiKeyboard mEmotionKeyboard;

    private EmojiLayout emojiLayout;

    private Context mContext;
    private Comment comment;
    /**
     * First visible comment position, recorded only when the comment list's scroll state changes.
     * onQuitFullscreen scrolls back to it after polling restarts.
     */
    private int firstItemPosition;
    private boolean flag = true;

    ImageView mImgBack;

    /**
     * Page number sent with comment requests. It is reset to 1 on every entry switch, and a failed
     * comment request only lowers it when it is above 1.
     */
    private int commentCurrentPage = 1;//评论的页码
    /**
     * The entry now shown. It is built from the intent, then replaced by the matching list object
     * once the list arrives, and replaced again by onItemClickExtract. Most handlers read isLive()
     * from it without a null check.
     */
    private PlayLiveEntity playLiveEntity;
    /**
     * Replaced wholesale by the first flow's list. playNext and getExtractTotal index into it,
     * while the grid reads its own adapter data filled from the same list.
     */
    private List<PlayLiveEntity> playLiveEntities = new ArrayList<>();


    /**
     * When true, a back press only swaps the bottom bar back to its default layout instead of
     * leaving the screen.
     */
    private boolean isOpenEdit = false;//是否打开编辑

    /**
     * Title handed to the player in setLiveUp and setDemandUp. It is refreshed from playLiveEntity
     * before every setUp call.
     */
    String channTitle = "";//当前标题
    /**
     * The six flags mark which requests for the current entry have succeeded. againRequest and
     * doNetVideoResume re-issue only the requests whose flag is still false, and
     * onItemClickExtract clears all of them when the entry changes.
     */
    private boolean isSucReqLiveUrl = false;
    private boolean isSucReqVideoUrl = false;
    private boolean isSucVideolist = false;
    private boolean isSucZbVideoCommet = false;
    private boolean isSucVideoDanmu = false;
    private boolean isSucGetPraiseNum = false;

    /**
     * No-network overlay. logicDispose shows it when the device is offline at start, and a tap
     * re-runs dealPageData only once a connection is found.
     */
    FrameLayout mFlNotNet;

    private LikeStarMobile mLikeStar;
    /**
     * Every response first dismisses the loading dialog and then returns early if the activity is
     * finishing, so a late reply never touches views that are being torn down. The whole switch
     * sits in a try block, so a cast or null failure in any branch is only logged.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                dismissLoadDialog();
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    // Failure path: whatTag says which request failed. Address failures put the
                    // player into its no-data UI, while comment, danmu, commit and praise failures
                    // each have their own lighter fallback.
                    case -1://请求超时或发生异常
                        //数据获取异常
                        if (msg.whatTag == WHAT_GET_LIVE_DATA || msg.whatTag == WHAT_VIDEO_PLAYURL) {//获取live和dvr地址的-1
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            ToastManager.show("获取视频地址失败");
                        } else if (msg.whatTag == WHAT_PANDAMOBILELIVELIST) {//获取选集
                            // A failed list request only covers the player with an error while no
                            // live address has arrived yet, so a stream that is already playing
                            // stays visible.
                            if (!isSucReqLiveUrl) {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                            ToastManager.show("获取选集数据失败");
                        } else if (msg.whatTag == WHAT_VIDEODANMU) {//获取弹幕失败
                            SampleIpandaVideo myVideoPalyer = (SampleIpandaVideo) getCurPlay();
                            myVideoPalyer.setDanmuData(null);
                        } else if (msg.whatTag == WHAT_VIDEOCOMMENT) {//获取评论
                            if (commentCurrentPage != 1) {
                                commentCurrentPage--;
                            }
                            LogUtil.LogE("获取评论失败");
                        } else if (msg.whatTag == WHAT_COMMITCOMMENT) {//提交评论
                            ToastManager.show("发送失败");
                        } else if (msg.whatTag == WHAT_GETPRAISENUM) {//获取点赞数
                            // Without a praise count the label falls back to the same "15人" used
                            // when the praise reply has a status other than "4000".
                            tvLookNum.setText("15人");
                            tvLookNum.setVisibility(View.VISIBLE);
                        }
                        break;
                    case WHAT_VIDEOCOMMENT://评论数据
                        isSucZbVideoCommet = true;
                        CommentInfo commentInfo = (CommentInfo) msg.obj;
                        // Comments are shown only for status "4000". They are appended, not
                        // replaced, so the list keeps growing until onItemClickExtract calls
                        // removeAll.
                        if (commentInfo != null && "4000".equals(commentInfo.getStatus())) {
                            List<Comment> comments = commentInfo.getData().getContent();
                            int total = commentInfo.getData().getTotal();
                            if (comments != null) {
                                mCommentsAdapter.addAll(comments);
                                mCommentsAdapter.notifyDataSetChanged();
                                rvComments.start();
                            }
                        } else {
                            LogUtil.LogE("获取评论失败");
                        }
                        break;
                    case WHAT_PANDAMOBILELIVELIST://列表数据
                        isSucVideolist = true;
                        MobileLiveVideoInfo info = (MobileLiveVideoInfo) msg.obj;
                        if (info != null && "4000".equals(info.getStatus())) {
                            List<MobileLiveVideoInfo.Flow> flow = info.getData().getFlow();
                            // Only the first flow is used. An empty flow array yields an empty
                            // list, which ends in the "获取选集数据失败" toast below.
                            playLiveEntities = flow.size() > 0 ? flow.get(0).getList() : new ArrayList<PlayLiveEntity>();
                            if (playLiveEntities.size() > 0) {
                                for (int i = 0; i < playLiveEntities.size(); i++) {
                                    // Finds the current entry in the list by id. If the entry from
                                    // the intent had no url, comments and praise are now requested
                                    // with the list item's url. The list object then replaces
                                    // playLiveEntity and receives its index, so the grid can
                                    // highlight it. Example: a match at index 3 gives position 3,
                                    // and tv_state shows on grid item 3.
                                    if (playLiveEntities.get(i).getId().equals(getCurPlayId())) {
                                        if (TextUtils.isEmpty(playLiveEntity.getUrl())) {
                                            getCommentsData(playLiveEntities.get(i).getUrl());
                                            getPraiseNum(playLiveEntities.get(i).getUrl());
                                        }
                                        playLiveEntity = playLiveEntities.get(i);
                                        playLiveEntity.setLive(true);
                                        playLiveEntity.setPosition(i);
                                        getCurPlay().setTitle(playLiveEntity.getTitle());
                                        getCurPlay().getTitleTextView().setText(playLiveEntity.getTitle());
                                        break;
                                    }
                                }
                                // The whole list is added whether or not a match was found. With
                                // no match, playLiveEntity keeps its intent data and position
                                // stays unset.
                                mVideoListAdapter.addAll(playLiveEntities);
                            } else {
                                ToastManager.show("获取选集数据失败");
                            }
                        } else {
                            // A "1004" status is passed over without a toast. Every other
                            // non-"4000" status, or a null reply, shows the failure toast.
                            if (info == null || !"1004".equals(info.getStatus())) {
                                ToastManager.show("获取选集数据失败");
                            }
                        }
                        break;
                    case WHAT_COMMITCOMMENT://评论
                        CommitNewCommentInfo commitInfo = (CommitNewCommentInfo) msg.obj;
                        if (commitInfo != null && "4000".equals(commitInfo.getStatus())) {
                            // Adds the Comment object that commitComment stored. It clears both
                            // chat boxes and collapses the emoji panel so the input area returns
                            // to its resting state.
                            mCommentsAdapter.add(comment);
                            mCommentsAdapter.notifyDataSetChanged();
                            rvComments.start();
                            KeyBoardUtils.hideInput(MobileLivePlayActivity.this);
                            etChat.setText("");
                            ToastManager.show("发送成功，请等待审核");
                            if (((SampleIpandaVideo) getCurPlay()).getEtFullChat() != null) {
                                ((SampleIpandaVideo) getCurPlay()).getEtFullChat().setText("");
                            }
                            if(mEmotionKeyboard!=null){
                                mEmotionKeyboard.interceptBackPress();
                            }

                        } else {
                            ToastManager.show("发送失败");
                        }
                        break;
                    case WHAT_GETPRAISENUM: //获取赞数
                        isSucGetPraiseNum = true;
                        PraiseNumInfo praiseNum = (PraiseNumInfo) msg.obj;
                        if (praiseNum != null && praiseNum.getStatus().equals("4000")) {
                            int num = praiseNum.getData().getNum();
                            tvLookNum.setVisibility(View.VISIBLE);
                            // Viewer figure = 19 + 15 × praise count. For example, a count of 2
                            // shows "49人", and a count of 0 shows "19人".
                            tvLookNum.setText((19 + 15 * num) + "人");
                        } else {
                            tvLookNum.setText("15人");
                            tvLookNum.setVisibility(View.VISIBLE);
                            LogUtil.LogE("WHAT_GETPRAISENUM error =" + praiseNum.getStatus());
                        }
                        break;
                    case WHAT_GET_LIVE_DATA: //请求集号或者Live地址
                        LiveData data = (LiveData) msg.obj;
                        if (data == null) {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            showToast(R.string.video_data_deletion);
                        } else {
                            // An ack of "no" shows the offline message and returns straight out of
                            // the listener. This ends handling for this reply only.
                            if (data.getAck().equals("no")) {//集号下线、集号不存在
                                showToast(R.string.video_switch_data_deletion);
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_switch_data_deletion));
                                return;
                            }
                            if (data.getHls_url() != null) {
                                // hls2 is the required high-quality stream, and hls1 is added
                                // first only when it is non-empty. The quality list is therefore
                                // either [标清, 高清] or just [高清], and playback starts from it at
                                // once.
                                livePath = data.getHls_url().getHls2();
                                LogUtil.LogI("livePath=" + livePath);
                                if (livePath != null) {
                                    isSucReqLiveUrl = true;
                                    List<SwitchQualityModel> qualityModels = new ArrayList<>();
                                    if (data.getHls_url().getHls1() != null && data.getHls_url().getHls1().length() != 0) {
                                        //标清设置
                                        SwitchQualityModel biaoqing = new SwitchQualityModel();
                                        biaoqing.setQualityDesc("标清");
                                        biaoqing.setUrl(data.getHls_url().getHls1());
                                        qualityModels.add(biaoqing);
                                    }
                                    SwitchQualityModel gaoqing = new SwitchQualityModel();
                                    gaoqing.setQualityDesc("高清");
                                    gaoqing.setUrl(livePath);//高清设置
                                    qualityModels.add(gaoqing);
                                    LogUtil.LogI("enter setUp url =" + livePath);
                                    setLiveUp(qualityModels);
                                    play();
                                } else {
                                    ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                                }
                            } else {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                        }
                        break;
                    case WHAT_VIDEODANMU://弹幕数据
                        isSucVideoDanmu = true;
                        CommentInfo danmuInfo = (CommentInfo) msg.obj;
                        if (danmuInfo != null && "4000".equals(danmuInfo.getStatus())) {
                            SampleIpandaVideo myVideoPalyer = (SampleIpandaVideo) getCurPlay();
                            myVideoPalyer.setDanmuData(danmuInfo);
                        }
                        break;

                    //点播
                    case WHAT_VIDEO_PLAYURL://主动获取视频播放地址
                        VodHlsModel vodHlsModel = (VodHlsModel) msg.obj;
                        if (vodHlsModel != null) {
                            if (vodHlsModel.getHls_url() != null && vodHlsModel.getHls_url().trim().length() != 0) {
                                if (vodHlsModel.getIs_invalid_copyright() != null && !"".equals(vodHlsModel.getIs_invalid_copyright()) && "0".equals(vodHlsModel.getIs_invalid_copyright())) {
                                    isSucReqVideoUrl = true;
                                    mplayUrl = vodHlsModel.getHls_url();
                                    // The vod url is not played directly. It is fetched first to
                                    // build the bitrate list, and playback starts from bitRateHandler.
                                    requestSecVod(mplayUrl);
                                } else {
                                    ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.no_copyright));
                                    showToast(R.string.no_copyright);
                                }
                            } else {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                        } else {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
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

    @Override
    public void againRequest() {
        LogUtil.LogI("enter againRequest =" + isSucReqLiveUrl);
        try {
            if (!isSucVideolist) {
                getMobileLiveInfoData();
            }
            if (playLiveEntity.isLive() && !isSucReqLiveUrl) {
                requestLive(getCurPlayId());
            }
            if (!playLiveEntity.isLive() && !isSucReqVideoUrl) {
                requestDemand(getCurPlayId());
            }

            if (!isSucZbVideoCommet) {
                if (playLiveEntity.isLive()) {
                    getCommentsData(getCurPlayUrl());
                } else {
                    getCommentsData(getCurPlayId());
                }
            }

            if (!isSucVideoDanmu) {
                onRequestDanmu(1);
            }

            if (!isSucGetPraiseNum) {
                if (playLiveEntity.isLive()) {
                    getPraiseNum(getCurPlayUrl());
                } else {
                    getPraiseNum(getCurPlayId());
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("againRequest error =" + e.toString());
        }
    }


    @Override
    public void setupViewLayout() {
        setContentView(R.layout.live_activity_mobile_live_play);
    }

    /**
     * View
     */
    @Override
    public void initView() {
        videoPlayer = (SampleIpandaVideo) findView(R.id.video_player);

        // Sets the shared video-type marker for the live screen. onDestroy puts it back to "0".
        Utils.VIODE_TYPE = "12";//直播默认12
        videoPlayer.setType("12");

        tvLookNum = (TextView) findView(R.id.tv_look_num);
        tvBottomLookNum = (TextView) findView(R.id.tv_bottom_look_num);
        tvBottomLookNum.setVisibility(View.VISIBLE);
        rvComments = (NewAutoPollRecyclerView) findView(R.id.rv_comments);
        // Only records positions when the scroll state changes. Intermediate scroll frames do not
        // update firstItemPosition.
        rvComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int lastItemPosition = linearManager.findLastVisibleItemPosition();
                    firstItemPosition = linearManager.findFirstVisibleItemPosition();
                }
            }
        });
        rvVideo = (RecyclerView) findView(R.id.rv_video_list);
        ivHead = (ImageView) findView(R.id.iv_head);
        ivClose = (ImageView) findView(R.id.iv_close);
        ivSwitchPerspective = (ImageView) findView(R.id.iv_mobile_live_switch_perspective);
        btnHalfSend = (Button) findViewById(R.id.btn_half_send);
        llHalfBottomSend = (LinearLayout) findViewById(R.id.ll_half_bottom_send);
        etChat = (EditText) findViewById(R.id.et_chat);
        //发送广播通知输入框变化
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Intent action = new Intent();
                String content = s.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    action.setAction("com.ipanda.api.edittext.empty");
                } else {
                    action.setAction("com.ipanda.api.edittext.input");
                }
                sendBroadcast(action);
            }
        });
        etFullChat = (EditText) findViewById(R.id.et_full_chat);
        rlHalfBottomDefault = (RelativeLayout) findViewById(R.id.rl_half_bottom_default);
        ivShare = (ImageView) findView(R.id.iv_mobile_live_share);
        ivPraise = (ImageView) findView(R.id.iv_mobile_live_praise);
        mLikeStar = (LikeStarMobile) findViewById(R.id.likestar);
        mFlNotNet = (FrameLayout) findViewById(R.id.fl_no_net);
        mImgBack = (ImageView) findViewById(R.id.iv_back_img);
        // Releases the player before finishing so the stream stops right away rather than waiting
        // for onDestroy.
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.release();
                finish();
            }
        });

        // initListView runs before initEmotionKeyboard and initVideoPlayer. This means
        // mCommentsAdapter and rvComments already exist when the player's full-screen callbacks
        // use them.
        initListView();
        mContext = this;
        animationIn = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);

        initEmotionKeyboard();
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

        initVideoPlayer();
    }

    @Override
    public void listener() {
        ivHead.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivSwitchPerspective.setOnClickListener(this);
        btnHalfSend.setOnClickListener(this);
        ivPraise.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    /**
     * 处理业务数据
     */
    private void dealPageData() {
        // Shows the loading dialog and issues four requests at once. Each reply dismisses the
        // dialog through the listener. Comments are requested even with an empty url, while praise
        // is requested only when the url is non-empty.
        LogUtil.LogI("进入移动直播页");
        showLoadingDialog();
        requestLive(getCurPlayId());
        getMobileLiveInfoData();
        getCommentsData(getCurPlayUrl());//获取评论数据

        if (!TextUtils.isEmpty(getCurPlayUrl())) {
            getPraiseNum(getCurPlayUrl());
        }
    }

    @Override
    public void logicDispose() {
        //跳转过来的数据
        Intent intent = getIntent();
        if (intent != null) {
            // The "live" extra must be a PlayDoInfo. Without it, or without a vid, only a toast
            // appears: no request is sent and playLiveEntity stays null or has no id.
            PlayDoInfo playDoInfo = (PlayDoInfo) intent.getSerializableExtra("live");
            if (playLiveEntities == null) {
                playLiveEntities = new LinkedList<>();
            }
            if (playDoInfo == null) {
                showToast(R.string.video_address_not_exist);
            } else {
                playLiveEntity = new PlayLiveEntity();
                if (TextUtils.isEmpty(playDoInfo.getVid())) {
                    showToast(R.string.video_address_not_exist);
                } else {
                    playLiveEntity.setId(playDoInfo.getVid());
                    playLiveEntity.setUrl(playDoInfo.getUrl());
                    playLiveEntity.setImage(playDoInfo.getImage());
                    playLiveEntity.setTitle(channTitle = playDoInfo.getTitle());
                    // 入口条目按直播播放
                    playLiveEntity.setLive(true);
                    module = playDoInfo.getModule();

                    location = getIntent().getStringExtra("type");

                    // When offline, nothing is requested. The retry overlay's click listener calls
                    // dealPageData once a connection exists.
                    if (isConnected()) {
                        dealPageData();
                    } else {
                        mFlNotNet.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            showToast(R.string.video_address_not_exist);
        }
    }


    //-------------------------------直播播放start-------------------------------

    /**
     * 设置直播播放数据且支持清理
     */
    private void setLiveUp(List<SwitchQualityModel> listUrl) {
        // Live streams start at position 0 and pass an empty length string. Only the title comes
        // from playLiveEntity.
        if (playLiveEntity != null) {
            channTitle = playLiveEntity.getTitle();
        }
        SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
        sampleIpandaVideo.setUp(listUrl, false, channTitle, 0,"");
    }

    private void setDemandUp(List<SwitchQualityModel> listUrl) {
        // The saved position from the history table is in seconds. For example, "90" seeks to
        // 90000 ms and passes 90 to setUp. A value below 1, an empty value or no row starts from
        // 0. A non-numeric value makes parseLong throw into bitRateHandler's catch, so setUp is
        // never called.
        HistoryFlowModel playHistory = null;
        String videoLenth="";
        if (playLiveEntity != null) {
            channTitle = playLiveEntity.getTitle();
            videoLenth = playLiveEntity.getTime();
            playHistory = getPlayHistoryPosition(playLiveEntity.getId());
        }
        SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
        if (playHistory != null) {
            String positionStr = playHistory.position;
            if (!TextUtils.isEmpty(positionStr)) {
                long position = Long.parseLong(positionStr);
                if (position < 1) {
                    sampleIpandaVideo.setUp(listUrl, false, channTitle, 0,videoLenth);
                } else {
                    sampleIpandaVideo.setSeekOnStart(position * 1000);
                    sampleIpandaVideo.setUp(listUrl, false, channTitle, position,videoLenth);
                }
            } else {
                sampleIpandaVideo.setUp(listUrl, false, channTitle, 0,videoLenth);
            }
        } else {
            sampleIpandaVideo.setUp(listUrl, false, channTitle, 0,videoLenth);
        }
    }

    private HistoryFlowModel getPlayHistoryPosition(String videoId) {
        // DBFlow query for one history row whose vid matches. It returns null when no row exists.
        HistoryFlowModel historyFlowModel = SQLite.select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.vid.eq(videoId)).querySingle();
        return historyFlowModel;
    }

    /**
     * 播放直播
     */
    @Override
    public synchronized void play() {
        // Playback is skipped while the share layout, gif recording or landscape login is active.
        // It is also skipped when this activity is not on top, so a stream never starts behind
        // another screen.
        if (isDoShare() || isNowRecordGifCut || isLandGoLogin) {
            return;
        }

        if (!isTopActivity("cn.ixtato.app.componenthome.ui.MobileLivePlayActivity")) {
            return;
        }


        // The first call registers the volume receiver and clears the flag. If checkNetwork
        // reports true on that first call, play stops here and the network prompt path takes over.
        if(isFirstrequestVod){
            registerInterVolume();
            isFirstrequestVod = false;
            if(checkNetwork()){
                return;
            }
        }

        // Proceeds when no network check is pending, or when checkNetwork returns false. Live
        // entries go through doNetVideoResume, while on-demand entries resume if already playing
        // and otherwise start fresh.
        if (!isCheckNetWork || !checkNetwork()) {
            if (playLiveEntity.isLive()) {
                doNetVideoResume();
            } else {
                if (getCurPlay().isInPlayingState()) {
                    doNetVideoResume();
                } else {
                    getCurPlay().startPlayLogic();
                }
                curUserPlayState = -2;
            }
        }
    }

    /**
     * 直播和点播判断回来播放
     */
    public void doNetVideoResume() {
        LogUtil.LogI("curUserPlayState =" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "curPlayJinDu =" + curPlayJinDu + "|" + isDoShare() + "|" + isNowRecordGifCut);
        // A pause chosen by the user is kept: the player is paused again and only rotation is
        // re-enabled. A pause made by the system is undone, and for live entries a pending 4G/WiFi
        // switch restarts the stream instead of resuming it.
        if (isInPlayingState()) {//当前播放点播状态
            if (curUserPlayState == GSYVideoView.CURRENT_STATE_PAUSE) {
                doPause();
                if (isDoShare() || isNowRecordGifCut) {
                    setRotateEnable(false);
                } else {
                    curUserPlayState = -2;
                    setRotateEnable(true);
                }
            } else {
                if (curSysTemPlayState == GSYVideoView.CURRENT_STATE_PAUSE) {//系统暂停
                    if (isDoShare() || isNowRecordGifCut) {
                        setRotateEnable(false);
                    } else {
                        isPause = false;
                        if(playLiveEntity.isLive()){//直播才走
                            if (isChangeNoNet) {//4G和WIFI切换
                                isChangeNoNet = false;
                                getCurPlay().startPlayLogic();
                            } else {
                                getCurPlay().onVideoResume();
                            }
                            curUserPlayState = -2;
                            setRotateEnable(true);
                        }else{
                            getCurPlay().onVideoResume();
                            setRotateEnable(true);
                            curUserPlayState = -2;
                        }
                    }
                }
            }
        } else {
            //如果有请求超时等情况
            if (playLiveEntity != null && playLiveEntity.isLive() && !isSucReqLiveUrl) {
                requestLive(playLiveEntity.getId());
                getCommentsData(playLiveEntity.getUrl());
                getPraiseNum(playLiveEntity.getUrl());
            } else {
                if (playLiveEntity != null && !playLiveEntity.isLive() && !isSucReqVideoUrl) {
                    requestDemand(playLiveEntity.getId());
                    getCommentsData(playLiveEntity.getId());
                    getPraiseNum(playLiveEntity.getId());
                } else {
                    getCurPlay().startPlayLogic();
                }
            }
            curUserPlayState = -2;
        }
    }

    @Override
    public void doPauseWithUserState() {
        //记录用户状态,回来播放也是
        if (curUserPlayState == -2) {
            if (getCurPlay().isInPlayingState()) {
                curUserPlayState =getCurPlay().getCurrentState();
            }
        }
        doPause();
    }

    /**
     * 停止
     */
    @Override
    public void doPause() {
        // The system-pause mark is set only when something was actually playing. The resume paths
        // test this mark to tell a system pause from a user pause.
        if (getCurPlay().isInPlayingState()) {
            getCurPlay().onVideoPause();
            curSysTemPlayState = GSYVideoView.CURRENT_STATE_PAUSE;
        }
    }

    @Override
    public boolean isCheckNetWork() {
        return isCheckNetWork;
    }


    /**
     * 4G变Wifi之后的系统暂停
     */
    @Override
    public synchronized void showNetworkChangeDialgo() {
        // Records the user state, pauses, and swaps the no-network layout for the no-WiFi prompt.
        // Rotation stays off until the prompt is answered.
        if (curUserPlayState == -2) {
            if (getCurPlay().isInPlayingState()) {
                curUserPlayState = getCurPlay().getCurrentState();
            }
        }
        doPause();
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.VISIBLE);
        setRotateEnable(false);
    }

    @Override
    public boolean isLlNoWifeShow() {
        return ((SampleIpandaVideo) getCurPlay()).isLayoutNoWifeShow();
    }

    @Override
    public boolean isLlNoNetShow() {
        return ((SampleIpandaVideo) getCurPlay()).isLayoutNoNetShow();
    }

    /**
     * 确定一流流量播放
     */
    @Override
    public void sureMobilePlay() {
        // Clearing isCheckNetWork lets play() skip the network check after the user accepts mobile
        // data. If a stream was already playing, it switches to "标清" with code 1.
        isCheckNetWork = false;  //记录网络状态是否弹框处理过
        play();
        if (isPlay) {
            switchQuality("标清", 1);
        }
    }

    /**
     * 网络切换时错误提示/网络错误提示
     */
    @Override
    public void noNetShow() {
        ToastManager.show("网络无法连接，请检查网络");
        if (curUserPlayState == -2) {
            if (getCurPlay().isInPlayingState()) {
                curUserPlayState = getCurPlay().getCurrentState();
            }
        }
        doPause();
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.VISIBLE);
        setRotateEnable(false);
    }

    @Override
    public void showNetWifi() {
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.GONE);
    }


    /**
     * 切换码率
     */
    @Override
    public void switchQuality(String modeName, int code) {
        ((SampleIpandaVideo) getCurPlay()).switchQuality(modeName, code);
    }

    /**
     * 重新请求相关数据
     */
    @Override
    public void tryUpdate() {
        ((SampleIpandaVideo) getCurPlay()).tryUpdate();
    }

    /**
     * 请求直播地址
     */
    public void requestLive(String liveInfo) {
        // A null channel only shows a toast and sends nothing. Otherwise the channel id is
        // prefixed with a fixed local scheme and sent with the client, tsp, vn and vc parameters.
        // The reply arrives as WHAT_GET_LIVE_DATA.
        currentChannel = liveInfo;
        if (currentChannel == null) {
            showToast(R.string.video_data_deletion);
        } else {
            p2pLocalUrl = "pa://cctv_p2p_hd" + currentChannel;
            Map<String, String> map = new HashMap<>();
            map.put("channel", p2pLocalUrl);
            map.put("client", "androidapp");
            map.put("tsp", VdnUtil.getTsp() + "");
            map.put("vn", VdnUtil.getVn());
            map.put("vc", VdnUtil.getVc());
            String url = IpandaApi.live;
            url = DataParseUtil.appendParameter(url, map);
            apiRequests.getEntityKeyValueRequest(LiveData.class, url, WHAT_GET_LIVE_DATA);
        }

    }

    /**
     * 当前请求的直播频道
     */
    private String currentChannel;

    /**
     * 请求点播地址
     */
    public void requestDemand(String liveInfo) {
        // Asks for the on-demand address by pid with the same tsp, vn and vc parameters. The reply
        // arrives as WHAT_VIDEO_PLAYURL.
        Map<String, String> map = new HashMap<>();
        map.put("pid", liveInfo);
        map.put("tsp", VdnUtil.getTsp() + "");
        map.put("vn", VdnUtil.getVn());
        map.put("vc", VdnUtil.getVc());
        String url = IpandaApi.getVideoInfoForCBox;
        url = DataParseUtil.appendParameter(url, map);
        apiRequests.getEntityKeyValueRequest(VodHlsModel.class, url, WHAT_VIDEO_PLAYURL);

    }

    private String mplayUrl;

    /**
     * Opens the address on a new thread because Android forbids network I/O on the main thread.
     * The open stream goes to bitRateHandler as WHAT_GAOQING3. On any exception an empty list is
     * sent as WHAT_PLAYSIGN instead, which makes the handler fall back to a single-quality setup.
     */
    private void requestSecVod(final String path) {
        new Thread() {
            @Override
            public void run() {
                try {
                    URL myURL = new URL(path);
                    System.out.println(path);
                    URLConnection ucon = myURL.openConnection();
                    InputStream is = ucon.getInputStream();
                    Message msg = new Message();
                    msg.what = WHAT_GAOQING3;
                    msg.obj = is;
                    bitRateHandler.sendMessage(msg);
                } catch (Exception e) {
                    ArrayList<PlayModeBean> myBitRate = new ArrayList<PlayModeBean>();
                    Message msg = new Message();
                    msg.what = WHAT_PLAYSIGN;
                    msg.obj = myBitRate;
                    bitRateHandler.sendMessage(msg);
                    LogUtil.LogE("获取分辨率地址  error" + e.toString());
                }
            }
        }.start();

    }

    /**
     * Created while the activity is constructed, so it is bound to the main looper. Player setup
     * in WHAT_PLAYSIGN therefore runs on the UI thread.
     */
    Handler bitRateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case WHAT_GAOQING3:
                        InputStream is = (InputStream) msg.obj;
                        new Thread() {
                            @Override
                            public void run() {
                                // The stream is parsed on yet another thread, and the resulting
                                // list comes back to this handler as WHAT_PLAYSIGN.
                                ArrayList<PlayModeBean> myBitRate = VodUtil.setBitRate(mplayUrl, is);
                                Message msg = bitRateHandler.obtainMessage();
                                msg.what = WHAT_PLAYSIGN;
                                msg.obj = myBitRate;
                                bitRateHandler.sendMessage(msg);
                            }
                        }.start();
                        break;
                    case WHAT_PLAYSIGN:
                        ArrayList<PlayModeBean> bitList = (ArrayList<PlayModeBean>) msg.obj;
                        // With no parsed bitrates, the address from WHAT_VIDEO_PLAYURL is offered
                        // as the only "标清" quality. If that address is also null, the player shows
                        // the no-data error.
                        if (bitList == null || bitList.size() == 0) {
                            //设置点播地址一般
                            if (mplayUrl != null) {
                                List<SwitchQualityModel> switchVideoModes = new ArrayList<>();
                                SwitchQualityModel biaoqing = new SwitchQualityModel();
                                biaoqing.setQualityDesc("标清");
                                biaoqing.setUrl(mplayUrl);
                                switchVideoModes.add(biaoqing);
                                setDemandUp(switchVideoModes);
                                play();
                            } else {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                                showToast(R.string.video_data_deletion);
                            }
                        } else {
                            // Each parsed entry becomes one quality option, keeping its title and
                            // url in list order. setDemandUp then applies any saved history
                            // position before playback starts.
                            List<SwitchQualityModel> switchVideoModes = new ArrayList<>();
                            for (int i = 0; i < bitList.size(); i++) {
                                PlayModeBean playModeBean = bitList.get(i);
                                String name = playModeBean.getTitle();
                                String palyUrl = playModeBean.getPlayUrl();
                                SwitchQualityModel model = new SwitchQualityModel();
                                model.setQualityDesc(name);
                                model.setUrl(palyUrl);
                                switchVideoModes.add(model);
                                LogUtil.LogI("name=" + name);
                                LogUtil.LogI("palyUrl=" + palyUrl);
                            }
                            setDemandUp(switchVideoModes);
                            play();
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("播放地址  error" + e.toString());
            }

        }
    };


    //-------------------------------直播播放end-------------------------------


    //-------------------------------评论表情键盘start-------------------------------

    private void initEmotionKeyboard() {
        // Binds the default bar, send bar, content area, emoji panel, chat box and its buttons to
        // one keyboard instance. Both the danmu icon and the bottom viewer label open the edit bar
        // under the key "mobileliveplay". The extra click listener given for the label has an
        // empty body.
        emojiLayout = (EmojiLayout) findViewById(R.id.elEmotion);
        //对于该Activity，只需要绑定一次就行，不需要重复绑定。
        mEmotionKeyboard = EmojiKeyboard.getInt(this)
                .bindToPreEmotionEditLayout(findViewById(R.id.rl_half_bottom_default))  //预编辑
                .bindToEmotionEditLayout(findViewById(R.id.ll_half_bottom_send))     //绑定情感筐
                .bindToContent((LinearLayout) findViewById(R.id.rl_content))                //绑定内容区域,全屏监听时使用
                .bindToEmotionLayout(emojiLayout)                             //绑定表情面板
                .bindToEditText(etChat)                      //绑定编辑框
                .bindToEmotionButton((ImageView) findViewById(R.id.iv_half_expression)) //绑定表情按钮
                .bindToFaceEmotionButton((ImageView) findViewById(R.id.iv_half_expression_text))
                .bindToComentButton((ImageView) findViewById(R.id.iv_half_expression_coment))
                .bindPreEmotionToEmotionButton(findViewById(R.id.iv_mobile_live_danmu), "mobileliveplay")
                .bindPreEmotionToEmotionButton(findViewById(R.id.tv_bottom_look_num), "mobileliveplay", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
    }



    //--------------------------------评论表情键盘end------------------------------

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition so the screen slides down when it closes.
        overridePendingTransition(0, R.anim.slide_down_out_long);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * 初始化lv
     */
    private void initListView() {
        // Two-column grid. Even adapter positions, which form the left column, get a right gap of
        // 36 × the screen proportion. For example, a proportion of 0.5 gives an 18 px gap.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvVideo.setLayoutManager(layoutManager);
        rvVideo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildPosition(view);
                int posChild = parent.getChildLayoutPosition(view);
                if (pos % 2 == 0) {
                    outRect.right = (int) (36 * FunctionUtils.calculateProportion(MobileLivePlayActivity.this));
                }
            }
        });
        rvVideo.setNestedScrollingEnabled(false);

        mVideoListAdapter = new MyBaseRecyclerAdapter<PlayLiveEntity>(context, null, R.layout.live_video_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, PlayLiveEntity item, int position) {
                try {
                    ImageView ivVideo = (ImageView) helper.getView(R.id.iv_video);
                    Glide.with(MobileLivePlayActivity.this.context).load(item.getImage())
                            .placeholder(R.drawable.placeholder_img)
                            .error(R.drawable.placeholder_img)
                            .into(ivVideo);
                    helper.setText(R.id.tv_title, item.getTitle());
                    // Marks the item whose index equals playLiveEntity's position. When no entry
                    // is set, the position is -1, so no item is marked.
                    if (position == getCurPlayPosition()) {
                        helper.setVisible(R.id.tv_state, true);
                    } else {
                        helper.setVisible(R.id.tv_state, false);
                    }
                    helper.setVisible(R.id.ll_video_close, false);

                } catch (Exception e) {
                    LogUtil.LogE("选集展示 error =" + e.toString());
                }
            }
        };
        mVideoListAdapter.openLoadingMore(false);
        rvVideo.setAdapter(mVideoListAdapter);
        mVideoListAdapter.openLoadAnimation(false);// 关闭加载动画
        mVideoListAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks within 800 ms of the previous one are dropped, so a burst of taps cannot
                // start several entry switches.
                if (!FunctionUtils.isFastDoubleClick(800)) {//防止快速点击
                    PlayLiveEntity playLiveEntity = mVideoListAdapter.getData().get(position);
                    onItemClickExtract(playLiveEntity, position, true);
                }
            }


        });
        /**
         * 评论展示
         */
        mCommentsAdapter = new NewAutoPollAdapter(this, null);
        rvComments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvComments.setAdapter(mCommentsAdapter);
    }

    /**
     * 控制输入键盘的打开关闭
     *
     * @param open true打开 false关闭
     */
    private void controllEditOpen(boolean open) {
        // Swaps between the default bottom bar and the send bar. Exactly one of the two is visible
        // after each call.
        if (open) {
            rlHalfBottomDefault.setVisibility(View.GONE);
            llHalfBottomSend.setVisibility(View.VISIBLE);
        } else {
            rlHalfBottomDefault.setVisibility(View.VISIBLE);
            llHalfBottomSend.setVisibility(View.GONE);
        }
    }

    private void initVideoPlayer() {
        // These three ijkplayer options are set on the shared GSYVideoManager before any setUp.
        // They therefore apply to every stream this manager later opens.
        VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
        VideoOptionModel videoOptionModel2 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");
        VideoOptionModel videoOptionModel3 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 50);
        List<VideoOptionModel> videoOptionModels = new ArrayList<>();
        videoOptionModels.add(videoOptionModel);
        videoOptionModels.add(videoOptionModel2);
        videoOptionModels.add(videoOptionModel3);
        GSYVideoManager.instance().setOptionModelList(videoOptionModels);
        resolveNormalVideoUI();
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //初始不可以旋转
        orientationUtils.setEnable(false);
        // The player starts in live mode to match the entry from the intent. onItemClickExtract
        // later changes the mode per entry.
        videoPlayer.setmIsLive(true);
        videoPlayer.changeUiToLive();
        orientationUtils.setRotateWithSystem(true);
        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setIsTouchWiget(true);
        //设置旋转
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setLockLand(false);
        videoPlayer.setNeedLockFull(true);
        videoPlayer.setSeekRatio(1);

        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                if (flag) {
                    flag = false;
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                // Danmu is requested from page 1 each time a stream is prepared, so every new
                // entry or restart fetches its own danmu.
                Debuger.printfError("***** onPrepared **** " + objects[0]);
                Debuger.printfError("***** onPrepared **** " + objects[1]);
                super.onPrepared(url, objects);
                // 开始播放后请求弹幕
                onRequestDanmu(1);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // Comment polling stops while full screen is shown. onQuitFullscreen restarts it,
                // returns to the remembered position and puts the orientation back to portrait.
                mCommentsAdapter.setPoll(false);
                Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player

            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                rvComments.start();
                rvComments.scrollToPosition(firstItemPosition);
                Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                LogUtil.LogE("enter onClickStop");//暂停
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                LogUtil.LogE("enter onClickStopFullscreen");//全屏暂停
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                LogUtil.LogE("enter onClickResume");//暂停恢复
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                LogUtil.LogE("enter onVideoResume");//全屏暂停恢复
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                LogUtil.LogI("enter onPlayError");//请求超时等
                // Clearing isPlay stops onConfigurationChanged from handing rotations to the
                // player and stops onDestroy from releasing it.
                isPlay = false;
                ToastManager.show("播放视频失败");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                isPlay = false;
                flag = true;
            }
        });
        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // A locked player cannot rotate, and unlocking allows rotation again.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                    videoPlayer.setRotateViewAuto(!lock);//锁屏不可旋转
                }
            }
        });

        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
            }
        });
        videoPlayer.getIvBack().setVisibility(View.GONE);
    }


    /**
     * 设置全屏的模式下是否可以旋转
     */
    @Override
    public void setRotateEnable(boolean isEnable) {
        // Applies the same switch to both the orientation listener and the player's auto-rotation.
        // Each is skipped if it has not been created yet.
        if (orientationUtils != null) {
            orientationUtils.setEnable(isEnable);
        }
        if (videoPlayer != null) {
            videoPlayer.setRotateViewAuto(isEnable);
        }
    }

    private void playNext() {
        // Moves to the next index while one exists. For example, at position 2 of 5 items it plays
        // index 3, and at position 4 it shows the last-episode toast.
        int curPlayPostion = getCurPlayPosition();
        if (curPlayPostion < playLiveEntities.size() - 1) {
            curPlayPostion = curPlayPostion + 1;
            PlayLiveEntity playLiveEntity = playLiveEntities.get(curPlayPostion);
            onItemClickExtract(playLiveEntity, curPlayPostion, true);
        } else {
            ToastManager.show("已到最后一集");
        }

    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();

            //防止用户快速点击
            if (!FunctionUtils.isFastDoubleClick(50) && id == R.id.iv_mobile_live_praise) {//点赞人点击
                mLikeStar.startPlay();
                praiseVideo(getCurPlayId());
            } else if (!FunctionUtils.isFastDoubleClick()) {
                if (id == R.id.iv_mobile_live_share) {//分享人点击
                    if (playLiveEntity != null) {
                        // Saves the user state, pauses and disables rotation before the share
                        // popup opens. The resume paths can then tell that playback should stay
                        // paused while sharing.
                        if (curUserPlayState == -2) {
                            if (getCurPlay().isInPlayingState()) {
                                curUserPlayState = getCurPlay().getCurrentState();
                            }
                        }

                        doPause();
                        setRotateEnable(false);
                        shareController = new ShareController(this);
                        shareController.showPopWindow(this,
                                playLiveEntity.getTitle(),
                                playLiveEntity.getTitle(),
                                playLiveEntity.getImage(), playLiveEntity.getId(),
                                "12", playLiveEntity.getId(), "", 7,
                                new ShareSDKUtils.ShareCallback() {
                                    @Override
                                    public void shareSuccess(Platform platform, int i, HashMap<String, Object> hashMap) {

                                    }

                                    @Override
                                    public void shareError(Platform platform, int i, Throwable throwable) {

                                    }

                                    @Override
                                    public void shareCancel(Platform platform, int i) {

                                    }
                                }, false);
                        setRotateEnable(false);
                    } else {
                        showToast(R.string.video_data_deletion);
                    }
                } else if (id == R.id.iv_mobile_live_switch_perspective) {//切换视角点击,选集点击
                    // Each click alternates between sliding the grid out and in, and the flag
                    // flips to match the new state.
                    if (isStartAnimationIn) {//已经启动动画再次点击
                        rvVideo.startAnimation(animationOut);
                        rvVideo.setVisibility(View.GONE);
                        isStartAnimationIn = false;
                    } else {
                        isStartAnimationIn = true;
                        rvVideo.startAnimation(animationIn);
                        rvVideo.setVisibility(View.VISIBLE);
                    }
                } else if (id == R.id.iv_close) {//关闭选集
                    onFinish();
                } else if (id == R.id.btn_half_send) {
                    // A draft saved in preferences takes priority over the chat box and is deleted
                    // as soon as it is read, so it is sent only once.
                    String savedContent = SPUtils.getStringPreference("coment", "coment", "");
                    SPUtils.deletePrefereceKey("coment", "coment");
                    String content = "";
                    if (savedContent == null || savedContent.length() == 0) {
                        content = etChat.getText().toString().trim();
                    } else {
                        content = savedContent;
                    }
                    commitComment(false, content, getCurPlayId());
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("onClick error =" + e.toString());
        }
    }

    /**
     * 点赞数请求
     */

    private void getPraiseNum(String objectId) {
        // Praise count request. The reply sets tvLookNum through WHAT_GETPRAISENUM.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "ipanda");
        map.put("id", objectId);
        String url = IpandaApi.getPraiseNum;
        url = DataParseUtil.appendParameter(url, map);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, url, WHAT_GETPRAISENUM);
    }


    /**
     * 移动直播选集
     */
    private void getMobileLiveInfoData() {
        // Shows the loading dialog and posts the list action. The reply is handled as
        // WHAT_PANDAMOBILELIVELIST.
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>();
        map.put("action", LiveConstans.ACTION_MOVEVIDEO);
        apiRequests.postEntityRequest(MobileLiveVideoInfo.class, map, LiveConstans.MOVEVIDEO, WHAT_PANDAMOBILELIVELIST);
    }

    /**
     * 评论请求
     */
    private void getCommentsData(String objectId) {
        // Asks for up to 300 comments of the current page for the given item. Live entries pass
        // their url here and on-demand entries pass their id.
        Map<String, String> map = new HashMap<>();
        map.put("app", "ipandaAPP");
        map.put("page", commentCurrentPage + "");
        map.put("prepage", "300");
        map.put("nature", "1");
        map.put("itemid", objectId);
        String url = IpandaApi.getLiveCommentsDataGettree;
        url = DataParseUtil.appendParameter(url, map);
        apiRequests.getEntityKeyValueRequest(CommentInfo.class, url, WHAT_VIDEOCOMMENT);

    }

    /**
     * 提交评论
     */
    public void commitComment(boolean isDanmu, String content, String objectId) {
        LogUtil.LogI("{commitComment}enter demandPlay");
        // Empty text is rejected, and text measured by EmojiUtils as longer than 100 is rejected
        // with the length toast. Nothing is sent in either case.
        if (TextUtils.isEmpty(content)) {
            ToastManager.show("评论不能为空");
        } else {
            if (EmojiUtils.getTextLength(content) > 100) {
                ToastManager.show("内容过长，最多输入50个汉字");
            } else {
                String authorid;
                String author;
                String dateline;
                // The comment is kept in a field and added to the list only when the server
                // confirms it (WHAT_COMMITCOMMENT). A newer commit replaces it before that point.
                comment = new Comment();
                author = UserManager.getInstance().getNickName();
                authorid = UserManager.getInstance().getUserId();
                // The timestamp is whole seconds: for example, 12345678 ms becomes "12345".
                dateline = DateUtil.currentTimeMillis() / 1000 + "";
                comment.setAuthor(author);
                comment.setDateline(dateline);
                comment.setAgree(0);
                comment.setMessage(content);

                HashMap<String, String> map = new HashMap<>();
                map.put("app", "ipandaAPP");
                map.put("itemid", objectId);
                // Danmu posts add relative_time 0, while plain comments leave it out. Both go to
                // the same reply endpoint.
                if (isDanmu) {
                    map.put("relative_time", 0 + "");
                }
                map.put("message", content);
                map.put("authorid", authorid);
                map.put("author", author);

                String userSeqId = UserManager.getInstance().getUserId();
                String verifycode = UserManager.getInstance().getVerifycode();
                // The user id and verify code are sent twice, once as separate headers and once
                // joined in a Cookie header.
                Headers headers = new Headers.Builder()
                        .add("userSeqId", userSeqId)//设置userSeqId
                        .add("verifycode", verifycode)//设置verifyCode
                        .add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode)//设置cookie
                        .build();
                String url = IpandaApi.replyComment;
                apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, map, headers, url, WHAT_COMMITCOMMENT);
            }
        }
    }

    /**
     * 点赞
     */
    private void praiseVideo(String objectId) {
        // Sends one like for the current id. The reply code WHAT_PRAISEADD has no case in the
        // listener, so the reply changes nothing on screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "ipanda");
        map.put("id", objectId);
        map.put("num", "1");
        String url = IpandaApi.praiseAdd;
        url = DataParseUtil.appendParameter(url, map);
        apiRequests.getEntityKeyValueRequest(CommentInfo.class, url, WHAT_PRAISEADD);
    }


    @Override
    public void onBackPressed() {
        // Back handling runs in a fixed order, and each step can consume the press. The player
        // goes first, then the emoji panel, then the edit bar, then the gif/share guard, then
        // window full screen. Only then does the activity close.
        if (videoPlayer.getCurrentPlayer() != null && ((SampleIpandaVideo) getCurPlay()).onBackPressed()) {
            return;
        }

        if (emojiLayout != null && mEmotionKeyboard.interceptBackPress()) {
            return;
        }

        if (isOpenEdit) {
            isOpenEdit = false;
            controllEditOpen(isOpenEdit);
        } else {
            if (isNowRecordGifCut || isFullVideoShowShareLayout()) {
                // While gif recording or a full-screen share layout is showing, back is ignored
                // unless a network prompt is also visible. In that case a gif recording is
                // cancelled first.
                if(!isLlNoWifeShow()&&!isLlNoNetShow()){
                    return;
                }

                if(isNowRecordGifCut){
                    ((SampleIpandaVideo) getCurPlay()).doNetChangeCancelClickBack();
                }
            }

            //先返回正常状态
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
            }

            if (GSYVideoManager.backFromWindowFull(this)) {
                return;
            }

            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // The user state is recorded only when no share, gif or network overlay is showing,
        // because those paths record their own state. The player is paused in every case.
        if (!isDoShare() && !isNowRecordGifCut && !isLlNoNetShow() && !isLlNoWifeShow()) {
            if (curUserPlayState == -2) {
                if (getCurPlay().isInPlayingState()) {
                    curUserPlayState = getCurPlay().getCurrentState();
                }
            }
            LogUtil.LogI("enter onPause curUserPlayState=" + curUserPlayState);
        }
        doPause();
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        LogUtil.LogI("enter onResume" + isDoShare() + "|curUserPlayState=" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "|" + getCurPlay().getCurrentState());
        super.onResume();
        LogUtil.LogI("移动直播onResume" + getFangxiang());
        // Coming back from gif recording, a share page or login while not in landscape shows a
        // transparent loading dialog after 1000 ms. The delay is 1500 ms after a Sina share.
        // countDown then watches for a timeout.
        if ((isNowRecordGifCut || isGotoSharePage || isLandGoLogin) && !getFangxiang().equals("landscape")) {
            int toumingTime = 1000;
            if (isGoshareSina) {//进入第三方分享,异步通知回调干扰通知比较多,增加延时
                toumingTime = 1500;
                isGoshareSina = false;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTouMingDialog();//展示透明加载
                    countDown();//启动计时，判断是否超时
                }
            }, toumingTime);
        } else {
            isGoshareSina = false;
            dismissTouMingLoadDialog();
        }

        isGotoSharePage = false;
        if (!isLlNoNetShow() && !isLlNoWifeShow()) {
            if (isTopActivity("cn.ixtato.app.componenthome.ui.MobileLivePlayActivity")) {//目前还属于该页面回退后播放
                isLandGoLogin = false;
            }

            // Uses the same resume rules as doNetVideoResume. Here the login and share flags keep
            // the pause, and it runs only when neither network prompt is showing.
            if (isInPlayingState()) {//当前播放点播状态
                if (curUserPlayState == GSYVideoView.CURRENT_STATE_PAUSE) {
                    if (isLandGoLogin || isNowRecordGifCut || isDoShare()) {
                        setRotateEnable(false);
                    } else {
                        isLandGoLogin = false;
                        setRotateEnable(true);
                        curUserPlayState = -2;
                    }
                    doPause();
                } else {
                    if (curSysTemPlayState == GSYVideoView.CURRENT_STATE_PAUSE) {//系统暂停
                        if (isLandGoLogin || isNowRecordGifCut || isDoShare()) {
                            doPause();
                            setRotateEnable(false);
                        } else {
                            isPause = false;
                            if (playLiveEntity.isLive()) {
                                if (isChangeNoNet) {//4G和WIFI切换
                                    isChangeNoNet = false;
                                    getCurPlay().startPlayLogic();
                                } else {
                                    getCurPlay().onVideoResume();
                                }
                            } else {
                                getCurPlay().onVideoResume();
                            }
                            setRotateEnable(true);
                            curUserPlayState = -2;
                        }
                    }
                }
            } else {
                // An idle player (state 0) that has a url from a successful address request starts
                // again. This covers a resume after playback never began.
                if (getCurPlay().getCurrentState() == 0 && !TextUtils.isEmpty(getCurPlay().mUrl) && (isSucReqLiveUrl || isSucReqVideoUrl)) {
                    getCurPlay().startPlayLogic();
                    curUserPlayState = -2;
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Delivers the Weibo share result from the returned intent and shows a toast for success,
        // cancel or failure.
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
        SinaShareUtils.onDestroy();
        // Restores the shared video-type marker, releases the player only when it is playing, and
        // then releases every manager-held player and the orientation listener.
        Utils.VIODE_TYPE = "0";
        if (isPlay) {
            getCurPlay().release();
        }
        GSYPreViewManager.instance().releaseMediaPlayer();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }


    @Override
    public void onPlayResume() {
        LogUtil.LogI("enter onPlayResume");
        // Reuses the full onResume path, including its super call, to resume playback.
        onResume();
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public int onPlayDestroy() {
        return 0;
    }

    @Override
    public void onItemClickExtract(PlayLiveEntity liveEntity, int position, boolean isScroll) {
        try {
            ((SampleIpandaVideo) getCurPlay()).releaseCurVideo();
            GSYVideoManager.releaseAllVideos();
            ((SampleIpandaVideo) getCurPlay()).changeUiToNormal();

            // An empty time field marks a live entry and a non-empty one marks on-demand. For
            // example, time "" requests a live address, and time "05:30" requests an on-demand
            // address.
            String time = liveEntity.getTime();
            if (TextUtils.isEmpty(time)) {
                liveEntity.setLive(true);
                getCurPlay().setmIsLive(true);
            } else {
                liveEntity.setLive(false);
                getCurPlay().setmIsLive(false);
            }

            videoPlayer.mOriginUrl = "";
            videoPlayer.mUrl = "";
            getCurPlay().mUrl = "";
            getCurPlay().mOriginUrl = "";
            curUserPlayState = -2;
            setRotateEnable(false);//先禁止旋转

            isPlay = false;
            isChangeNoNet = false;

            // Clearing every success flag and resetting the comment page makes againRequest and
            // doNetVideoResume treat all data for the new entry as missing.
            isSucReqVideoUrl = false;
            isSucReqLiveUrl = false;
            isSucZbVideoCommet = false;//直播评论请求
            isSucVideoDanmu = false;//弹幕
            isSucGetPraiseNum = false;//赞数

            tvLookNum.setText("0人");
            commentCurrentPage = 1;
            rvComments.stop();
            mCommentsAdapter.removeAll();

            playLiveEntity = liveEntity;
            playLiveEntity.setPosition(position);

            ((SampleIpandaVideo) getCurPlay()).changeUiToLive();
            if (!TextUtils.isEmpty(liveEntity.getTitle())) {
                channTitle = liveEntity.getTitle();
            } else {
                channTitle = "";
            }
            mVideoListAdapter.notifyDataSetChanged();
            // An entry without an id shows the no-data UI and sends nothing. Otherwise live
            // entries use the url as the comment and praise item id, and on-demand entries use the
            // id.
            if (TextUtils.isEmpty(liveEntity.getId())) {
                showToast(R.string.video_data_deletion);
                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
            } else {
                showLoadingDialog();
                if (playLiveEntity.isLive()) {
                    requestLive(liveEntity.getId());
                    getCommentsData(liveEntity.getUrl());
                    getPraiseNum(liveEntity.getUrl());
                } else {
                    requestDemand(liveEntity.getId());
                    getCommentsData(liveEntity.getId());
                    getPraiseNum(liveEntity.getId());
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("选集切换 error =" + e.toString());
        }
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
    public List<PlayLiveEntity> getPlayLiveEntities() {
        // Returns the adapter's own list, which was filled from the same data as playLiveEntities.
        return mVideoListAdapter.getData();
    }

    @Override
    public int getCurrentPlayIndex() {
        return getCurPlayPosition();
    }

    @Override
    public int getExtractTotal() {
        return playLiveEntities.size();
    }

    @Override
    public int getExtractCurrentPage() {
        return 0;
    }

    @Override
    public void onPlayNext(boolean isAuto) {
        playNext();
    }

    @Override
    public void onRequestDanmu(int curDanmuPage) {
        // Live danmu read up to 300 items from the comment endpoint keyed by url. On-demand danmu
        // read up to 100 items from the barrage endpoint keyed by id, between relative_time 0 and
        // the fixed end value. Both replies arrive as WHAT_VIDEODANMU.
        if (playLiveEntity.isLive()) {

            Map<String, String> map = new HashMap<>();
            map.put("app", "ipandaAPP");
            map.put("itemtype", "0");
            map.put("page", curDanmuPage + "");
            map.put("prepage", "300");
            map.put("nature", "1");
            map.put("itemid", getCurPlayUrl());
            String url = IpandaApi.getLiveCommentsDataGettree;
            url = DataParseUtil.appendParameter(url, map);
            apiRequests.getEntityKeyValueRequest(CommentInfo.class, url, WHAT_VIDEODANMU);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("app", "ipandaAPP");
            map.put("itemid", getCurPlayId());
            map.put("prepage", "100");
            map.put("page", curDanmuPage + "");
            map.put("relative_time", "0");
            map.put("relative_end_time", "9999999999 ");

            String url = IpandaApi.pandabarrage;
            url = DataParseUtil.appendParameter(url, map);
            apiRequests.getEntityKeyValueRequest(CommentInfo.class, url, WHAT_VIDEODANMU);
        }

    }

    @Override
    public void onSendDanmu(String danmuContent) {
        // Without a user id, it starts login with debounce. Otherwise the danmu is posted as a
        // comment flagged as danmu.
        if (TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            if (!FunctionUtils.isFastDoubleClick()) {//登录防报错
                LoginUtil.doLoginOrBind("mobileliveplay");
            }
        } else {
            commitComment(true, danmuContent, getCurPlayId());
        }
    }

    @Override
    public boolean getCollectState() {
        return false;
    }

    @Override
    public void onCollect() {

    }

    /**
     * 直播分享
     *
     * @param platname
     * @param imagePath 为空时不分享
     */
    @Override
    public void onShare(String platname, String imagePath) {
        try {
            // Shares only when an image path is given, using the current entry's title, image and
            // id. Otherwise it returns without doing anything.
            if (!TextUtils.isEmpty(imagePath)) {
                ShareSDKUtils ssu = ShareSDKUtils.getInstance(this);
                if (ssu != null) {
                    ssu.setmShareCallback(new ShareSDKUtils.ShareCallback() {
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
                    ssu.initShareData(playLiveEntity.getTitle(), playLiveEntity.getTitle(), playLiveEntity.getImage(), playLiveEntity.getId(), "12", "", playLiveEntity.getId(), "", 7);
                    ssu.shareLocalImage(platname, imagePath);
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("分享error =" + e.toString());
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

    @Override
    public void onLoadDown() {

    }


    //-------------------------横竖屏切换--------------------------

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.LogI("enter 移动直播" +
                "onConfigurationChanged isNowRecordGifCut =" + isNowRecordGifCut + "|isShare =" + isDoShare() +
                "isGotoSharePage =" + isGotoSharePage + "|isLandGoLogin =" + isLandGoLogin +
                "|" + orientationUtils.isEnable() + "|" + Build.MODEL + "|" + Build.BRAND + "newConfig.orientation=" + newConfig.orientation);
        //剪切、分享或登录期间只在非竖屏时处理
        if ((!isNowRecordGifCut && !isDoShare() && !isGotoSharePage && !isLandGoLogin
                || newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) && isPlay) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
            new Handler().postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              dismissTouMingLoadDialog();
                                          }
                                      }
                    , 1000);
        }

        // Every configuration change collapses the emoji panel so it never stays open across a
        // rotation.
        if(mEmotionKeyboard!=null){
            mEmotionKeyboard.interceptBackPress();
        }

    }

    private void resolveNormalVideoUI() {
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.setShowPauseCover(true);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                //防止快速点击
                if (!FunctionUtils.isFastDoubleClick() && !videoPlayer.isDialogShow()) {
                    // The orientation is turned by click only when getIsLand() is not 1, and then
                    // the player opens its window full screen. Taps are ignored while a player
                    // dialog is showing.
                    if (orientationUtils.getIsLand() != 1) {
                        orientationUtils.resolveByClick();
                    }

                    videoPlayer.startWindowFullscreen(MobileLivePlayActivity.this, true, true);
                }
            }
        });
    }

    /**
     * 获取当前播放器
     */
    private GSYBaseVideoPlayer getCurPlay() {
        // The full-window player takes priority when present. Pause, resume and UI changes
        // therefore reach the player the user actually sees.
        return videoPlayer.getCurrentPlayer() != null ? videoPlayer.getCurrentPlayer() : videoPlayer;
    }

    /**
     * 获得视频id
     */
    public String getCurPlayId() {
        // These getters fall back to "" for id and url and to -1 for position while no entry is
        // set. The -1 position matches no grid item.
        return playLiveEntity != null ? playLiveEntity.getId() : "";
    }

    /**
     * 获得赞id
     */
    public String getCurPlayUrl() {
        return playLiveEntity != null ? playLiveEntity.getUrl() : "";
    }

    /**
     * 播放实体
     */
    @Override
    public PlayLiveEntity getCurPlayLiveEntity(){
        return playLiveEntity;
    }

    /**
     * 获得当前视频的位置
     */
    public int getCurPlayPosition() {
        return playLiveEntity != null ? playLiveEntity.getPosition() : -1;
    }

    @Override
    public boolean isDoShare() {
        // While a full-window player exists, only its share layout counts. Otherwise only the
        // popup share dialog counts, and it is false when no controller has been created.
        SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        return sampleIpandaVideo != null ? sampleIpandaVideo.isFullShareLayoutShow() : shareController != null && shareController.isShareDiaogShow();
    }

    public boolean isFullVideoShowShareLayout() {
        SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        return sampleIpandaVideo != null ? sampleIpandaVideo.isFullShareLayoutShow() : false;
    }
}
