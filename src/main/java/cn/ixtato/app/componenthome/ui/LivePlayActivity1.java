/*
 * Runs a live-stream playback page. It takes the channel passed in the launching intent and asks
 * the backend for stream addresses, the perspective list, comments, danmu and a like count. The
 * answers feed a GSY-based player, a two-column perspective grid and an auto-scrolling comment
 * list. Every request goes through the single apiRequests instance, whose handler branches on the
 * request tag and sets success flags; againRequest and doNetVideoResume read those flags to repeat
 * only what has not yet arrived. Pause and resume are coordinated through inherited state
 * (curUserPlayState, curSysTemPlayState, isPlay and the share, GIF and login flags) across
 * onPause, onResume, play and the network callbacks, while picking another perspective resets the
 * flags and re-requests data for the new id.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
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
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.LiveVideoInfo;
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
import cn.ixtato.app.baselib.widget.LikeStar;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.adapter.NewAutoPollAdapter;
import cn.ixtato.app.componenthome.base.LiveConstans;
import cn.ixtato.app.componenthome.video.entity.LiveData;
import cn.ixtato.app.componenthome.view.NewAutoPollRecyclerView;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Headers;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 详细页面
 */
@Route(path = "/live/live")
public class LivePlayActivity1 extends BaseLiveActivity implements View.OnClickListener {
    /**
     * Request tags passed to apiRequests. On success they come back as msg.what; on failure
     * msg.what is -1 and the tag is in msg.whatTag. The handler's switch depends on the values
     * staying distinct from each other and from -1.
     */
    private final int WHAT_VIDEOCOMMENT = 1;
    private final int WHAT_PANDALIVELIST = 2;
    private final int WHAT_COMMITCOMMENT = 3;
    private final int WHAT_PRAISEADD = 5;
    private final int WHAT_GETPRAISENUM = 7;
    private final int WHAT_GET_LIVE_DATA = 8;
    private final int WHAT_VIDEODANMU = 9;
    /** Context.RECEIVER_NOT_EXPORTED，API 33 起可用 */
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;
    private Context mContext;
    private EmojiKeyboard mEmotionKeyboard;
    private EmojiLayout emojiLayout;
    /**
     * Tracks whether the perspective grid is currently slid in. The switch-perspective click flips
     * it and uses it to pick the in or the out animation, so it must stay in step with rvVideo's
     * visibility.
     */
    private boolean isStartAnimationIn = false;
    RelativeLayout rlHalfBottomDefault;
    private Animation animationIn;
    private Animation animationOut;
    private NewAutoPollRecyclerView rvComments;
    private TextView tvLookNum;
    private TextView tvBottomLookNum;
    private ImageView ivHead;
    private ImageView ivClose;
    EditText etFullChat;
    private ImageView ivSwitchPerspective;
    /**
     * The comment adapter feeds the auto-polling list. The perspective adapter is built in
     * initListView with no data and filled by the list response.
     */
    private NewAutoPollAdapter mCommentsAdapter;
    private BaseRecyclerAdapter<PlayLiveEntity> mVideoListAdapter;
    /**
     * Cleared when the player starts preparing and set again on auto-complete.
     */
    private boolean flag = true;
    /**
     * Page number sent with comment requests. A perspective switch resets it to 1, and a failed
     * comment request steps it back by one unless it is already 1, so it never drops below 1.
     */
    private int commentCurrentPage = 1;
    /**
     * Replaced wholesale by the server list in the list handler. logicDispose only substitutes an
     * empty LinkedList if it is null.
     */
    private List<PlayLiveEntity> playLiveEntities = new ArrayList<>();
    FrameLayout mFlNotNet;
    ImageView mImgBack;
    TextView mTvComent;
    OrientationUtils orientationUtils;
    /**
     * Comment object built by commitComment just before posting. The commit success handler
     * appends this exact object to the list, so it always reflects the most recently built
     * comment.
     */
    private Comment comment;
    /**
     * 滚动轴的view
     */
    private RecyclerView rvVideo;
    /**
     * sample视频播放view
     */
    private SampleIpandaVideo videoPlayer;
    /**
     * 底部控制
     */
    EditText etChat;
    /**
     * 发送按钮
     */
    Button btnHalfSend;
    private boolean isOpenEdit = false;
    LinearLayout llHalfBottomSend;
    /**
     * Second HLS address from the live-data response. It becomes the "高清" quality entry, and a
     * null value counts as no stream.
     */
    private String livePath;
    String channTitle = "";
    /**
     * Entity of the perspective being played. Its id drives getCurPlayId and therefore every
     * request, and its position marks the highlighted grid cell. It stays null until logicDispose
     * accepts a valid intent or a grid item is clicked.
     */
    private PlayLiveEntity playLiveEntity;
    /**
     * Channel id from the last requestLive call, used to build p2pLocalUrl.
     */
    private String currentChannel;
    private String p2pLocalUrl;
    private String module;
    private String location;
    private ImageView ivPraise;
    private ImageView ivShare;
    private LikeStar mLikeStar;
    /**是否请求过直播URl*/
    private boolean isSucReqLiveUrl = false;
    /**是否获取过视频列表*/
    private boolean isSucVideolist = false;
    /**是否获取过视角评论*/
    private boolean isSucZbVideoCommet = false;
    /**是否获取过视角弹幕*/
    private boolean isSucVideoDanmu = false;
    /**是否获取过点赞数*/
    private boolean isSucGetPraiseNum = false;

