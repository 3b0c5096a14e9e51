package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.content.Intent;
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
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVidInfo;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.componenthome.R;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 点播播放页
 */
@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {

    private SampleIpandaVideo videoPlayer;
    private EmojiLayout emojiLayout;
    /**
     * Both the first load and every retry request this page of the extract list.
     */
    private int extractCurrentPage = 1;
    private Animation animationIn, animationOut;
    private Context mContext;
    private RecyclerView rvVideoMoreExtract;
    LinearLayout llMoreExtract;
    LinearLayout llMoreExtractClick;
    RelativeLayout rlMoreExtract;
    ImageView ivCloseMoreExtract;
    private RecyclerView rvComments;
    private LinearLayout llAllComments;
    private RelativeLayout rlAllComments;
    private RecyclerView rvAllComments;
    ImageView ivCloseAllCommon;
    ImageView mImgBack;
    LinearLayout llOpenAllComments;
    TextView tvDanmu;
    EditText etChat;
    Button btnHalfSend;
    LinearLayout llHalfBottomSend;
    EditText etFullChat;
    LinearLayout llHalfBottomDefault;
    TextView tvPraiseNum;
    TextView tvCommentNum;
    ImageView ivShare;
    ImageView ivPraise;
    ImageView ivCollect;
    LinearLayout llShare;
    LinearLayout llPraise;
    LinearLayout llCollect;
    FrameLayout flNotNet;
    TextView tvVideoTitle;
    private PlayDoInfo playDoInfo;
    private PlayVodByVidEntity playVodByVidEntity;
    private PlayVodByVsidEntity playVodByVsidEntity;
    /**
     * Stays TYPE_VID when the intent carries no PlayDoInfo.
     */
    private int videoType = 1;//TYPE_VID 或 TYPE_VSID
    private int TYPE_VID = 1;
    private int TYPE_VSID = 2;
    TextView tvRecommendMore;
    private EmojiKeyboard mEmotionKeyboard;
    private String title;
    private String module;
    private String location;
    /**
     * Left empty until initView reads a non-empty vid or videos id.
     */
    private String queryId = "";
    int ssnum;
    private boolean isEmpty;
    private boolean isSucVideolistByVideoId, isSucVideolistById, isSucExcellentIntroduction,
            isSucVideoCommet, isSucZbVideoCommet, isSucGetPraiseNum, isSucGetCollectState, isSucGetHdtgList, isSucReqVideoUrl;

    /**
     * Picks the title shown above the player in priority order: the column name, then the text
     * between 《 and 》 in the first list entry's title, then the same from videoInfo. For example,
     * "《熊猫频道》第1集" shows "熊猫频道".
     */
    private void getVideoTitle(VideoListByVidInfo.Video videoListByVidInfo) {
        if (videoListByVidInfo != null) {
            if (videoListByVidInfo.getColumn() != null) {
                String videoTitle = videoListByVidInfo.getColumn().getName();
                if (!TextUtils.isEmpty(videoTitle)) {
                    tvVideoTitle.setText(videoTitle);
                    return;
                }
            }
            if (videoListByVidInfo.getVideoList() != null && videoListByVidInfo.getVideoList().size() > 0) {
                String videoTitle = videoListByVidInfo.getVideoList().get(0).getVideoTitle();
                if (!TextUtils.isEmpty(videoTitle)) {
                    // A title without both brackets clears the text but does not return, so
                    // videoInfo below can still supply a title.
                    if (videoTitle.indexOf("《") != -1 && videoTitle.indexOf("》") != -1) {
                        videoTitle = videoTitle.substring(videoTitle.indexOf("《") + 1, videoTitle.indexOf("》"));
                        tvVideoTitle.setText(videoTitle);
                        return;
                    } else {
                        tvVideoTitle.setText("");
                    }
                } else {
                    tvVideoTitle.setText("");
                }
            }
            if (videoListByVidInfo.getVideoInfo() != null) {
                String videoTitle = videoListByVidInfo.getVideoInfo().getVideoTitle();
                if (!TextUtils.isEmpty(videoTitle)) {
                    if (videoTitle.indexOf("《") != -1 && videoTitle.indexOf("》") != -1) {
                        videoTitle = videoTitle.substring(videoTitle.indexOf("《") + 1, videoTitle.indexOf("》"));
                        tvVideoTitle.setText(videoTitle);
                    } else {
                        tvVideoTitle.setText("");
                    }
                } else {
                    tvVideoTitle.setText("");
                }
            }
        } else {
            // A null video always leaves the title empty, so stale text from an earlier video is
            // cleared.
            tvVideoTitle.setText("");
        }
    }


    @Override
    public void againRequest() {
        try {
            // Only requests whose isSuc flag is still false are sent again. For TYPE_VSID the
            // play, comment, praise and collect requests are still retried here, even though
            // dealPageData does not start them for that type.
            if (videoType == TYPE_VID) {
                if (!isSucVideolistByVideoId) {
                    LogUtil.LogE("againRequest getVideoListByVid");
                    getVideoListByVid(extractCurrentPage, false);
                }
            } else if (videoType == TYPE_VSID) {
                if (!isSucVideolistById) {
                    LogUtil.LogE("againRequest getVideoListByVsid");
                    getVideoListByVsid(extractCurrentPage, false);
                }
            }
            if (!isSucReqVideoUrl) {
                LogUtil.LogE("againRequest requestDemand");
                requestDemand(getCurPlayId());
            }
            if (!isSucZbVideoCommet) {
                LogUtil.LogE("againRequest getVideoComments");
                getVideoComments(getCurPlayId());
            }
            if (!isSucGetPraiseNum) {
                LogUtil.LogE("againRequest isSucGetPraiseNum");
                getPraiseNum(getCurPlayId());
            }
            if (!isSucGetCollectState) {
                LogUtil.LogE("againRequest isSucGetCollectState");
                getReqCollectState(getCurPlayId());
            }
            if (!isSucExcellentIntroduction) {
                LogUtil.LogE("againRequest getExcellentRecommend");
                getExcellentRecommend();
            }
            if (!isSucVideoCommet) {
                LogUtil.LogE("againRequest onRequestDanmu");
                onRequestDanmu(1);
            }
            if (!isSucGetHdtgList) {
                LogUtil.LogE("againRequest getHdtgList");
                getHdtgList();
            }
        } catch (Exception e) {
            LogUtil.LogE("enter againRequest error =" + e.toString());
        }
    }

    @Override
    public void logicDispose() {
        LogUtil.LogI("进入点播页");
        // isEmpty is set in initView when the intent carries no usable id, so no requests are
        // made.
        if (isEmpty) {
            showToast(R.string.video_address_not_exist);
        } else {
            if (isConnected()) {
                dealPageData();
            } else {
                // The overlay's click handler in initView loads the page once the network is back.
                flNotNet.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only TYPE_VID starts the play, comment, praise and collect requests directly. TYPE_VSID only
     * requests its video list. Any other type gets just the recommendation and Hdtg requests.
     */
    private void dealPageData(){
        showLoadingDialog();
        if (videoType == TYPE_VID) {
            requestDemand(getCurPlayId());
            getVideoComments(getCurPlayId());
            getPraiseNum(getCurPlayId());
            getReqCollectState(getCurPlayId());
            getVideoListByVid(extractCurrentPage, false);
        } else if (videoType == TYPE_VSID) {
            getVideoListByVsid(extractCurrentPage, false);
        }
        // 获取精彩推荐
        getExcellentRecommend();
        getHdtgList();
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.live_activity_demand_play);
    }

    @Override
    public void initView() {
        videoPlayer = findView(R.id.video_player);
        // This assigns a static field, so any later reader of Utils.VIODE_TYPE sees "1" after this
        // screen opens.
        Utils.VIODE_TYPE = "1";
        rvVideoMoreExtract = findView(R.id.rv_more_extract);
        ivCloseMoreExtract = findView(R.id.iv_close_more_extract);
        llMoreExtract = findView(R.id.ll_more_extract);
        rlMoreExtract = findView(R.id.rl_more_extract);
        rvComments = findView(R.id.rv_comments);
        llAllComments = findView(R.id.ll_all_comments);
        rlAllComments = findView(R.id.rl_all_comments);
        rvAllComments = findView(R.id.rv_all_comments);
        ivCloseAllCommon = findView(R.id.iv_close_all_common);
        llOpenAllComments = findViewById(R.id.ll_open_all_comments);
        tvDanmu = findViewById(R.id.tv_danmu);
        etChat = findViewById(R.id.et_chat);
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit broadcasts the current state of the box. Whitespace-only text counts
                // as empty because it is trimmed first.
                Intent intent = new Intent();
                String sendContent = s.toString().trim();
                if (TextUtils.isEmpty(sendContent)) {
                    intent.setAction("com.ipanda.api.edittext.empty");
                } else {
                    intent.setAction("com.ipanda.api.edittext.input");
                }
                sendBroadcast(intent);
            }
        });
        btnHalfSend = findViewById(R.id.btn_half_send);
        llHalfBottomSend = findViewById(R.id.ll_half_bottom_send);
        etFullChat = findViewById(R.id.et_full_chat);
        llHalfBottomDefault = findViewById(R.id.ll_half_bottom_default);
        tvPraiseNum = (TextView) findViewById(R.id.tv_praise_num);
        tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
        ivShare = findViewById(R.id.iv_share);
        ivPraise = findViewById(R.id.iv_praise);
        ivCollect = findViewById(R.id.iv_collect);
        llShare = findViewById(R.id.ll_open_all_share);
        llPraise = findViewById(R.id.ll_open_all_praise);
        llCollect = findViewById(R.id.ll_open_all_collect);
        flNotNet = findViewById(R.id.fl_no_net);
        flNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the network check passes, so tapping while offline keeps
                // the overlay visible.
                if (FunctionUtils.checkNetworkInfo()) {
                    flNotNet.setVisibility(View.GONE);
                    dealPageData();
                }
            }
        });
        mImgBack = (ImageView) findViewById(R.id.iv_back_img);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released before finish so playback stops with the page.
                videoPlayer.release();
                finish();
            }
        });
        // The player must be set up before the intent is read, because setVideoType and
        // setSeekOnStart are called on it below.
        initVideoPlayer();
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            playDoInfo = (PlayDoInfo) intent.getSerializableExtra("play");
            // ssnum defaults to 1 when the intent has no "in" extra.
            ssnum = intent.getIntExtra("in", 1);
            if (playDoInfo != null) {
                // If the type is neither TYPE_VID nor TYPE_VSID, no play entity is built, but the
                // list, head view and keyboard setup below still run.
                videoType = playDoInfo.getVideoType();
                if (videoType == TYPE_VID) {
                    // Returning here skips the head view, list, animation and emoji keyboard
                    // setup. logicDispose then only shows the toast because isEmpty is true.
                    if (TextUtils.isEmpty(playDoInfo.getVid())) {
                        isEmpty = true;
                        showToast(R.string.video_address_not_exist);
                        return;
                    }
                    queryId = playDoInfo.getVid();
                    playVodByVidEntity = new PlayVodByVidEntity();
                    playVodByVidEntity.setVideoPlayID(playDoInfo.getVid());
                    playVodByVidEntity.setVideoTitle(playDoInfo.getTitle());
                } else if (videoType == TYPE_VSID) {
                    if (TextUtils.isEmpty(playDoInfo.getVideosId())) {
                        isEmpty = true;
                        showToast(R.string.video_address_not_exist);
                        return;
                    }
                    queryId = playDoInfo.getVideosId();
                    playVodByVsidEntity = new PlayVodByVsidEntity();
                    playVodByVsidEntity.setGuid(playDoInfo.getVideosId());
                    playVodByVsidEntity.setShow_title(playDoInfo.getTitle());
                }
                videoPlayer.setVideoType(videoType);
                // The position string is parsed as a long start offset, and only when it is
                // non-empty.
                if (!TextUtils.isEmpty(playDoInfo.getPosition())) {
                    videoPlayer.setSeekOnStart(Long.valueOf(playDoInfo.getPosition()));
                }
                LogUtil.LogI("playVodEntity curPlayID =" + getCurPlayId() + "|" + videoType);
                //设置统计数据
                title = playDoInfo.getTitle();
                module = playDoInfo.getModule();
                // location comes from the intent's "type" extra, not from playDoInfo.
                location = getIntent().getStringExtra("type");
                // The same head view instance is passed to initHeadView and initRvComments, so the
                // views bound in the first call are the ones the comment list shows.
                View headView = getLayoutInflater().inflate(R.layout.live_demand_comments_list_head, null);
                initHeadView(headView);
                initMoreExtract();
                initRvComments(headView);
                initRvAllComments();
                animationIn = AnimationUtils.loadAnimation(this, R.anim.slide_down_in);
                animationOut = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
                // 初始化所有表情
                initEmotionKeyboard();
            } else {
                showToast(R.string.video_address_not_exist);
            }
        } else {
            showToast(R.string.video_address_not_exist);
        }
    }

    @Override
    public void listener() {
        //播放地址为空时候不添加监听
        if (llMoreExtractClick != null) {
            // Every listener is registered under this single check, so none of these views respond
            // to clicks when it is null.
            llMoreExtractClick.setOnClickListener(this);
            rlMoreExtract.setOnClickListener(this);
            ivCloseMoreExtract.setOnClickListener(this);
            ivCloseAllCommon.setOnClickListener(this);
            tvRecommendMore.setOnClickListener(this);
            llOpenAllComments.setOnClickListener(this);
            rlAllComments.setOnClickListener(this);
            btnHalfSend.setOnClickListener(this);
            ivShare.setOnClickListener(this);
            ivPraise.setOnClickListener(this);
            ivCollect.setOnClickListener(this);
            llShare.setOnClickListener(this);
            llPraise.setOnClickListener(this);
            llCollect.setOnClickListener(this);
        }
    }

    // 初始化所有表情
    private void initEmotionKeyboard() {
        emojiLayout = findViewById(R.id.elEmotion);
        // The default bottom bar is bound as the pre-edit layout and the send bar as the edit
        // layout. Only etChat is bound, so etFullChat is not driven by this keyboard.
        mEmotionKeyboard = EmojiKeyboard.getInt(this)
                .bindToPreEmotionEditLayout(findViewById(R.id.ll_half_bottom_default))
                .bindToEmotionEditLayout(findViewById(R.id.ll_half_bottom_send))
                .bindToContent(findViewById(R.id.rl_content))
                .bindToEmotionLayout(emojiLayout)
                .bindToEditText(etChat)
                .bindToEmotionButton((ImageView) findViewById(R.id.iv_half_expression))
                .bindToFaceEmotionButton((ImageView) findViewById(R.id.iv_half_expression_text))
                .bindToComentButton((ImageView) findViewById(R.id.iv_half_expression_coment))
                .bindPreEmotionToEmotionButton(
                        findViewById(R.id.tv_danmu),
                        "demandplay",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
    }
}
