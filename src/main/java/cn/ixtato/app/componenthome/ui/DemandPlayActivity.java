package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.widget.MarqueeView;
import cn.ixtato.app.componenthome.bean.ExcellentRecommendInfo;
import cn.ixtato.app.componenthome.bean.HdtgResponseBean;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.library.BaseRecyclerAdapter;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import java.util.List;

/**
 * ARouter opens this activity by the path "/live/play", so changing the path breaks every
 * navigation call that uses the old string.
 */
@Route(path = "/live/play") //点播页面
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {
	private Context mContext;
	private String location;

	private RelativeLayout rlGuanggao;
	ImageView mImgBack;
	ImageView ivShare;
	FrameLayout flNotNet;
	private boolean isStartAnimationIn = false;
	/**
	 * Starts true, unlike the other boolean flags here, which start false.
	 */
	private boolean flag = true;
	private Animation animationIn;
	private Animation animationOut;

	private String module;
	private String title;
	private String mplayUrl;
	private String vdLocation;
	private SampleIpandaVideo videoPlayer;

	OrientationUtils orientationUtils;
	TextView tvVideoTitle;
	private RecyclerView rvVideoExtract;
	private RecyclerView rvVideoMoreExtract;
	RelativeLayout rlMoreExtract;
	TextView tvRecommendMore;
	TextView tvBrief;
	LinearLayout llCollect;
	ImageView ivCollect;
	TextView tvDanmu;
	LinearLayout llShare;
	LinearLayout llPraise;
	ImageView ivPraise;
	TextView tvPraiseNum;
	TextView tvCommentNum;
	LinearLayout llMoreExtract;
	LinearLayout llMoreExtractClick;
	ImageView ivCloseMoreExtract;

	private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
	private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;
	private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;
	private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;
	private PlayVodByVidEntity playVodByVidEntity;
	private PlayVodByVsidEntity playVodByVsidEntity;
	/**
	 * Paging starts at 1, not 0, so the first request asks for page 1.
	 */
	private int commentCurrentPage = 1;
	private int extractTotal;
	/**
	 * Counts from 1 like the comment paging above.
	 */
	private int extractCurrentPage = 1;
	/** 底部更多点击剧集图标判断的标识 */
	int ssnum;
	/** 最后一集的标识 */
	private boolean isLast;
	/**底部引导线*/
	View briefLine;
	private ImageView ivJianjieArrow;
	private MarqueeView marqueeView;
	private boolean isOpenTvBrief = false;
	/**
	 * The default of 1 equals TYPE_VID, so a page that never sets the type is treated as the vid
	 * case.
	 */
	private int videoType = 1;
	/**
	 * These are mutable instance fields, not constants, so any comparison with videoType depends
	 * on them keeping 1 and 2.
	 */
	private int TYPE_VID = 1;
	private int TYPE_VSID = 2;
	private PlayDoInfo playDoInfo;
	private boolean isPlayComplete;
	private boolean isPlayCompleteWithNotAuto;
	private boolean isOpenEdit = false;
	private RelativeLayout rlAllComments;
	LinearLayout llOpenAllComments;
	private RecyclerView rvAllComments;
	private LinearLayout llAllComments;
	ImageView ivCloseAllCommon;

	private SecondaryCommentBean.Content comment;
	private BaseRecyclerAdapter<SecondaryCommentBean.Content> mAllCommentsAdapter;
	private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;
	private RecyclerView rvComments;
	EditText etChat;
	LinearLayout llHalfBottomSend;
	private TextView tv_nocomments;
	Button btnHalfSend;
	LinearLayout llHalfBottomDefault;
	EditText etFullChat;

	private CommentPraiseCollectInfo commentPraiseCollectInfo;
	private boolean isEmpty;
	private EmojiKeyboard mEmotionKeyboard;
	private EmojiLayout emojiLayout;
	/**
	 * Starts as an empty string instead of null.
	 */
	private String queryId = "";

	private boolean isNextPlay;

	/**
	 * These blank finals have no initializer here, so every constructor must assign each one
	 * exactly once or the class will not compile.
	 */
	private final int WHAT_VIDEOLIST_BYVIDEOID;
	private final int WHAT_VIDEOLIST_BYVIDEOID_GETNAME;
	private final int WHAT_VIDEOLISTBYID;
	private final int WHAT_VIDEOCOMMENT;
	private final int WHAT_GETPRAISENUM;
	private final int WHAT_COMMITCOMMENT;
	private final int WHAT_PRAISEADD;
	private final int WHAT_AGREECOMMENT;
	private final int WHAT_COLLECTADD;
	private final int WHAT_EXCELLENTRECOMMEND;
	private final int WHAT_VIDEO_PLAYURL;
	private final int WHAT_PLAYSIGN;
	private final int WHAT_GAOQING3;
	private final int WHAT_SETVIDEORECORD;
	private final int WHAT_VIDEODANMU;
	private final int WHAT_SETVIDEPOSITION;
	private final int WHAT_COLLECTDELETE;
	private final int WHAT_HDTGLIST;
	private final int WHAT_COLLECTSTATE;

	/**
	 * Each success flag starts false until its request completes.
	 */
	private boolean isSucVideolistByVideoId;
	private boolean isSucVideolistById;
	private boolean isSucExcellentIntroduction;
	private boolean isSucVideoCommet;
	private boolean isSucZbVideoCommet;
	private boolean isSucGetPraiseNum;
	private boolean isSucGetCollectState;
	private boolean isSucGetHdtgList;
	private boolean isSucReqVideoUrl;
	private List<HdtgResponseBean.Data> hdtgList;

	private BaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend> mVideoRecommendAdapter;
	private boolean isDefaultPlay;
	private boolean isDefaultScroll;
	private ApiRequests apiRequests;
	private Handler handlerXX;

}