    /**
     * Single response sink for all network calls. Each response is matched to its request only by
     * tag, so several requests of different kinds can be in flight at once and complete in any
     * order.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // The loading dialog is dismissed on every response, success or failure, before
                // the finishing check. This way no dialog is left showing when the page is
                // closing.
                dismissLoadDialog();
                if (isFinishing()) {
                    return;
                }
                // A failed request arrives as -1 and is sorted by whatTag. Otherwise msg.what is
                // the tag itself and msg.obj holds the parsed entity, which may be null.
                switch (msg.what) {
                    case -1:
                        if (msg.whatTag == WHAT_GET_LIVE_DATA) {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            ToastManager.show("获取视频地址失败");
                        } else if (msg.whatTag == WHAT_PANDALIVELIST) {
                            // The no-data error view appears for a failed list request only while
                            // no stream URL has been obtained. Once a stream is set up, a list
                            // failure just shows a toast.
                            if (!isSucReqLiveUrl) {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                            ToastManager.show("获取视角数据失败");
                        } else if (msg.whatTag == WHAT_VIDEODANMU) {
                            // A failed danmu request clears the player's danmu data instead of
                            // keeping stale entries.
                            SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
                            sampleIpandaVideo.setDanmuData(null);
                        } else if (msg.whatTag == WHAT_VIDEOCOMMENT) {
                            // Steps the page back after a failure so a later retry asks for the
                            // same page. Example: page 2 fails, so commentCurrentPage becomes 1;
                            // page 1 failing stays at 1.
                            if (commentCurrentPage != 1) {
                                commentCurrentPage--;
                            }
                            LogUtil.LogE("获取评论失败");
                        } else if (msg.whatTag == WHAT_COMMITCOMMENT) {
                            ToastManager.show("发送失败");
                        } else if (msg.whatTag == WHAT_GETPRAISENUM) {
                            // A failed like-count request still shows a fixed "15人" label instead
                            // of leaving the view hidden.
                            tvLookNum.setText("15人");
                            tvLookNum.setVisibility(View.VISIBLE);
                        }
                        break;
                    case WHAT_VIDEOCOMMENT: {
                        // The flag is set as soon as any response arrives, even one whose status
                        // is not "4000". After that, againRequest no longer retries comments.
                        isSucZbVideoCommet = true;
                        CommentInfo commentInfo = (CommentInfo) msg.obj;
                        // Only status "4000" counts as success. Comments are appended to whatever
                        // the adapter already holds, and the auto-poll list is restarted so the
                        // new rows scroll.
                        if (commentInfo != null && "4000".equals(commentInfo.getStatus())) {
                            List<Comment> comments = commentInfo.getData().getContent();
                            commentInfo.getData().getTotal();
                            if (comments != null) {
                                mCommentsAdapter.addAll(comments);
                                mCommentsAdapter.notifyDataSetChanged();
                                rvComments.start();
                            }
                        } else {
                            LogUtil.LogE("获取评论失败");
                        }
                        break;
                    }
                    case WHAT_PANDALIVELIST: {
                        // Set on any response body, so againRequest stops re-asking for the list
                        // even when the status was not a success.
                        isSucVideolist = true;
                        LiveVideoInfo liveVideoInfo = (LiveVideoInfo) msg.obj;
                        if (liveVideoInfo != null && "4000".equals(liveVideoInfo.getStatus())) {
                            playLiveEntities = liveVideoInfo.getVideo();
                            if (playLiveEntities.size() > 0) {
                                // 找到当前播放的视角并同步标题
                                for (int i = 0; i < playLiveEntities.size(); i++) {
                                    // Server entries are matched to the current id with equals.
                                    // The matched server entity replaces playLiveEntity and takes
                                    // its list index as position, which convert uses for the
                                    // highlight. Example: the current id sits at index 2, so
                                    // position becomes 2 and cell 2 shows tv_state. If nothing
                                    // matches, playLiveEntity keeps the intent-built entity.
                                    if (playLiveEntities.get(i).getId().equals(getCurPlayId())) {
                                        playLiveEntity = playLiveEntities.get(i);
                                        playLiveEntity.setPosition(i);
                                        getCurPlay().setTitle(playLiveEntity.getTitle());
                                        getCurPlay().getTitleTextView().setText(playLiveEntity.getTitle());
                                        break;
                                    }
                                }
                                // Appends to the adapter's data; nothing clears it first. Repeats
                                // are prevented only by the isSucVideolist check in againRequest.
                                mVideoListAdapter.addAll(playLiveEntities);
                            } else {
                                ToastManager.show("获取视角数据失败");
                            }
                        } else if (liveVideoInfo == null || !"1004".equals(liveVideoInfo.getStatus())) {
                            ToastManager.show("获取视角数据失败");
                        }
                        break;
                    }
                    case WHAT_COMMITCOMMENT: {
                        CommitNewCommentInfo resp = (CommitNewCommentInfo) msg.obj;
                        if (resp != null && "4000".equals(resp.getStatus())) {
                            // On success the locally built comment is shown at once, before any
                            // server reload. Then the keyboard, both input fields and the emoji
                            // panel are cleared or collapsed.
                            mCommentsAdapter.add(comment);
                            mCommentsAdapter.notifyDataSetChanged();
                            rvComments.start();
                            KeyBoardUtils.hideInput(LivePlayActivity1.this);
                            etChat.setText("");
                            ToastManager.show("发送成功，请等待审核");
                            // The full-screen player has its own chat box, which is cleared too so
                            // both inputs agree.
                            if (((SampleIpandaVideo) getCurPlay()).getEtFullChat() != null) {
                                ((SampleIpandaVideo) getCurPlay()).getEtFullChat().setText("");
                            }
                            // interceptBackPress is called here to collapse the emoji input panel
                            // after sending.
                            if (mEmotionKeyboard != null) {
                                mEmotionKeyboard.interceptBackPress();
                            }
                        } else {
                            ToastManager.show("发送失败");
                        }
                        break;
                    }
                    case WHAT_GETPRAISENUM: {
                        // Set on any response, so againRequest will not retry the like count after
                        // a failed status either.
                        isSucGetPraiseNum = true;
                        PraiseNumInfo praiseNumInfo = (PraiseNumInfo) msg.obj;
                        if (praiseNumInfo != null && praiseNumInfo.getStatus().equals("4000")) {
                            int num = praiseNumInfo.getData().getNum();
                            tvLookNum.setVisibility(View.VISIBLE);
                            // 展示人数按点赞数换算
                            if (num * 15 + 19 >= 100000) {
                                int tenThousands = (num * 15 + 19) / 10000;
                                tvLookNum.setText(tenThousands + "万人");
                            } else {
                                tvLookNum.setText(num * 15 + 19 + "人");
                            }
                        } else {
                            tvLookNum.setText("15人");
                            tvLookNum.setVisibility(View.VISIBLE);
                            LogUtil.LogE("WHAT_GETPRAISENUM error =" + praiseNumInfo.getStatus());
                        }
                        break;
                    }
                    case WHAT_GET_LIVE_DATA: {
                        // Stream lookup result. There are three failure shapes, each ending in the
                        // no-data error view: a null body, ack "no", or a missing or null HLS
                        // pair.
                        LiveData liveData = (LiveData) msg.obj;
                        if (liveData == null) {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            showToast(R.string.video_data_deletion);
                        } else if (liveData.getAck().equals("no")) {
                            showToast(R.string.video_switch_data_deletion);
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_switch_data_deletion));
                        } else if (liveData.getHls_url() != null) {
                            // The second HLS address is the primary stream. Only its presence
                            // marks the URL request as successful.
                            livePath = liveData.getHls_url().getHls2();
                            LogUtil.LogI("livePath=" + livePath);
                            if (livePath != null) {
                                isSucReqLiveUrl = true;
                                List<SwitchQualityModel> list = new ArrayList<>();
                                // The first HLS address is added as "标清" only when non-empty, and
                                // always ahead of "高清". Example: both present gives [标清→hls1,
                                // 高清→hls2]; an empty hls1 gives only [高清→hls2].
                                if (liveData.getHls_url().getHls1() != null && liveData.getHls_url().getHls1().length() != 0) {
                                    SwitchQualityModel standardModel = new SwitchQualityModel();
                                    standardModel.setQualityDesc("标清");
                                    standardModel.setUrl(liveData.getHls_url().getHls1());
                                    list.add(standardModel);
                                }
                                SwitchQualityModel highModel = new SwitchQualityModel();
                                highModel.setQualityDesc("高清");
                                highModel.setUrl(livePath);
                                list.add(highModel);
                                LogUtil.LogI("enter setUp url =" + livePath);
                                // The sources must be set before play. Because isSucReqLiveUrl is
                                // already true, doNetVideoResume takes the startPlayLogic branch
                                // instead of requesting the URL again.
                                setUp(list);
                                play();
                            } else {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                        } else {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                        }
                        break;
                    }
                    case WHAT_VIDEODANMU: {
                        isSucVideoDanmu = true;
                        CommentInfo danmuInfo = (CommentInfo) msg.obj;
                        // Danmu uses the comment endpoint and shape. Only a "4000" status reaches
                        // the player; other statuses leave its current danmu untouched.
                        if ("4000".equals(danmuInfo.getStatus())) {
                            SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
                            sampleIpandaVideo.setDanmuData(danmuInfo);
                        }
                        break;
                    }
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
                getLiveInfoData(getCurPlayId());
            }
            if (!isSucReqLiveUrl) {
                requestLive(getCurPlayId());
            }
            if (!isSucZbVideoCommet) {
                getLiveCommentsData(getCurPlayId());
            }

            if (!isSucVideoDanmu) {
                onRequestDanmu(1);
            }
            if (!isSucGetPraiseNum) {
                getPraiseNum(getCurPlayId());
            }
        } catch (Exception e) {
            LogUtil.LogE("againRequest error =" + e.toString());
        }
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.live_activity_live_play);
    }

    @Override
    public void initView() {
        videoPlayer = findView(R.id.video_player);
        // Marks the global video type and the player as live ("2"). onDestroy puts the global back
        // to "0".
        Utils.VIODE_TYPE = "2";
        videoPlayer.setType("2");
        tvLookNum = findView(R.id.tv_look_num);
        tvBottomLookNum = findView(R.id.tv_bottom_look_num);
        tvBottomLookNum.setVisibility(View.VISIBLE);
        rvComments = findView(R.id.rv_comments);
        rvVideo = findView(R.id.rv_video_list);
        ivHead = findView(R.id.iv_head);
        ivClose = findView(R.id.iv_close);
        ivSwitchPerspective = findView(R.id.iv_mobile_live_switch_perspective);
        btnHalfSend = (Button) findViewById(R.id.btn_half_send);
        llHalfBottomSend = (LinearLayout) findViewById(R.id.ll_half_bottom_send);
        etChat = (EditText) findViewById(R.id.et_chat);
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit broadcasts one of two actions, chosen by whether the trimmed text is
                // empty. Whitespace-only input therefore counts as empty.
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
        mTvComent = (TextView) findViewById(R.id.iv_half_expression_coment_tv);
        etFullChat = (EditText) findViewById(R.id.et_full_chat);
        rlHalfBottomDefault = (RelativeLayout) findViewById(R.id.rl_half_bottom_default);
        ivShare = findView(R.id.iv_mobile_live_share);
        ivPraise = findView(R.id.iv_mobile_live_praise);
        mLikeStar = (LikeStar) findViewById(R.id.likestar);
        mFlNotNet = (FrameLayout) findViewById(R.id.fl_no_net);
        mImgBack = (ImageView) findViewById(R.id.iv_back_img);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released before finishing, so playback stops even if the
                // destroy-time release is skipped because isPlay is false.
                videoPlayer.release();
                finish();
            }
        });
        initListView();
        mContext = this;
        animationIn = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
        initEmotionKeyboard();
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the no-network overlay re-runs the whole initial load only when
                // the network check passes; otherwise the overlay stays and a toast is shown.
                if (FunctionUtils.checkNetworkInfo()) {
                    mFlNotNet.setVisibility(View.GONE);
                    dealPageData();
                } else {
                    ToastManager.showEn(getString(R.string.en_no_connection_t));
                }
            }
        });

        initVideoPlayer();
        randomPraise();
        // Both registrations are paired with unregister calls in onDestroy. The receiver filters
        // on the single action whose arrival triggers onActionSendClick.
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter("com.api.action");
        // On API 33 and above the receiver is registered with the not-exported flag. Older
        // versions use the two-argument overload, which has no flag parameter.
        if (Build.VERSION.SDK_INT >= 33) {
            super.registerReceiver(broadcastReceiver, intentFilter, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            super.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    public void listener() {
        // All six views share this activity's onClick, which dispatches on view id.
        ivHead.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivSwitchPerspective.setOnClickListener(this);
        btnHalfSend.setOnClickListener(this);
        ivPraise.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    /**
     * Fires the four initial requests for the current id. Each answer reaches the apiRequests
     * handler on its own, so their order is not fixed. Danmu is not requested here but after the
     * player reports onPrepared.
     */
    private void dealPageData() {
        LogUtil.LogI("进入直播页");
        showLoadingDialog();
        // 请求视频地址
        requestLive(getCurPlayId());
        // 请求本视角相关信息
        getLiveInfoData(getCurPlayId());
        // 请求视角评论数据
        getLiveCommentsData(getCurPlayId());
        // 获取视角点赞数
        getPraiseNum(getCurPlayId());
    }

    @Override
    public void logicDispose() {
        /**
         * 得到intent 对象
         */
        Intent intent = getIntent();
        if (intent != null) {
            // The launching intent must carry a serializable PlayDoInfo under "live" with a
            // non-empty vid. Without it, only a toast is shown and no request is made.
            PlayDoInfo playDoInfo = (PlayDoInfo) intent.getSerializableExtra("live");
            if (playLiveEntities == null) {
                playLiveEntities = new LinkedList<PlayLiveEntity>();
            }
            if (playDoInfo == null) {
                showToast(R.string.video_address_not_exist);
            } else if (TextUtils.isEmpty(playDoInfo.getVid())) {
                showToast(R.string.video_address_not_exist);
            } else {
                module = playDoInfo.getModule();
                location = getIntent().getStringExtra("type");
                // Builds a minimal entity holding only id and title. The list response may later
                // replace it with the server's entity, which carries image, url and position.
                playLiveEntity = new PlayLiveEntity();
                playLiveEntity.setId(playDoInfo.getVid());
                channTitle = playDoInfo.getTitle();
                playLiveEntity.setTitle(channTitle);
                // Offline at launch, the no-network overlay is shown instead of loading; its click
                // handler calls dealPageData once connectivity returns.
                if (isConnected()) {
                    dealPageData();
                } else {
                    mFlNotNet.setVisibility(View.VISIBLE);
                }
            }
        } else {
            showToast(R.string.video_address_not_exist);
        }
    }

    private void setUp(List<SwitchQualityModel> sources) {
        // Refreshes channTitle from playLiveEntity, which the list handler may have replaced. The
        // quality list goes to the current player, which may be the full-screen one.
        if (playLiveEntity != null) {
            channTitle = playLiveEntity.getTitle();
        }
        //默认的普通模式
        SampleIpandaVideo gsyVideoPlayer = (SampleIpandaVideo) getCurPlay();
        gsyVideoPlayer.setUp(sources, false, channTitle, 0, "");
    }

    @Override
    public synchronized void play() {
        if (isDoShare() || isNowRecordGifCut || isLandGoLogin || !isTopActivity("cn.ixtato.app.componenthome.ui.LivePlayActivity1")) {
            return;
        } else {
            // On the very first call the volume receiver is registered and the first-call flag
            // cleared. If checkNetwork() then returns true, playback is left for the network
            // callbacks to start.
            if (isFirstrequestVod) {
                registerInterVolume();
                isFirstrequestVod = false;
                if (checkNetwork()) {
                    return;
                }
            }
            // Later calls consult checkNetwork() only while isCheckNetWork is set; sureMobilePlay
            // clears that flag to skip the check.
            if (isCheckNetWork && checkNetwork()) {
                return;
            } else {
                doNetVideoResume();
            }
        }
    }

    /**
     * Resumes, keeps paused or restarts playback depending on the saved states. When nothing is
     * playing it either re-requests the missing stream URL or restarts the player with the URL it
     * already holds.
     */
    public void doNetVideoResume() {
        LogUtil.LogI("curUserPlayState =" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "curPlayJinDu =" + curPlayJinDu + "|" + isDoShare() + "|" + isNowRecordGifCut);

        if (isInPlayingState()) {
            // A captured user state of 5 means playback stays paused. The snapshot is reset to -2
            // and rotation re-enabled only when no share or GIF layout is active; otherwise
            // rotation stays off.
            if (curUserPlayState == 5) {
                doPause();
                if (!isDoShare() && !isNowRecordGifCut) {
                    curUserPlayState = -2;
                    setRotateEnable(true);
                } else {
                    setRotateEnable(false);
                }
            } else {
                // curSysTemPlayState is 5 only after doPause has paused the player. In that case
                // playback resumes, unless a share or GIF layout is showing.
                if (curSysTemPlayState == 5) {
                    if (!isDoShare() && !isNowRecordGifCut) {
                        isPause = false;
                        LogUtil.LogI("doNetVideoResume mCurrentState =" + getCurPlay().getCurrentState());

                        // After a no-network interruption the player is restarted with
                        // startPlayLogic rather than resumed. The flag is consumed so this happens
                        // only once.
                        if (isChangeNoNet) {
                            isChangeNoNet = false;
                            getCurPlay().startPlayLogic();
                        } else {
                            getCurPlay().onVideoResume();
                        }
                        curUserPlayState = -2;
                        setRotateEnable(true);
                    } else {
                        setRotateEnable(false);
                    }
                }
            }
        } else {
            //重新获取url
            if (playLiveEntity != null && !isSucReqLiveUrl) {
                requestLive(playLiveEntity.getId());
                // 请求视角评论数据
                if (!isSucZbVideoCommet) {
                    getLiveCommentsData(playLiveEntity.getId());
                }
                // 获取视角点赞数
                getPraiseNum(playLiveEntity.getId());
            } else {
                getCurPlay().startPlayLogic();
            }
            curUserPlayState = -2;
        }
    }

    @Override
    public void doPause() {
        if (getCurPlay().isInPlayingState()) {
            getCurPlay().onVideoPause();
            curSysTemPlayState = 5;
        }
    }

    @Override
    public boolean isCheckNetWork() {
        return isCheckNetWork;
    }

    @Override
    public void doPauseWithUserState() {
        if (curUserPlayState == -2) {
            if (getCurPlay().isInPlayingState()) {
                curUserPlayState = getCurPlay().getCurrentState();
            }
        }
        doPause();
    }

    @Override
    public synchronized void showNetworkChangeDialgo() {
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

    @Override
    public void sureMobilePlay() {
        isCheckNetWork = false;
        play();
        if (isPlay) {
            switchQuality("标清", 1);
        }
    }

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

    @Override
    public void switchQuality(String type, int index) {
        ((SampleIpandaVideo) getCurPlay()).switchQuality(type, index);
    }

    @Override
    public void tryUpdate() {
        ((SampleIpandaVideo) getCurPlay()).tryUpdate();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared again inside the receiver, so only the registered action
            // starts a send.
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.api.action")) {
                /**
                 * 点击发送，处理逻辑
                 */
                onActionSendClick();
            }
        }
    };

    /**
     * 根据curPlayerId请求VDN直播地址
     *
     * @param curPlayID
     */
    public void requestLive(String curPlayID) {
        // A null id only shows a toast. An empty string, which getCurPlayId returns when no entity
        // is set, still goes through and builds a request.
        currentChannel = curPlayID;
        if (currentChannel == null) {
            showToast(R.string.video_data_deletion);
        } else {
            // The channel parameter is a fixed prefix followed by the channel id. The other
            // parameters come from VdnUtil and are appended to the live endpoint as a GET query.
            p2pLocalUrl = "pa://cctv_p2p_hd" + currentChannel;
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("channel", p2pLocalUrl);
            reqMap.put("client", "androidapp");
            reqMap.put("tsp", VdnUtil.getTsp() + "");
            reqMap.put("vn", VdnUtil.getVn());
            reqMap.put("vc", VdnUtil.getVc());
            String url = IpandaApi.live;
            String lastUrl = DataParseUtil.appendParameter(url, reqMap);
            // The response is routed to the WHAT_GET_LIVE_DATA branch, which builds quality
            // sources and starts playback.
            apiRequests.getEntityKeyValueRequest(LiveData.class, lastUrl, WHAT_GET_LIVE_DATA);
        }
    }

    private void initEmotionKeyboard() {
        emojiLayout = (EmojiLayout) findViewById(R.id.elEmotion);
        // The keyboard's send action is routed through onClick(btnHalfSend), so it follows the
        // same fast-click guard and saved-content logic as the button.
        etChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onClick(btnHalfSend);
                    handled = true;
                }
                return handled;
            }
        });
        // Binds the default bottom bar and the send bar as the two states the keyboard switches
        // between, plus the content area, emoji panel, edit text and buttons. The danmu view and
        // the bottom viewer-count label both open the input with the same "mobileliveplay" key.
        mEmotionKeyboard = EmojiKeyboard.getInt(this)
                .bindToPreEmotionEditLayout(findViewById(R.id.rl_half_bottom_default))
                .bindToEmotionEditLayout(findViewById(R.id.ll_half_bottom_send))
                .bindToContent(findViewById(R.id.rl_content))
                .bindToEmotionLayout(emojiLayout)
                .bindToEditText(etChat)//编辑框
                .bindToEmotionButton((ImageView) findViewById(R.id.iv_half_expression))//表情
                .bindToFaceEmotionButton((ImageView) findViewById(R.id.iv_half_expression_text))//图文混排
                .bindToComentButton((ImageView) findViewById(R.id.iv_half_expression_coment))//评论
                .bindPreEmotionToEmotionButton(findViewById(R.id.iv_mobile_live_danmu),"mobileliveplay")//发送弹幕
                .bindPreEmotionToEmotionButton(findViewById(R.id.tv_bottom_look_num),"mobileliveplay",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    @Override
    public void finish() {
        // The custom exit animation runs after super.finish, so every close path slides down.
        super.finish();
        overridePendingTransition(0, R.anim.slide_down_out_long);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    private void initListView() {
        // Two-column grid for perspectives. Nested scrolling is turned off so the grid moves with
        // its parent instead of scrolling on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvVideo.setLayoutManager(layoutManager);

        rvVideo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Even adapter positions (the left column of two) get a right inset of 36 scaled
                // by the screen proportion. Example: a proportion of 0.5 gives 18 px; odd
                // positions get no inset.
                int pos = parent.getChildPosition(view);
                parent.getChildLayoutPosition(view);
                if (pos % 2 == 0) {
                    outRect.right = (int) (36 * FunctionUtils.calculateProportion(LivePlayActivity1.this));
                }
            }
        });
        rvVideo.setNestedScrollingEnabled(false);
        // Each cell loads the image with a placeholder for loading and error. The playing tag is
        // shown only on the cell whose position equals getCurPlayPosition.
        mVideoListAdapter = new MyBaseRecyclerAdapter<PlayLiveEntity>(context, null, R.layout.live_video_list_item) {

            @Override
            protected void convert(BaseViewHolder helper, PlayLiveEntity item, int position) {
                try {
                    ImageView ivVideo = helper.getView(R.id.iv_video);
                    Glide.with(LivePlayActivity1.this.context).load(item.getImage()).placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img).into(ivVideo);
                    helper.setText(R.id.tv_title, item.getTitle());
                    if (position == LivePlayActivity1.this.getCurPlayPosition()) {
                        helper.setVisible(R.id.tv_state, true);
                    } else {
                        helper.setVisible(R.id.tv_state, false);
                    }
                    helper.setVisible(R.id.ll_video_close, false);
                    // A status that does not parse defaults to 1. Only status 2 shows the overlay,
                    // using the item's description or a fixed fallback text when empty.
                    int statusCamera = 1;
                    try {
                        statusCamera = Integer.parseInt(item.getStatus());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (statusCamera == 2) {
                        helper.setVisible(R.id.layout_meng, true);
                        helper.setText(R.id.tv_meng, TextUtils.isEmpty(item.getDes()) ? "园区改造直播暂停" : item.getDes());
                    } else {
                        helper.setVisible(R.id.layout_meng, false);
                    }
                } catch (Exception e) {
                    LogUtil.LogE("视角展示 error =" + e.toString());
                }
            }
        };
        mVideoListAdapter.openLoadingMore(false);
        rvVideo.setAdapter(mVideoListAdapter);
        mVideoListAdapter.openLoadAnimation(false);
        mVideoListAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clicks within 800 ms of the previous click are dropped, which prevents double
                // perspective switches while the stream is being reset.
                PlayLiveEntity entity = (PlayLiveEntity) mVideoListAdapter.getData().get(position);
                boolean isFastClick = FunctionUtils.isFastDoubleClick(800);
                if (!isFastClick) {
                    onItemClickExtract(entity, position, true);
                }
            }
        });
        mCommentsAdapter = new NewAutoPollAdapter(this, null);
        // Comments use a vertical linear list. The adapter starts without data and is filled by
        // the comment and commit handlers.
        rvComments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvComments.setAdapter(mCommentsAdapter);
    }

    private void controllEditOpen(boolean open) {
        // Swaps the default bottom bar for the send bar or back; exactly one of the two is visible
        // after the call.
        if (open) {
            rlHalfBottomDefault.setVisibility(View.GONE);
            llHalfBottomSend.setVisibility(View.VISIBLE);
        } else {
            rlHalfBottomDefault.setVisibility(View.VISIBLE);
            llHalfBottomSend.setVisibility(View.GONE);
        }
    }

    private void initVideoPlayer() {
        // Three ijk options are set on the shared GSYVideoManager instance before the player is
        // configured: a format option, a protocol whitelist and a framedrop value of 50.
        VideoOptionModel videoOptionModel = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");
        VideoOptionModel videoOptionModel3 = new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 50);
        List<VideoOptionModel> videoOptionModelList = new ArrayList<>();
        videoOptionModelList.add(videoOptionModel);
        videoOptionModelList.add(videoOptionModel2);
        videoOptionModelList.add(videoOptionModel3);
        GSYVideoManager.instance().setOptionModelList(videoOptionModelList);
        resolveNormalVideoUI();
        // Orientation following starts disabled. Rotation is enabled later through setRotateEnable
        // once playback actually resumes.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        orientationUtils.setEnable(false);
        videoPlayer.setmIsLive(true);

        videoPlayer.changeUiToLive();
        orientationUtils.setRotateWithSystem(true);
        videoPlayer.setShowFullAnimation(false);//关闭全屏动画
        //是否可以滑动界面改变进度，声音等
        videoPlayer.setIsTouchWiget(true);
        //设置旋转
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setLockLand(false);
        videoPlayer.setNeedLockFull(true);

        // These settings configure the embedded player for live use: full-screen is not animated,
        // touch gestures are allowed, and auto-rotate starts off.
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
                Debuger.printfError("***** onPrepared **** " + objects[0]);//title
                Debuger.printfError("***** onPrepared **** " + objects[1]);//当前非全屏player
                // Danmu page 1 is requested after every prepare, so a perspective switch or
                // restart reloads danmu for the current id.
                super.onPrepared(url, objects);
                // 开始播放后请求弹幕
                onRequestDanmu(1);

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                // Leaving full-screen returns the screen to portrait through the orientation
                // helper, when one exists.
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                LogUtil.LogE("enter onClickStop");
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
                LogUtil.LogE("enter onVideoResume");
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                LogUtil.LogI("enter onPlayError");
                // A playback error clears isPlay, which stops onDestroy from releasing the current
                // player and makes onConfigurationChanged ignore rotation.
                isPlay = false;
                ToastManager.show("播放视频失败");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Completion clears isPlay and sets flag again.
                isPlay = false;
                flag = true;
            }
        });

        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking the screen disables both the orientation helper and auto-rotate;
                // unlocking turns both back on.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                    videoPlayer.setRotateViewAuto(!lock);
                }
            }
        });
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
            }
        });
        // The player's own back icon is hidden; mImgBack handles back navigation on this page.
        videoPlayer.getIvBack().setVisibility(View.GONE);
    }

    @Override
    public void setRotateEnable(boolean isEnable) {
        if (orientationUtils != null) {
            orientationUtils.setEnable(isEnable);
        }
        if (videoPlayer != null) {
            videoPlayer.setRotateViewAuto(isEnable);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            boolean isFastPraiseClick = FunctionUtils.isFastDoubleClick(50);
            if (!isFastPraiseClick) {
                if (id == R.id.iv_mobile_live_praise) {
                    mLikeStar.startPlay();
                    praiseVideo(getCurPlayId());
                }
            }
            if (!FunctionUtils.isFastDoubleClick()) {
                if (id == R.id.iv_mobile_live_share) {//分享
                    if (playLiveEntity != null) {
                        // Before sharing, the user's state is captured, playback paused and
                        // rotation locked. The resume paths then see the share dialog through
                        // isDoShare and keep the video paused.
                        if (curUserPlayState == -2) {
                            if (getCurPlay().isInPlayingState()) {
                                curUserPlayState = getCurPlay().getCurrentState();
                            }
                        }
                        doPause();
                        setRotateEnable(false);
                        shareController = new ShareController(this);
                        // Utils.URL is overwritten only when the entity has a non-empty url;
                        // otherwise the previous value is left in place.
                        if (playLiveEntity.getUrl() != null && playLiveEntity.getUrl().length() != 0) {
                            Utils.URL = playLiveEntity.getUrl();
                        }
                        shareController.showPopWindow(this, playLiveEntity.getTitle(), playLiveEntity.getTitle(), playLiveEntity.getImage(), playLiveEntity.getId(), "2", playLiveEntity.getId(), "", 4, new ShareSDKUtils.ShareCallback() {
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
                } else if (id == R.id.iv_mobile_live_switch_perspective) {//切换视角
                    // Each click flips the grid between sliding out and hidden, and sliding in and
                    // visible.
                    if (isStartAnimationIn) {
                        rvVideo.startAnimation(animationOut);
                        rvVideo.setVisibility(View.GONE);
                        isStartAnimationIn = false;
                    } else {
                        isStartAnimationIn = true;
                        rvVideo.startAnimation(animationIn);
                        rvVideo.setVisibility(View.VISIBLE);
                    }
                } else if (id == R.id.iv_close) {
                    onFinish();
                } else if (id == R.id.btn_half_send) {
                    // 点击发送 之后判断用户是否登录 如果为登录则跳转登录界面 如果已经登录 则直接发送评论
                    String savedContent = SPUtils.getStringPreference("coment", "coment", "");
                    SPUtils.deletePrefereceKey("coment", "coment");
                    String content = "";
                    if (savedContent != null && savedContent.length() != 0) {
                        content = savedContent;
                    } else {
                        content = etChat.getText().toString().trim();
                    }
                    commitComment(false, content, getCurPlayId());
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("onClick error =" + e.toString());
        }

    }

    /**
     * Cancels any earlier timer and schedules one run after the current delay. The task then calls
     * this method again, forming a chain that only stopTimer in onDestroy breaks.
     */
    private void randomPraise() {
        stopTimer();
        initTimer();
        timer.schedule(task, time);
    }

    private Timer timer;
    private TimerTask task;
    /**
     * Delay in milliseconds: 5000 for the first run, then rewritten by each task run before it
     * reschedules.
     */
    private int time = 5 * 1000;

    private void initTimer() {
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                // nextInt(11) returns 0 to 10, so the next delay is 5 to 15 seconds. Example: 3
                // gives (3+5)×1000 = 8000 ms.
                int delayTime = new Random().nextInt(11);
                time = (delayTime + 5) * 1000;
                // Views may only be touched on the main thread, so the stars and the rescheduling
                // run there.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Stars play seven times only when the player is not full-screen and the
                        // emoji edit layout is hidden; rescheduling happens either way.
                        if (!getCurPlay().mIfCurrentIsFullscreen) {
                            if (!mEmotionKeyboard.isShowEmotionEditLayout()) {
                                for (int i = 0; i < 7; i++) {
                                    mLikeStar.startPlay();
                                }
                            }
                        }
                        /**
                         * 点赞
                         */
                        randomPraise();
                    }
                });
            }
        };
    }

    /**
     * The timer and task are both cancelled and nulled, so randomPraise can create fresh ones;
     * calling it twice is harmless.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * 获取点赞数
     *
     * @param objectId
     */
    private void getPraiseNum(String objectId) {
        // An empty id sends no request, so the like count keeps its previous label.
        if (!TextUtils.isEmpty(objectId)) {
            HashMap<String, String> reqMap = new HashMap<>();
            reqMap.put("type", "ipanda");
            reqMap.put("id", objectId);
            String url = IpandaApi.getPraiseNum;
            String lastUrl = DataParseUtil.appendParameter(url, reqMap);
            apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_GETPRAISENUM);
        }
    }

    /**
     * 获取直播相关数据
     *
     * @param objectId
     */
    private void getLiveInfoData(String objectId) {
        // Shows the loading dialog and posts the perspective-detail query with the stored user id,
        // defaulting to "" when absent. The response fills the grid and syncs the current title.
        showLoadingDialog();
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("object_id", objectId);
        reqMap.put("uid", SPUtils.getStringPreference("user", "userSeqId", ""));
        reqMap.put("action", LiveConstans.ACTION_ZBVIDEODETAIL);
        apiRequests.postEntityRequest(LiveVideoInfo.class, reqMap, LiveConstans.ZBVIDEODETAIL, WHAT_PANDALIVELIST);
    }

    /**
     * 获取视角评论数据
     *
     * @param objectId
     */
    private void getLiveCommentsData(String objectId) {
        // Fetches up to 300 comments for commentCurrentPage. The same endpoint serves danmu in
        // onRequestDanmu, and only the tag tells the two apart.
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemtype", "0");
        reqMap.put("page", commentCurrentPage + "");
        reqMap.put("prepage", "300");
        reqMap.put("nature", "1");
        reqMap.put("itemid", objectId);
        String url = IpandaApi.getLiveCommentsData;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(CommentInfo.class, lastUrl, WHAT_VIDEOCOMMENT);
    }

    /**
     * 评论接口
     */
    public void commitComment(boolean isDanmu, String content, String objectId) {
        // 如果用户未登录 则进入登录界面
        if (TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            // A logged-out user is sent to login instead, guarded against double taps.
            if (!FunctionUtils.isFastDoubleClick()) {
                LoginUtil.doLoginOrBind("liveplay");
            }
        } else {
            LogUtil.LogI("{commitComment}enter demandPlay");
            // Empty content and content longer than 100 by EmojiUtils.getTextLength are rejected
            // with a toast before any request is made.
            if (TextUtils.isEmpty(content)) {
                ToastManager.show("评论不能为空");
            } else if (EmojiUtils.getTextLength(content) > 100) {
                ToastManager.show("内容过长，最多输入50个汉字");
            } else {
                String author = UserManager.getInstance().getNickName();
                String uid = UserManager.getInstance().getUserId();
                // Built before posting so the success handler can show it straight away; its agree
                // count starts at 0.
                comment = new Comment();
                comment.setAuthor(author);
                // The dateline is in seconds, from integer division of the millisecond clock.
                // Example: 12345678 ms gives "12345".
                comment.setDateline(DateUtil.currentTimeMillis() / 1000 + "");
                comment.setAgree(0);
                comment.setMessage(content);

                HashMap<String, String> reqMap = new HashMap<>();
                reqMap.put("app", "ipandaAPP");
                reqMap.put("itemid", objectId);
                // Only danmu sends carry relative_time "0"; otherwise the same request posts a
                // comment.
                if (isDanmu) {
                    reqMap.put("relative_time", "0");
                }
                reqMap.put("message", content);
                reqMap.put("authorid", uid);
                reqMap.put("author", author);
                String userSeqId = UserManager.getInstance().getUserId();
                String verifycode = UserManager.getInstance().getVerifycode();
                // The user id and verify code travel both as plain headers and combined into one
                // Cookie header.
                Headers headers = new Headers.Builder().add("userSeqId", userSeqId)
                        .add("verifycode", verifycode)
                        .add("Cookie", "userSeqId=" + userSeqId + ";" + "verifycode=" + verifycode)
                        .build();
                String url = IpandaApi.replyComment;
                apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url, WHAT_COMMITCOMMENT);
            }
        }
    }

    /**
     * 点赞服务
     *
     * @param objectId
     */
    private void praiseVideo(String objectId) {
        // Posts a single like for the id. Its response tag has no case of its own in the handler's
        // switch.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        reqMap.put("num", "1");
        String url = IpandaApi.praiseAdd;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(CommentInfo.class, lastUrl, WHAT_PRAISEADD);
    }

    @Override
    public void onBackPressed() {
        if (videoPlayer.getCurrentPlayer() != null && ((SampleIpandaVideo) getCurPlay()).onBackPressed()) {
            return;
        }
        if ((emojiLayout != null && mEmotionKeyboard.interceptBackPress())) {
            return;
        }
        if (isOpenEdit) {
            isOpenEdit = false;
            controllEditOpen(isOpenEdit);
        } else {
            // While a GIF recording or full-screen share layout is up, back does nothing unless a
            // network overlay is showing; in that case a GIF recording is cancelled through the
            // player.
            if (isNowRecordGifCut || isFullVideoShowShareLayout()) {
                if (isLlNoWifeShow() || isLlNoNetShow()) {
                    if (isNowRecordGifCut) {
                        ((SampleIpandaVideo) getCurPlay()).doNetChangeCancelClickBack();
                    }
                } else {
                    return;
                }
            }
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
            }
            // The screen returns to portrait first. The activity closes only if GSYVideoManager
            // had no window full-screen to exit.
            if (!GSYVideoManager.backFromWindowFull(this)) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        // With a share, GIF or network overlay showing, no new user state is captured. The player
        // is still paused, and isPause is set after super.onPause.
        if (isDoShare() || isNowRecordGifCut || isLlNoNetShow() || isLlNoWifeShow()) {
        } else {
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

        LogUtil.LogI("直播onResume" + getFangxiang());
        // On returning from share, GIF or login while not in landscape, a transparent dialog and
        // countdown start after 1500 ms when the last share went to the Weibo path and 1000 ms
        // otherwise; that share flag is cleared on the first use.
        if ((isNowRecordGifCut || isGotoSharePage || isLandGoLogin) && !getFangxiang().equals("landscape")) {
            int time;
            if (isGoshareSina){
                time = 1500;
                isGoshareSina = false;
            }else {
                time = 1000;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTouMingDialog();
                    countDown();
                }
            },time);
        } else {
            isGoshareSina =false;
            dismissTouMingLoadDialog();
        }
        isGotoSharePage = false;
        // While a network overlay is visible, resume leaves playback alone and waits for the
        // network callbacks.
        if (isLlNoNetShow() || isLlNoWifeShow()) {
            return;
        }
        /**
         * 当前页面是 详情 如果之前跳转是 登录界面
         */
        if (isTopActivity("cn.ixtato.app.componenthome.ui.LivePlayActivity1")) {
            // Back on top means any login flow has ended, so the landscape-login flag is cleared
            // before the playback decisions below.
            isLandGoLogin = false;
        }
        // Follows the same state rules as doNetVideoResume, except that a captured user state of 5
        // also triggers doPause here.
        if (isInPlayingState()) {
            if (curUserPlayState == 5) {
                if (isLandGoLogin || isNowRecordGifCut || isDoShare()) {
                    setRotateEnable(false);
                } else {
                    isLandGoLogin = false;
                    setRotateEnable(true);
                    curUserPlayState = -2;
                }
                doPause();
            } else { // 没有对USer走onpause
                if (curSysTemPlayState == 5) {
                    if (isLandGoLogin || isNowRecordGifCut || isDoShare()) {
                        doPause();
                        setRotateEnable(false);
                    } else {
                        isPause = false;
                        LogUtil.LogI("onResume mCurrentState =" + getCurPlay().getCurrentState());
                        if (isChangeNoNet) {
                            isChangeNoNet = false;
                            getCurPlay().startPlayLogic();
                        } else {
                            getCurPlay().onVideoResume();
                        }
                        setRotateEnable(true);
                        curUserPlayState = -2;
                    }
                }
            }
        } else {
            // A player in state 0 that already has a URL is restarted only when the stream URL
            // request succeeded. Right after a perspective switch the URL is empty, so nothing
            // restarts until the new stream arrives.
            if (getCurPlay().getCurrentState() == 0 && !TextUtils.isEmpty(getCurPlay().mUrl)) {
                if (isSucReqLiveUrl) {
                    getCurPlay().startPlayLogic();
                    curUserPlayState = -2;
                }
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the new intent to the share helper, whose callbacks only show a toast for success,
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
        // Resets the global video type and stops the like timer. The current player is released
        // only when isPlay; the preview and all GSY players are released either way.
        super.onDestroy();
        Utils.VIODE_TYPE = "0";
        SinaShareUtils.onDestroy();
        stopTimer();
        if (isPlay) {
            getCurPlay().release();
        }

        GSYPreViewManager.instance().releaseMediaPlayer();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // Both unregistrations match the registrations in initView.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onPlayResume() {
        LogUtil.LogI("enter onPlayResume");
        // Calls onResume directly, so the full resume logic, including the delayed dialog path,
        // runs again.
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
        // Switching perspective fully resets playback: the players are released, URLs cleared,
        // state snapshots and success flags reset, and the comment list emptied and stopped before
        // new requests go out. isSucVideolist is not reset because the grid list is shared by all
        // perspectives.
        try {
            ((SampleIpandaVideo) getCurPlay()).releaseCurVideo();
            GSYVideoManager.releaseAllVideos();
            ((SampleIpandaVideo) getCurPlay()).changeUiToNormal();
            // Both the embedded and the current player lose their URLs so that onResume's restart
            // check skips them until the new stream is set up.
            videoPlayer.mOriginUrl = "";
            videoPlayer.mUrl = "";
            getCurPlay().mUrl = "";
            getCurPlay().mOriginUrl = "";
            curUserPlayState = -2;
            isChangeNoNet = false;
            setRotateEnable(false);
            isPlay = false;
            isSucReqLiveUrl = false;
            isSucZbVideoCommet = false;
            isSucVideoDanmu = false;
            isSucGetPraiseNum = false;
            tvLookNum.setText("0人");
            commentCurrentPage = 1;
            rvComments.stop();
            mCommentsAdapter.removeAll();
            playLiveEntity = liveEntity;
            // The clicked entity becomes current with the clicked index, which moves the highlight
            // once the adapter is notified.
            playLiveEntity.setPosition(position);
            if (!TextUtils.isEmpty(liveEntity.getTitle())) {
                channTitle = liveEntity.getTitle();
            } else {
                channTitle = "";
            }

            mVideoListAdapter.notifyDataSetChanged();
            // 如果点击条目ID为null 则提示加载资源失败 如果在播放器界面 则显示无数据异常页面
            if (TextUtils.isEmpty(liveEntity.getId())) {
                // An empty id shows the no-data error instead of requesting. The other resets
                // above have already been applied.
                showToast(R.string.video_data_deletion);
                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
            } else {
                // The same three requests as the initial load, minus the perspective list; danmu
                // follows once the new stream is prepared.
                showLoadingDialog();
                // 请求视频地址
                requestLive(liveEntity.getId());
                // 请求视角评论数据
                getLiveCommentsData(liveEntity.getId());
                // 获取视角点赞数
                getPraiseNum(liveEntity.getId());
            }

        } catch (Exception e) {
            LogUtil.LogE("视角切换 error =" + e.toString());
        }
    }

    @Override
    public void onItemClickExtract(PlayVodByVidEntity playVodByVidEntity, PlayVodByVsidEntity playVodByVsidEntity, int curPlayPosition, boolean isScroll) {

    }

    @Override
    public List<PlayVodByVidEntity> getPlayVodByVidEntities() {
        // The VOD list getters return null; only the live list from getPlayLiveEntities carries
        // data.
        return null;
    }

    @Override
    public List<PlayVodByVsidEntity> getPlayVodByVsidEntities() {
        return null;
    }

    @Override
    public List<PlayLiveEntity> getPlayLiveEntities() {
        // Returns the adapter's backing list, so callers see the entries appended by the list
        // handler.
        return mVideoListAdapter.getData();
    }

    @Override
    public int getCurrentPlayIndex() {
        return getCurPlayPosition();
    }

    @Override
    public int getExtractCurrentPage() {
        return 0;
    }

    @Override
    public void onPlayNext(boolean isAuto) {

    }

    /**
     * 请求弹幕
     *
     * @param curDanmuPage
     */
    @Override
    public void onRequestDanmu(int curDanmuPage) {
        // 请求视角评论数据 弹幕数据采取评论数据接口  需再次区分评论 和 弹幕
        Map<String, String> reqMap = new HashMap<>();
        // Same query as getLiveCommentsData, but always for the current id and the given page,
        // tagged WHAT_VIDEODANMU so the result goes to the player as danmu.
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemtype", "0");
        reqMap.put("page", curDanmuPage + "");
        reqMap.put("prepage", "300");
        reqMap.put("nature", "1");
        reqMap.put("itemid", getCurPlayId());
        String url = IpandaApi.getLiveCommentsData;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(CommentInfo.class, lastUrl, WHAT_VIDEODANMU);
    }

    /**
     * 发送评论 由广播或EventBus触发
     */
    @Subscriber(tag = "onActionSendClick")
    public void onActionSendClick() {
        // 如果用户未登录 则进入登录界面
        if (TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            if (!FunctionUtils.isFastDoubleClick()) {
                LoginUtil.doLoginOrBind("liveplay");
            }
        } else {
            // Reached from the broadcast receiver and from EventBus posts tagged
            // "onActionSendClick". It reads only etChat, unlike the send button, which prefers
            // saved content.
            String content = etChat.getText().toString().trim();
            // 条件判断
            if (TextUtils.isEmpty(content)) {
                ToastManager.show("adfafdsf");
            } else {
                commitComment(false, content, getCurPlayId());
            }
        }
    }

    /**
     * 发弹幕
     */
    @Override
    public void onSendDanmu(String content) {
        // 如果用户未登录 则进入登录界面
        if (TextUtils.isEmpty(UserManager.getInstance().getUserId())) {
            if (!FunctionUtils.isFastDoubleClick()) {
                LoginUtil.doLoginOrBind("liveplay");
            }
        } else {
            // Danmu skips the emptiness and length checks done here and relies on those inside
            // commitComment, sending with isDanmu true.
            commitComment(true, content, getCurPlayId());
        }
    }

    @Override
    public boolean getCollectState() {
        return false;
    }

    @Override
    public void onCollect() {

    }

    @Override
    public void onShare(String platname, String picPath) {
        try {
            // Only a non-empty image path is shared, through the ShareSDKUtils singleton with
            // empty callbacks; errors are logged.
            if (!TextUtils.isEmpty(picPath)) {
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.LogI("enter 直播onConfigurationChanged isNowRecordGifCut ="
                + isNowRecordGifCut + "|isShare =" + isDoShare() + "isGotoSharePage ="
                + isGotoSharePage + "|isLandGoLogin =" + isLandGoLogin
                + "|" + orientationUtils.isEnable()
                + "|" + Build.MODEL
                + "|" + Build.BRAND + "newConfig.orientation=" + newConfig.orientation);
        // During share, GIF or login flows only non-portrait changes reach the player; otherwise
        // every change does. In both cases nothing happens unless isPlay, and the transparent
        // dialog is dismissed 1000 ms later.
        if (isNowRecordGifCut || isDoShare() || isGotoSharePage || isLandGoLogin) {
            if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
                if (isPlay) {
                    videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissTouMingLoadDialog();
                        }
                    }, 1000);
                }
            }
        } else {
            if (isPlay) {
                videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissTouMingLoadDialog();
                    }
                }, 1000);
            }
        }
        // Any configuration change collapses the emoji input panel.
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }

    private void resolveNormalVideoUI() {
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.setShowPauseCover(true);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps and taps while the player shows a dialog are ignored.
                if (FunctionUtils.isFastDoubleClick() || videoPlayer.isDialogShow()) {
                    return;
                }
                // The screen is rotated by click only when getIsLand() does not already return 1,
                // then the player opens its window full-screen.
                if (orientationUtils.getIsLand() != 1) {
                    orientationUtils.resolveByClick();
                }
                videoPlayer.startWindowFullscreen(LivePlayActivity1.this, true, true);
            }
        });
    }


    /**
     * 获取第一个GSYBaseVideoPlayer
     */
    private GSYBaseVideoPlayer getCurPlay() {
        // Returns the full-screen player when one is active, otherwise the embedded one. The casts
        // elsewhere assume both are SampleIpandaVideo.
        if (videoPlayer.getCurrentPlayer() != null) {
            return videoPlayer.getCurrentPlayer();
        }
        return videoPlayer;
    }

    public String getCurPlayId() {
        // Returns "" rather than null when no entity is set, so id-based requests receive an empty
        // id.
        return playLiveEntity != null ? playLiveEntity.getId() : "";
    }

    @Override
    public PlayLiveEntity getCurPlayLiveEntity() {
        return playLiveEntity;
    }

    public int getCurPlayPosition() {
        // -1 when no entity is set, so no grid cell matches and none is highlighted.
        return playLiveEntity != null ? playLiveEntity.getPosition() : -1;
    }

    /**
     * 是否处于分享模式下
     */
    @Override
    public boolean isDoShare() {
        // With a full-window player only its share layout counts. Otherwise the embedded share
        // dialog decides.
        SampleIpandaVideo fullYoukuPlayer = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        if (fullYoukuPlayer != null) {
            return fullYoukuPlayer.isFullShareLayoutShow();
        } else {
            if (shareController != null && shareController.isShareDiaogShow()) {
                return true;
            } else {
                return false;
            }

        }
    }

    /**
     * 全屏显示分享界面
     */
    public boolean isFullVideoShowShareLayout() {
        // Unlike isDoShare, this ignores the embedded share dialog and is true only for the
        // full-window share layout.
        SampleIpandaVideo fullYoukuPlayer = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        if (fullYoukuPlayer != null) {
            return fullYoukuPlayer.isFullShareLayoutShow();
        } else {
            return false;
        }
    }
}
