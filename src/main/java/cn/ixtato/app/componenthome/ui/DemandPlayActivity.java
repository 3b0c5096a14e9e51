/*
 * Runs an on-demand video page. It finds a playable stream for the current item, then loads that
 * item's episode list, comments, praise count, collect state, recommendations and a scrolling
 * banner, and keeps them in step with the player. The current item lives in playVodByVidEntity or
 * playVodByVsidEntity, chosen by videoType, and getCurPlayId and getCurPlayPosition read whichever
 * one is active. Every network reply comes back through the single apiRequests listener, which
 * dispatches on the request code and sets isSuc flags; againRequest reads those flags and resends
 * only the requests that got no reply. Playback setup is a chain: requestDemand fetches an HLS
 * address, requestSecVod opens it on a worker thread, bitRateHandler turns it into quality
 * options, and setDemandUp and play start the video at a position taken from the local history
 * table.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import cn.ixtato.app.baselib.bean.AddCollectionEntity;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.CommitNewCommentInfo;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.db.HistoryFlowModel_Table;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVidInfo;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVsidInfo;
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
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.widget.MarqueeView;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.LiveConstans;
import cn.ixtato.app.componenthome.bean.ExcellentRecommendInfo;
import cn.ixtato.app.componenthome.bean.HdtgResponseBean;
import cn.ixtato.app.componenthome.util.VodUtil;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;
import cn.ixtato.app.componenthome.video.entity.VodHlsModel;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.sina.weibo.sdk.share.WbShareCallback;
import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.Headers;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Registered under an ARouter path so other modules can open the page by path. initView reads the
 * item from the serializable "play" extra, plus an optional "in" int and a "type" string, and
 * treats a missing extra or a missing id as an unplayable page.
 */
@Route(path = "/live/play") //点播页面
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {
	/**
	 * Set in initView only after initVideoPlayer has run. The adapters use it for Glide loads and
	 * colour lookups, and they bind rows only after initView has finished, so it is never null
	 * when they read it.
	 */
	private Context mContext;
	private String location;

	private RelativeLayout rlGuanggao;
	ImageView mImgBack;
	ImageView ivShare;
	FrameLayout flNotNet;
	/**
	 * True while the all-comments panel is slid in. The preview's "more" row, the open-all button,
	 * the close icon, back presses, and a failed or empty comment reply all read this flag, so it
	 * must always change together with the panel's visibility.
	 */
	private boolean isStartAnimationIn = false;
	/**
	 * Set to true whenever a new item is chosen or playback completes, and cleared by the first
	 * onStartPrepared callback that follows.
	 */
	private boolean flag = true;
	private Animation animationIn;
	private Animation animationOut;

	private String module;
	private String title;
	/**
	 * The HLS address from the last accepted WHAT_VIDEO_PLAYURL reply. bitRateHandler falls back
	 * to it as a single quality when no bit-rate list could be parsed, and setPlayHistoryPosition
	 * stores it as pageurl when it updates an existing history row.
	 */
	private String mplayUrl;
	private String vdLocation;
	/**
	 * The inline player declared in the layout. While full screen is active, getCurPlay returns
	 * the full-window copy instead, so state calls go through getCurPlay and setup calls on this
	 * field reach the inline player only.
	 */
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

	/**
	 * Only the adapter pair that matches videoType is built: the vid pair or the vsid pair. A
	 * recommendation tap on a vsid page builds the vid pair and points the RecyclerViews at it.
	 * Code that touches an adapter therefore either checks for null or has already branched on
	 * videoType.
	 */
	private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
	private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;
	private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;
	private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;
	/**
	 * The item now playing, built first from the intent and then replaced by server data. Its
	 * position field is the item's index in the extract adapters. Rows whose index equals
	 * getCurPlayPosition are highlighted, and playNext steps from it, so the position must always
	 * be a real adapter index.
	 */
	private PlayVodByVidEntity playVodByVidEntity;
	private PlayVodByVsidEntity playVodByVsidEntity;
	/**
	 * Page number for getVideoComments, which asks for 10 comments per page. Load-more raises it
	 * before the request, and a failed reply lowers it again unless it is already 1, so a retry
	 * asks for the same page.
	 */
	private int commentCurrentPage = 1;
	/**
	 * Total episode count from the list reply. In vid mode it is one larger than the server total
	 * when the playing item had to be inserted at the front. playNext and the full-screen "no
	 * more" check compare loaded counts with this value.
	 */
	private int extractTotal;
	/**
	 * Page number for the episode list, which uses 20 items per page. getVideoListBy* stores the
	 * page it asks for, so a failure can roll it back by one.
	 */
	private int extractCurrentPage = 1;
	/** 底部更多点击剧集图标判断的标识 */
	int ssnum = 1;
	/** 最后一集的标识 */
	private boolean isLast;
	/**底部引导线*/
	View briefLine;
	private ImageView ivJianjieArrow;
	private MarqueeView marqueeView;
	private boolean isOpenTvBrief = false;
	/**
	 * Selects which entity, adapters and endpoints are active. It is 1 for TYPE_VID and 2 for
	 * TYPE_VSID, and setPlayHistoryPosition and onCollect compare against those literal numbers,
	 * so the two constants must keep these values.
	 */
	private int videoType = 1;
	private int TYPE_VID = 1;
	private int TYPE_VSID = 2;
	private PlayDoInfo playDoInfo;
	private boolean isPlayComplete;
	/**
	 * Set by onAutoComplete right after it has saved history. The next item change or manual next
	 * then skips saving again and clears the flag, and onPause skips saving while it is set.
	 */
	private boolean isPlayCompleteWithNotAuto;
	private boolean isOpenEdit = false;
	private RelativeLayout rlAllComments;
	LinearLayout llOpenAllComments;
	private RecyclerView rvAllComments;
	private LinearLayout llAllComments;
	ImageView ivCloseAllCommon;

	/**
	 * The comment built locally by commitComment before it is sent. It is inserted into both
	 * comment lists only when the server accepts it, and it is set to null when sending fails.
	 */
	private SecondaryCommentBean.Content comment;
	/**
	 * mAllCommentsAdapter holds the full paged list shown in the slide-in panel. mCommentsAdapter
	 * holds the page-1 preview below the shared header view, plus a blank sentinel row at index 10
	 * when more than 10 comments exist.
	 */
	private BaseRecyclerAdapter<SecondaryCommentBean.Content> mAllCommentsAdapter;
	private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;
	private RecyclerView rvComments;
	EditText etChat;
	LinearLayout llHalfBottomSend;
	private TextView tv_nocomments;
	Button btnHalfSend;
	LinearLayout llHalfBottomDefault;
	EditText etFullChat;

	/**
	 * Holds the collect_id of the current item. It stays null until a collect-state or collect
	 * reply arrives, and collect taps refuse to act while it is null. An empty id or "0" means not
	 * collected, so the next tap adds; any other id means the next tap deletes.
	 */
	private CommentPraiseCollectInfo commentPraiseCollectInfo;
	/**
	 * Set by initView when the intent lacks the id for its videoType. In that case logicDispose
	 * only shows a toast and sends no requests.
	 */
	private boolean isEmpty;
	private EmojiKeyboard mEmotionKeyboard;
	private EmojiLayout emojiLayout;
	/**
	 * Object id for the episode-list requests. It comes from the intent vid or videosId, or from a
	 * tapped recommendation. The list calls return early when it is null.
	 */
	private String queryId = "";

	/**
	 * Copied from the isNext argument of the list request. When that reply arrives, the first item
	 * of the new page plays at the index after the current one, and the flag is cleared.
	 */
	private boolean isNextPlay;

    /**
     * Request codes are used both as msg.what on success and as whatTag on failure. They must stay
     * distinct and never be -1. WHAT_PLAYSIGN and WHAT_GAOQING3 are handled by bitRateHandler instead.
     */
    private final int WHAT_VIDEOLIST_BYVIDEOID = 1;
    /**
     * Uses the by-video-id list endpoint with a page size of 1 only to fill the title on vsid
     * pages. Its reply never changes the lists or the current item.
     */
    private final int WHAT_VIDEOLIST_BYVIDEOID_GETNAME = 20;//获取视频名字
    private final int WHAT_VIDEOLISTBYID = 2;
    private final int WHAT_VIDEOCOMMENT = 3;
    private final int WHAT_GETPRAISENUM = 4;
    private final int WHAT_COMMITCOMMENT = 5;
    private final int WHAT_PRAISEADD = 6;
    private final int WHAT_AGREECOMMENT = 7;
    private final int WHAT_COLLECTADD = 8;
    private final int WHAT_EXCELLENTRECOMMEND = 9;
    private final int WHAT_VIDEO_PLAYURL = 11;
    private final int WHAT_PLAYSIGN = 12;
    private final int WHAT_GAOQING3 = 13;
    private final int WHAT_SETVIDEORECORD = 14;//播放记录
    private final int WHAT_VIDEODANMU = 15;//弹幕
    private final int WHAT_SETVIDEPOSITION = 16;
    private final int WHAT_COLLECTDELETE = 17;//取消收藏
    private final int WHAT_HDTGLIST = 18;//获取滚动广告
    private final int WHAT_COLLECTSTATE = 19;//获取收藏状态

	/**
	 * Each flag is set as soon as a reply of that kind arrives, even one with an error status.
	 * againRequest resends only the requests whose flag is still false. Item changes clear the
	 * flags for the per-item requests. isSucVideoCommet belongs to the danmu request and
	 * isSucZbVideoCommet to the comment request.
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
	/**
	 * The banner items in the same order as the marquee titles, so a marquee click index selects
	 * the matching entry.
	 */
	private List<HdtgResponseBean.Data> hdtgList;

	private BaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend> mVideoRecommendAdapter;
	/**
	 * isDefaultPlay makes only the first successful list reply set the playing item, so later
	 * pages do not replace it. isDefaultScroll makes only the first reply search for the item and
	 * scroll both lists to it.
	 */
	private boolean isDefaultPlay;
	private boolean isDefaultScroll;
    /**
     * A single listener receives every reply. On success msg.what is the request code; on failure
     * msg.what is -1 and the request code is in whatTag. Any exception thrown while handling a
     * reply is logged and swallowed, so one bad reply cannot crash the page.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // The loading dialog is dismissed before anything else, so any reply, success or
                // failure, closes it. Replies that arrive after finish are then dropped before
                // they reach detached views.
                dismissLoadDialog();
                if (isFinishing()) return;
                switch (msg.what) {
                    case -1://请求失败
                        // A failed list page rolls back the page counter so the next load-more
                        // asks for the same page. For example, a failed page 3 leaves the counter
                        // at 2, and load-more raises it back to 3. Page 1 is never lowered.
                        if (msg.whatTag == WHAT_VIDEOLISTBYID || msg.whatTag == WHAT_VIDEOLIST_BYVIDEOID) {
                            if (extractCurrentPage != 1) {
                                extractCurrentPage--;
                            }
                            if (msg.whatTag == WHAT_VIDEOLIST_BYVIDEOID) {
                                if (null != mExtractByVidAdapter) {
                                    // Ends the load-more state on both adapters of the active
                                    // pair. The vsid branch also shows the no-data error on the
                                    // player, because in vsid mode that list is the only source of
                                    // the item to play.
                                    mExtractByVidAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                if (null != mExtractMoreByVidAdapter) {
                                    mExtractMoreByVidAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                            } else {
                                if (null != mExtractByVsidAdapter) {
                                    mExtractByVsidAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                if (null != mExtractMoreByVsidAdapter) {
                                    mExtractMoreByVsidAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                            ((SampleIpandaVideo) getCurPlay()).notifyDataChangeAfterLoadMore();
                            ToastManager.show("获取选集数据失败");
                        } else if (msg.whatTag == WHAT_EXCELLENTRECOMMEND) {
                            ToastManager.show("获取精彩推荐失败");
                        } else if (msg.whatTag == WHAT_VIDEO_PLAYURL) {
                            ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            ToastManager.show("获取视频地址失败");
                        } else if (msg.whatTag == WHAT_VIDEODANMU) {
                            // Passing null clears any danmu the player was holding, so a failed
                            // request leaves no stale danmu from the previous item.
                            SampleIpandaVideo sampleIpandaVideo1 = (SampleIpandaVideo) getCurPlay();
                            sampleIpandaVideo1.setDanmuData(null);
                        } else if (msg.whatTag == WHAT_VIDEOCOMMENT) {
                            if (commentCurrentPage != 1) {
                                commentCurrentPage--;
                            }
                            // A failed comment page also closes the all-comments panel if it is
                            // open, so an empty panel is never left on screen.
                            if (isStartAnimationIn) {
                                llAllComments.startAnimation(animationOut);
                                llAllComments.setVisibility(View.GONE);
                                isStartAnimationIn = false;
                            }
                            if (null != mAllCommentsAdapter) {
                                mAllCommentsAdapter.notifyDataChangeAfterLoadMore(true);
                            }
                            LogUtil.LogE("获取评论失败");
                        } else if (msg.whatTag == WHAT_COLLECTADD) {
                            ToastManager.show("收藏失败");
                        } else if (msg.whatTag == WHAT_COLLECTDELETE) {
                            ToastManager.show("取消收藏失败");
                        } else if (msg.whatTag == WHAT_PRAISEADD || msg.whatTag == WHAT_AGREECOMMENT) {
                            ToastManager.show("点赞失败");
                        } else if (msg.whatTag == WHAT_COMMITCOMMENT) {
                            ToastManager.show("发送失败");
                        } else if (msg.whatTag == WHAT_HDTGLIST) {
                            rlGuanggao.setVisibility(View.GONE);
                        }
                        break;

                    case WHAT_VIDEOLIST_BYVIDEOID_GETNAME://获取视频名字
                        VideoListByVidInfo listByVidInfo = (VideoListByVidInfo) msg.obj;
                        // Only status "4000" counts as success here, and the reply only fills the
                        // title.
                        if (listByVidInfo != null && listByVidInfo.getStatus().equals("4000")) {
                            VideoListByVidInfo.Video video = listByVidInfo.getVideo();
                            getVideoTitle(video);
                        }
                        break;

                    case WHAT_VIDEOLIST_BYVIDEOID:
                        // The flag is set before the status is checked, so againRequest does not
                        // resend a request that got an answer, even an error.
                        isSucVideolistByVideoId = true;
                        VideoListByVidInfo videoListByVidInfo = (VideoListByVidInfo) msg.obj;
                        SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
                        if (videoListByVidInfo != null && videoListByVidInfo.getStatus().equals("4000")) {
                            // On the first successful reply for this item, the server's videoInfo
                            // becomes the playing entity in place of the stub built from the
                            // intent. The brief is filled and the play record is reported from it.
                            if (!isDefaultPlay) {
                                VideoListByVidInfo.Video video = videoListByVidInfo.getVideo();
                                getVideoTitle(video);
                                if (video != null && video.getVideoInfo() != null) {
                                    playVodByVidEntity = video.getVideoInfo();
                                    tvBrief.setText(playVodByVidEntity.getBrief());
                                    setVideoRecordToServer(playVodByVidEntity.getVideoPlayID(), playVodByVidEntity.getVideoUrl());
                                } else {
                                    showToast(R.string.video_data_deletion);
                                }
                                isDefaultPlay = true;
                            }
                            List<PlayVodByVidEntity> playVodByVidEntities = videoListByVidInfo.getVideo() != null ? videoListByVidInfo.getVideo().getVideoList() : null;
                            if (playVodByVidEntities != null && playVodByVidEntities.size() > 0) {
                                if (!isDefaultScroll) {
                                    if (playVodByVidEntity != null) {
                                        // Searches the page for the playing item's id and stores
                                        // its index. If no id matches, the position stays as it
                                        // was, and -1 is treated as not found.
                                        for (int i = 0; i < playVodByVidEntities.size(); i++) {
                                            if (playVodByVidEntity.getVideoPlayID().equals(playVodByVidEntities.get(i).getVideoPlayID())) {
                                                playVodByVidEntity.setPosition(i);
                                                break;
                                            }
                                        }
                                        // Found case: if the id sits at index 3, both lists scroll
                                        // to 3 and the server total is used as is. Not found: the
                                        // item is inserted at index 0 with position 0 and the
                                        // total is raised by one, so a total of 57 becomes 58.
                                        if (playVodByVidEntity.getPosition() != -1) {
                                            rvVideoExtract.scrollToPosition(playVodByVidEntity.getPosition());
                                            rvVideoMoreExtract.scrollToPosition(playVodByVidEntity.getPosition());
                                            extractTotal = videoListByVidInfo.getVideo().getTotal();
                                        } else {
                                            playVodByVidEntity.setPosition(0);
                                            playVodByVidEntities.add(0, playVodByVidEntity);
                                            extractTotal = videoListByVidInfo.getVideo().getTotal() + 1;
                                        }
                                    }
                                    isDefaultScroll = true;
                                }
                                // The same page goes to the player's episode list and to both
                                // adapters, each with the total, so their end-of-list checks use
                                // the same figure.
                                sampleIpandaVideo.addExtractByVidList(playVodByVidEntities, extractTotal);
                                mExtractByVidAdapter.notifyAfterLoadMoreWithOutNoMoreView(playVodByVidEntities, extractTotal);
                                mExtractMoreByVidAdapter.notifyDataChangeAfterLoadMore(playVodByVidEntities, extractTotal);
                                // This runs when playNext reached the last loaded item and asked
                                // for the next page. The first item of the new page is played with
                                // index current+1; for example, position 19 on a 20-item page
                                // plays index 20.
                                if (isNextPlay) {
                                    isNextPlay = false;
                                    PlayVodByVidEntity tempPlayVodByVidEntity = playVodByVidEntities.get(0);
                                    int i = playVodByVidEntity.getPosition();
                                    i++;
                                    onItemClickExtract(tempPlayVodByVidEntity, null, i, true);
                                }
                            } else {
                                showToast(R.string.video_extract_data_query_fail);
                            }
                        } else {
                            sampleIpandaVideo.notifyDataChangeAfterLoadMore();
                            if (null != mExtractByVidAdapter) {
                                mExtractByVidAdapter.notifyDataChangeAfterLoadMore(true);
                            }
                            if (null != mExtractMoreByVidAdapter) {
                                mExtractMoreByVidAdapter.notifyDataChangeAfterLoadMore(true);
                            }
                            // Any status other than "1004", or no reply body at all, also shows
                            // the query-failed toast.
                            if (videoListByVidInfo == null || !videoListByVidInfo.getStatus().equals("1004")) {
                                showToast(R.string.video_extract_data_query_fail);
                            }
                        }
                        break;
                    case WHAT_VIDEOLISTBYID:
                        isSucVideolistById = true;
                        VideoListByVsidInfo videoListByVsidInfo = (VideoListByVsidInfo) msg.obj;
                        SampleIpandaVideo ipandaVideo = (SampleIpandaVideo) getCurPlay();
                        // In vsid mode dealPageData sends only this list request. So the first
                        // item of the first page becomes the playing item here, and the per-item
                        // requests for stream, comments, praise and collect state are sent from
                        // this point, all keyed by its guid.
                        if (videoListByVsidInfo.getStatus().equals("4000")) {
                            List<PlayVodByVsidEntity> playVodByVsidEntities = videoListByVsidInfo.getData().getVideo();
                            if (playVodByVsidEntities != null && playVodByVsidEntities.size() > 0) {
                                if (!isDefaultPlay) {
                                    if (playVodByVsidEntities.size() > 0) {
                                        playVodByVsidEntity = playVodByVsidEntities.get(0);
                                        playVodByVsidEntity.setPosition(0);
                                        LogUtil.LogI("enter playVodByVsidEntity = " + playVodByVsidEntity.toString());
                                        tvBrief.setText(playVodByVsidEntity.getVideo_brief());
                                        requestDemand(playVodByVsidEntity.getGuid());
                                        getVideoComments(playVodByVsidEntity.getGuid());
                                        getPraiseNum(playVodByVsidEntity.getGuid());
                                        getReqCollectState(playVodByVsidEntity.getGuid());
                                        // Vsid list items carry no programme name, so the title is
                                        // fetched separately through the by-video-id endpoint
                                        // using the guid.
                                        getVideoListByVidGetName(playVodByVsidEntity.getGuid());
                                    } else {
                                        showToast(R.string.video_extract_data_query_fail);
                                    }
                                    isDefaultPlay = true;
                                }

                                // For vsid lists the total is the count field as returned, with no
                                // front insertion.
                                extractTotal = videoListByVsidInfo.getData().getCount();
                                ipandaVideo.addExtractByVsidList(playVodByVsidEntities, extractTotal);
                                mExtractByVsidAdapter.notifyAfterLoadMoreWithOutNoMoreView(playVodByVsidEntities, extractTotal);
                                mExtractMoreByVsidAdapter.notifyDataChangeAfterLoadMore(playVodByVsidEntities, extractTotal);
                                if (isNextPlay) {
                                    isNextPlay = false;
                                    PlayVodByVsidEntity tempPlayVodByVsidEntity = playVodByVsidEntities.get(0);
                                    int i = playVodByVsidEntity.getPosition();
                                    i++;
                                    onItemClickExtract(null, tempPlayVodByVsidEntity, i, true);
                                }
                            } else {
                                showToast(R.string.video_extract_data_query_fail);
                            }
                        } else {
                            ipandaVideo.notifyDataChangeAfterLoadMore();
                            if (null != mExtractByVsidAdapter) {
                                mExtractByVsidAdapter.notifyDataChangeAfterLoadMore(true);
                            }
                            if (null != mExtractMoreByVsidAdapter) {
                                mExtractMoreByVsidAdapter.notifyDataChangeAfterLoadMore(true);
                            }
                            if (!videoListByVsidInfo.getStatus().equals("1004")) {
                                showToast(R.string.video_extract_data_query_fail);
                            }
                        }
                        break;
                    case WHAT_VIDEOCOMMENT:
                        isSucZbVideoCommet = true;
                        SecondaryCommentBean commentTreeInfo = (SecondaryCommentBean) msg.obj;
                        if (commentTreeInfo != null && commentTreeInfo.getCode() == 0) {
                            int totalNum;
                            // A missing total string counts as zero comments. Such a reply shows
                            // the no-comments label and closes the panel instead of filling any
                            // list.
                            if (TextUtils.isEmpty(commentTreeInfo.getData().getTotal())) {
                                totalNum = 0;
                            } else {
                                totalNum = Integer.valueOf(commentTreeInfo.getData().getTotal());
                            }
                            if (totalNum == 0) {
                                tv_nocomments.setVisibility(View.VISIBLE);
                                if (null != mAllCommentsAdapter) {
                                    mAllCommentsAdapter.notifyDataChangeAfterLoadMore(true);
                                }
                                if (isStartAnimationIn) {
                                    llAllComments.startAnimation(animationOut);
                                    llAllComments.setVisibility(View.GONE);
                                    isStartAnimationIn = false;
                                }
                            } else {
                                tv_nocomments.setVisibility(View.GONE);
                                // Counts above 9999 show a capped label, so 12000 displays as the
                                // cap and 9999 still shows as a number.
                                tvCommentNum.setText(totalNum > 9999 ? "1万+" : totalNum + "");
                                List<SecondaryCommentBean.Content> comments = commentTreeInfo.getData().getContent();
                                LogUtil.LogI("enter comments =" + comments.size() + "|" + totalNum);
                                // The preview is filled only from page 1. If the total is above
                                // 10, a blank Content is added after the 10 comments; it lands at
                                // index 10 and is drawn as the "more" row. For example, a total of
                                // 25 gives 11 preview rows. Every page, page 1 included, is
                                // appended to the full list along with the total.
                                if (commentCurrentPage == 1) {
                                    if (totalNum > 10) {
                                        List<SecondaryCommentBean.Content> shownComments = new ArrayList<>();
                                        shownComments.addAll(comments);
                                        shownComments.add(new SecondaryCommentBean.Content());
                                        mCommentsAdapter.addAll(shownComments);
                                    } else {
                                        mCommentsAdapter.addAll(comments);
                                    }

                                }
                                mAllCommentsAdapter.notifyDataChangeAfterLoadMore(comments, totalNum);
                            }
                        } else {
                            tv_nocomments.setVisibility(View.VISIBLE);
                            if (null != mAllCommentsAdapter) {
                                mAllCommentsAdapter.notifyDataChangeAfterLoadMore(true);
                            }
                            LogUtil.LogE("获取评论失败");
                        }
                        break;
                    case WHAT_GETPRAISENUM:
                        isSucGetPraiseNum = true;
                        PraiseNumInfo praiseNumInfo = (PraiseNumInfo) msg.obj;
                        if (praiseNumInfo != null && praiseNumInfo.getStatus().equals("4000")) {
                            tvPraiseNum.setText(praiseNumInfo.getData().getNum() > 9999 ? "1万+" : praiseNumInfo.getData().getNum() + "");
                        } else {
                            LogUtil.LogE("WHAT_GETPRAISENUM error =" + praiseNumInfo.getStatus());
                        }
                        break;
                    case WHAT_COMMITCOMMENT:
                        tv_nocomments.setVisibility(View.GONE);
                        CommitNewCommentInfo resp = (CommitNewCommentInfo) msg.obj;
                        if (resp != null && "4000".equals(resp.getStatus())) {
                            // When the preview already has rows, the new comment goes to the top
                            // of both lists; addHasHeadFirst allows for the header view. Once the
                            // preview holds 10 or more items, its last data item is removed first
                            // so the preview does not keep growing.
                            if (mCommentsAdapter.getData().size() > 0) {
                                //最新评论第一条 包含headview
                                mAllCommentsAdapter.add(0, comment);
                                if (mCommentsAdapter.getItemCount() < 10) {
                                    mCommentsAdapter.addHasHeadFirst(0, comment);
                                } else {
                                    mCommentsAdapter.getData().remove(mCommentsAdapter.getData().size() - 1);
                                    mCommentsAdapter.addHasHeadFirst(0, comment);
                                }
                            } else {
                                mAllCommentsAdapter.notifyDataChangeAfterLoadMore(comment, 1);
                                mCommentsAdapter.add(comment);
                            }
                            // The count is raised by one unless it already shows the cap label;
                            // 9999 plus one becomes the cap label.
                            String strNums = tvCommentNum.getText().toString();
                            if (!strNums.equals("1万+")) {
                                int num = Integer.valueOf(strNums);
                                num += 1;
                                if (num > 9999) {
                                    tvCommentNum.setText("1万+");
                                } else {
                                    tvCommentNum.setText(num + "");
                                }
                            }
                            KeyBoardUtils.hideInput(DemandPlayActivity.this);
                            etChat.setText("");
                            ToastManager.show("发送成功，请等待审核");
                            if (((SampleIpandaVideo) getCurPlay()).getEtFullChat() != null)
                                ((SampleIpandaVideo) getCurPlay()).getEtFullChat().setText("");
                            ((SampleIpandaVideo) videoPlayer.getCurrentPlayer()).onBackPressed();
                            if (mEmotionKeyboard != null) {
                                mEmotionKeyboard.interceptBackPress();
                            }
                        } else {
                            // A rejected comment is discarded, so nothing is inserted locally.
                            comment = null;
                            ToastManager.show("发送失败");
                        }
                        break;
                    case WHAT_PRAISEADD:
                        PraiseNumInfo videoPraiseNumInfo = (PraiseNumInfo) msg.obj;
                        if (videoPraiseNumInfo != null && "4000".equals(videoPraiseNumInfo.getStatus())) {
                            // The praise is stored under the "dianzan" preferences with the video
                            // id as key. getPraiseNum and the praise tap read the same key to
                            // select the icon and to block a second praise.
                            SPUtils.setBooleanPreferences("dianzan", getCurPlayId(), true);
                            ivPraise.setSelected(true);
                            String strNums = tvPraiseNum.getText().toString();
                            if (!strNums.equals("1万+")) {
                                int num = Integer.valueOf(strNums);
                                num += 1;
                                if (num > 9999) {
                                    tvPraiseNum.setText("1万+");
                                } else {
                                    tvPraiseNum.setText(num + "");
                                }
                            }
                        } else {
                            ToastManager.show("点赞失败");
                        }
                        break;
                    case WHAT_AGREECOMMENT:
                        BaseResponse res = (BaseResponse) msg.obj;
                        if (res != null && "0".equals(res.getCode())) {
                            // arg2 carries the row index from agreeComment. Indexes above 9 exist
                            // only in the full list. Indexes 0 to 9 are updated in both lists,
                            // since page 1 fills both in the same order. The preference key is
                            // pid, tid and authorid joined together, the same key the rows read
                            // for their icon state.
                            int position = msg.arg2;
                            if (position > 9) {
                                SecondaryCommentBean.Content comment = mAllCommentsAdapter.getData().get(msg.arg2);
                                if (comment != null) {
                                    int agree = comment.getInfo().get(0).getAgree();
                                    agree++;
                                    SPUtils.setBooleanPreferences("dianzan", mAllCommentsAdapter.getData().get(position).getInfo().get(0).getPid() + mAllCommentsAdapter.getData().get(position).getInfo().get(0).getTid() + mAllCommentsAdapter.getData().get(position).getInfo().get(0).getAuthorid(), true);
                                    mAllCommentsAdapter.getData().get(position).getInfo().get(0).setAgree(agree);
                                    mAllCommentsAdapter.notifyItemChanged(mAllCommentsAdapter.getHeaderViewCount() + position);

                                }
                            } else {
                                SecondaryCommentBean.Content comment = mCommentsAdapter.getData().get(position);
                                if (comment != null) {

                                    int agree = comment.getInfo().get(0).getAgree();
                                    agree++;
                                    SPUtils.setBooleanPreferences("dianzan", mCommentsAdapter.getData().get(position).getInfo().get(0).getPid() + mCommentsAdapter.getData().get(position).getInfo().get(0).getTid() + mCommentsAdapter.getData().get(position).getInfo().get(0).getAuthorid(), true);
                                    mCommentsAdapter.getData().get(position).getInfo().get(0).setAgree(agree);
                                    mAllCommentsAdapter.getData().get(position).getInfo().get(0).setAgree(agree);
                                    mCommentsAdapter.notifyItemChanged(mCommentsAdapter.getHeaderViewCount() + position);
                                    mAllCommentsAdapter.notifyItemChanged(mAllCommentsAdapter.getHeaderViewCount() + position);


                                }
                            }
                        } else {
                            // When the failure message contains the marker text checked here, the
                            // comment is recorded as praised anyway, so its icon shows as selected
                            // on the next bind.
                            if (res != null && !TextUtils.isEmpty(res.getMsg()) && res.getMsg().contains("顶过")) {
                                SPUtils.setBooleanPreferences("dianzan", mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0).getPid() + mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0).getTid() + mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0).getAuthorid(), true);
                                ToastManager.show("已点赞");
                            }

                        }
                        break;
                    case WHAT_COLLECTADD:
                        AddCollectionEntity addCollectionEntity = (AddCollectionEntity) msg.obj;
                        if (addCollectionEntity != null) {
                            // Both a success status and the "Collection has been added" message
                            // store the returned collect_id and mark the item as collected, so a
                            // later tap on collect sends a delete.
                            if ("4000".equals(addCollectionEntity.getStatus())) {
                                if (commentPraiseCollectInfo == null) {
                                    commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                }
                                commentPraiseCollectInfo.setCollect_id(addCollectionEntity.getCollect_id());
                                ivCollect.setSelected(true);
                                ((SampleIpandaVideo) getCurPlay()).setCollectState(true);
                                ToastManager.show(getString(R.string.collect_success));
                            } else {
                                if (!TextUtils.isEmpty(addCollectionEntity.getMsg()) && addCollectionEntity.getMsg().contains("Collection has been added")) {
                                    if (commentPraiseCollectInfo == null) {
                                        commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                    }
                                    commentPraiseCollectInfo.setCollect_id(addCollectionEntity.getCollect_id());
                                    ivCollect.setSelected(true);
                                    ((SampleIpandaVideo) getCurPlay()).setCollectState(true);
                                    ToastManager.show(getString(R.string.collect_success));
                                } else {
                                    ToastManager.show("收藏失败");
                                }
                            }
                        } else {
                            ToastManager.show("收藏失败");
                        }

                        break;
                    case WHAT_VIDEODANMU:
                        isSucVideoCommet = true;
                        CommentInfo commentInfo = (CommentInfo) msg.obj;
                        // Only status "4000" hands the danmu data to the player; any other status
                        // is logged.
                        if ("4000".equals(commentInfo.getStatus())) {
                            SampleIpandaVideo sampleIpandaVideo1 = (SampleIpandaVideo) getCurPlay();
                            sampleIpandaVideo1.setDanmuData(commentInfo);
                        } else {
                            LogUtil.LogE("WHAT_VIDEODANMU empty data =" + commentInfo.getMsg());
                        }
                        break;
                    //取消收藏
                    case WHAT_COLLECTDELETE:
                        BaseResponse baseResponse = (BaseResponse) msg.obj;
                        if (baseResponse != null) {
                            if ("4000".equals(baseResponse.getStatus())) {
                                // After a delete, collect_id becomes "0", which operatecollect
                                // treats as not collected, so the next tap adds the item again. A
                                // null holder is replaced by a new one, whose empty id has the
                                // same effect.
                                if (commentPraiseCollectInfo == null) {
                                    commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                } else {
                                    commentPraiseCollectInfo.setCollect_id("0");
                                }
                                ivCollect.setSelected(false);
                                ((SampleIpandaVideo) getCurPlay()).setCollectState(false);
                                ToastManager.show("取消收藏成功");
                            } else {
                                ToastManager.show("取消收藏失败");
                            }
                        } else {
                            ToastManager.show("取消收藏失败");
                        }
                        break;
                    case WHAT_EXCELLENTRECOMMEND:
                        isSucExcellentIntroduction = true;
                        ExcellentRecommendInfo excellentRecommendInfo = (ExcellentRecommendInfo) msg.obj;
                        // More than five recommendations: the first five are shown, and the rest
                        // are saved as JSON under "user"/"excellentRecommend" for the "more"
                        // button. For example, 8 results show 5 and store 3.
                        if (excellentRecommendInfo.getStatus().equals("4000")) {
                            List<ExcellentRecommendInfo.ExcellentRecommend> excellentRecommends = excellentRecommendInfo.getData();
                            int size = excellentRecommends.size();
                            if (size > 5) {
                                Gson gson = new Gson();
                                String json = gson.toJson(excellentRecommends.subList(5, size));
                                SPUtils.setStringPreferences("user", "excellentRecommend", json);
                                mVideoRecommendAdapter.addAll(excellentRecommends.subList(0, 5));
                                tvRecommendMore.setVisibility(View.VISIBLE);
                            } else {
                                mVideoRecommendAdapter.addAll(excellentRecommends);
                            }
                        }
                        break;
                    case WHAT_HDTGLIST://获取滚动广告
                        isSucGetHdtgList = true;
                        HdtgResponseBean hdtgResponseBean = (HdtgResponseBean) msg.obj;
                        // The banner is shown only for status "4000" with a non-empty data list.
                        // The titles feed the marquee and hdtgList keeps the entries for click
                        // lookup by index.
                        if ("4000".equals(hdtgResponseBean.getStatus())) {
                            rlGuanggao.setVisibility(View.VISIBLE);
                            if (hdtgResponseBean.getData() != null && hdtgResponseBean.getData().size() > 0) {
                                List<String> info = new ArrayList<>();
                                hdtgList = hdtgResponseBean.getData();
                                for (HdtgResponseBean.Data bean : hdtgResponseBean.getData()) {
                                    info.add(bean.getTitle());
                                }
                                marqueeView.startWithList(info);
                            } else {
                                rlGuanggao.setVisibility(View.GONE);
                            }
                        } else {
                            rlGuanggao.setVisibility(View.GONE);
                        }
                        break;
                    case WHAT_COLLECTSTATE:
                        isSucGetCollectState = true;
                        AddCollectionEntity collectionEntity = (AddCollectionEntity) msg.obj;
                        // A collect_id of "0" means not collected; any other value selects the
                        // icons. The id is also stored so the next collect tap knows whether to
                        // add or delete.
                        if (collectionEntity != null && collectionEntity.getStatus().equals("4000")) {
                            String isCollect = collectionEntity.getCollect_id();
                            if (commentPraiseCollectInfo == null) {
                                commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                            }
                            commentPraiseCollectInfo.setCollect_id(isCollect);
                            SampleIpandaVideo sampleIpandaVideo1 = (SampleIpandaVideo) getCurPlay();
                            if (isCollect.equals("0")) {
                                ivCollect.setSelected(false);
                                sampleIpandaVideo1.setCollectState(false);
                            } else {
                                ivCollect.setSelected(true);
                                sampleIpandaVideo1.setCollectState(true);
                            }
                        } else {
                            LogUtil.LogE("WHAT_COLLECTSTATE error =" + collectionEntity.getStatus());
                        }
                        break;
                    case WHAT_VIDEO_PLAYURL:
                        VodHlsModel data = (VodHlsModel) msg.obj;
                        if (data != null) {
                            if (null != data.getCdn_info()
                                    && null != data.getCdn_info().getCdn_name()) {
                                data.getCdn_info().getCdn_name();
                            }
                            if (null != data.getHls_url()
                                    && !(data.getHls_url().trim().length() == 0)) {
                                if (data.getIs_invalid_copyright() != null
                                        && !"".equals(data.getIs_invalid_copyright())
                                        && "0".equals(data.getIs_invalid_copyright())) {
                                    isSucReqVideoUrl = true;
                                    mplayUrl = data.getHls_url();
                                    requestSecVod(data.getHls_url());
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
                dismissLoadDialog();
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the main thread. It receives the raw stream as WHAT_GAOQING3 and the parsed quality list as
     * WHAT_PLAYSIGN.
     */
    private Handler bitRateHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case WHAT_PLAYSIGN:
                        // Each parsed PlayModeBean becomes one SwitchQualityModel, with its title
                        // as the quality label and its URL as the source. setDemandUp must run
                        // before play, because play only starts the player's stream logic.
                        ArrayList<PlayModeBean> playList = (ArrayList<PlayModeBean>) msg.obj;
                        if (playList != null && playList.size() != 0) {
                            List<SwitchQualityModel> list = new ArrayList<>();
                            for (int i = 0; i < playList.size(); i++) {
                                PlayModeBean modeBean = playList.get(i);
                                String name = modeBean.getTitle();
                                String playUrl = modeBean.getPlayUrl();
                                SwitchQualityModel switchQualityModel = new SwitchQualityModel();
                                switchQualityModel.setQualityDesc(name);
                                switchQualityModel.setUrl(playUrl);
                                list.add(switchQualityModel);
                                LogUtil.LogI("name=" + name);
                                LogUtil.LogI("palyUrl=" + playUrl);
                            }
                            setDemandUp(list);
                            play();
                        } else {
                            // An empty list, which requestSecVod also sends on any error, falls
                            // back to mplayUrl as a single quality. Only when that address is
                            // missing too does the player show an error.
                            if (mplayUrl != null) {
                                List<SwitchQualityModel> list = new ArrayList<>();
                                SwitchQualityModel switchVideoModel = new SwitchQualityModel();
                                switchVideoModel.setQualityDesc("标清");
                                switchVideoModel.setUrl(mplayUrl);
                                list.add(switchVideoModel);
                                setDemandUp(list);
                                play();
                            } else {
                                ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                                showToast(R.string.video_data_deletion);
                            }
                        }
                        break;

                    case WHAT_GAOQING3:
                        // Reading the stream is network I/O, so VodUtil.setBitRate runs on a new
                        // thread. Its result comes back to this same handler as WHAT_PLAYSIGN,
                        // which goes through the step above on the main thread.
                        final InputStream is = (InputStream) msg.obj;
                        // 在子线程中解析码率列表，完成后回到主线程播放
                        new Thread() {
                            public void run() {
                                ArrayList<PlayModeBean> playList = VodUtil.setBitRate(mplayUrl, is);
                                Message playMsg = bitRateHandler.obtainMessage();
                                playMsg.what = WHAT_PLAYSIGN;
                                playMsg.obj = playList;
                                bitRateHandler.sendMessage(playMsg);
                            }
                        }.start();
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("播放地址 error" + e.toString());
            }


        }
    };

    public DemandPlayActivity() {
    }

    /**
     * Title order: the column name first. Otherwise the first list item's title, cut to the text
     * between 《 and 》, for example "…《Panda Diary》第3集" gives "Panda Diary". Otherwise the
     * videoInfo title, cut the same way. Otherwise an empty string. A list title without both
     * brackets clears the title but still lets the videoInfo title try.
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
            tvVideoTitle.setText("");
        }
    }


    @Override
    public void againRequest() {
        try {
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
        if (isEmpty) {
            showToast(R.string.video_address_not_exist);
        } else {
            if (isConnected()) {
                dealPageData();
            } else {
                flNotNet.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The loading dialog shown here is closed by the first reply of any kind. Vid mode sends every
     * per-item request at once. Vsid mode first needs the list reply to learn the guid, so it
     * sends only the list request. Recommendations and the banner are requested in both modes.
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
        // A shared global that is reset to "0" in onDestroy.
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
                // The player is released before finish, so playback stops even if the activity is
                // destroyed later.
                videoPlayer.release();
                finish();
            }
        });
        // The player is set up before the intent is read, because the intent branch calls
        // setVideoType and setSeekOnStart on it.
        initVideoPlayer();
        mContext = this;
        Intent intent = getIntent();
        if (intent != null) {
            playDoInfo = (PlayDoInfo) intent.getSerializableExtra("play");
            ssnum = intent.getIntExtra("in", 1);
            if (playDoInfo != null) {
                videoType = playDoInfo.getVideoType();
                if (videoType == TYPE_VID) {
                    // If the id is missing, the method returns before the header and lists are
                    // built. That is why listener checks llMoreExtractClick for null and
                    // logicDispose checks isEmpty.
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
                if (!TextUtils.isEmpty(playDoInfo.getPosition())) {
                    // The position extra is passed to setSeekOnStart as given, with no scaling.
                    videoPlayer.setSeekOnStart(Long.valueOf(playDoInfo.getPosition()));
                }
                LogUtil.LogI("playVodEntity curPlayID =" + getCurPlayId() + "|" + videoType);
                //设置统计数据
                title = playDoInfo.getTitle();
                module = playDoInfo.getModule();
                location = getIntent().getStringExtra("type");
                // One header view is inflated and shared. initHeadView binds the title, brief,
                // episode strip, recommendations and banner inside it, and initRvComments adds it
                // as the preview list's header, so all of it scrolls above the comments.
                View headView = getLayoutInflater().inflate(R.layout.live_demand_comments_list_head, null);
                initHeadView(headView);
                initMoreExtract();
                initRvComments(headView);
                initRvAllComments();
                // The same slide animations are used for both the more-episodes panel and the
                // all-comments panel.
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
        // Binds the bottom bar's default and send layouts, the edit text and the emoji buttons to
        // one keyboard controller. The controller is later paused, resumed and told to intercept
        // back presses around full screen and configuration changes.
        emojiLayout = findViewById(R.id.elEmotion);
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

    /**
     * 头部布局：标题、简介、选集、精彩推荐和广告位
     */
    private void initHeadView(View headView){
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvVideoTitle = headView.findViewById(R.id.tv_video_title);
        tv_nocomments = headView.findViewById(R.id.tv_nocomments);
        rlGuanggao = headView.findViewById(R.id.rl_guanggao);
        ivJianjieArrow = headView.findViewById(R.id.iv_jianjie_arrow);
        tvBrief = headView.findViewById(R.id.tv_brief);
        briefLine = headView.findViewById(R.id.tv_brief_line);
        briefLine.setVisibility(View.GONE);
        tvBrief.setVisibility(View.GONE);
        LinearLayout llJianjie = headView.findViewById(R.id.ll_jianjie);
        llJianjie.setOnClickListener(this);
        llMoreExtractClick = headView.findViewById(R.id.ll_more_extract_click);
        tvRecommendMore = headView.findViewById(R.id.tv_video_recommend_more);


        rvVideoExtract =  headView.findViewById(R.id.rv_video_extract);
        RecyclerView rvVideoRecommend = headView.findViewById(R.id.rv_video_recommend);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVideoExtract.setLayoutManager(linearLayoutManager);
        // The horizontal episode strip gets the adapter that matches videoType. initMoreExtract
        // does the same for the vertical list, so the two always form a matching pair.
        if(videoType==TYPE_VID){
            initExtractByVidAdapter();
        }else if(videoType==TYPE_VSID){
            initExtractByVsidAdapter();
        }



        rvVideoRecommend.setItemAnimator(new DefaultItemAnimator());
        rvVideoRecommend.setLayoutManager(new LinearLayoutManager(this));
        rvVideoRecommend.setNestedScrollingEnabled(false);

        mVideoRecommendAdapter = new MyBaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend>(this, null, R.layout.live_recommend_item) {
            @Override
            protected void convert(BaseViewHolder helper, ExcellentRecommendInfo.ExcellentRecommend entity, int position) {
                try {
                    ImageView imgView = helper.getView(R.id.iv_video);
                    Glide.with(mContext).
                            load(entity.getImage()).
                            asBitmap().
                            placeholder(R.drawable.placeholder_img).
                            error(R.drawable.placeholder_img).
                            into(imgView);

                    // The duration label is hidden when the time is empty.
                    if (TextUtils.isEmpty(entity.getTime())) {
                        helper.setVisible(R.id.tv_play_len, false);

                    } else {
                        helper.setVisible(R.id.tv_play_len, true);

                    }
                    helper.setText(R.id.tv_play_len, entity.getTime());
                    helper.setText(R.id.tv_title, entity.getTitle());
                } catch (Exception e) {
                    LogUtil.LogE("convet error" + e.toString());
                }
            }
        };
        mVideoRecommendAdapter.openLoadAnimation(false);
        rvVideoRecommend.setAdapter(mVideoRecommendAdapter);
        mVideoRecommendAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a recommendation switches this page to that vid item in place. It saves
                // history, releases the current stream, resets the per-item flags, pages and
                // counters, clears the lists, and requests the stream, comments, praise, collect
                // state and page 1 of the episode list for the new id.
                try {
                    if (FunctionUtils.isFastDoubleClick(800)) {
                        return;
                    }

                    LogUtil.LogI("enter mVideoRecommendAdapter" + position);

                    ExcellentRecommendInfo.ExcellentRecommend excellentRecommend = mVideoRecommendAdapter.getData().get(position);
                    if (excellentRecommend != null) {

                        flag = true;
                        vdLocation = "精彩推荐";
                        if (isLast) {
                            isLast = false;
                        }
                        // History is not saved again if onAutoComplete already saved it when the
                        // last video ended.
                        if (isPlayCompleteWithNotAuto) {
                            isPlayCompleteWithNotAuto = false;
                        }else{
                            setPlayHistoryPosition();
                        }

                        LogUtil.LogI("点击列表播放");

                        ((SampleIpandaVideo) getCurPlay()).releaseCurVideo();
                        GSYVideoManager.releaseAllVideos();
                        ((SampleIpandaVideo) getCurPlay()).changeUiToNormal();
                        videoPlayer.mUrl = "";
                        videoPlayer.mOriginUrl = "";
                        ((SampleIpandaVideo) getCurPlay()).mUrl = "";
                        ((SampleIpandaVideo) getCurPlay()).mOriginUrl = "";
                        setRotateEnable(false);

                        // Recommendations are always vid items. A vsid page therefore switches to
                        // vid mode here and builds the vid adapters, which replace the vsid ones
                        // on both RecyclerViews.
                        if(videoType==TYPE_VSID){
                            videoType = TYPE_VID;
                            ((SampleIpandaVideo) getCurPlay()).setVideoType(TYPE_VID);
                            initExtractByVidAdapter();
                            initExtractMoreByVidAdapter();
                        }
                        isPlay = false;
                        curUserPlayState = -2;
                        isSucVideolistByVideoId = false;
                        // Set to true so that againRequest never asks for a vsid list for this vid
                        // item.
                        isSucVideolistById = true;
                        isSucVideoCommet = false;
                        isSucZbVideoCommet = false;
                        isSucGetPraiseNum = false;
                        isSucGetCollectState = false;
                        isSucReqVideoUrl = false;
                        extractCurrentPage = 1;
                        commentCurrentPage = 1;
                        isDefaultPlay = false;
                        isDefaultScroll = false;


                        tvCommentNum.setText("0");
                        tvPraiseNum.setText("0");
                        ivCollect.setSelected(false);
                        commentPraiseCollectInfo = null;

                        // The recommendation id becomes both the list query id and the stub
                        // playing item. The page-1 reply then replaces the stub with the server
                        // entity and finds its index in the list.
                        queryId = excellentRecommend.getId();
                        playVodByVidEntity = new PlayVodByVidEntity();
                        playVodByVidEntity.setVideoPlayID(excellentRecommend.getId());
                        playVodByVsidEntity = new PlayVodByVsidEntity();

                        extractTotal=0;
                        isNextPlay = false;

                        // After the switch above, videoType is always TYPE_VID here, so the vid
                        // pair is the one that gets cleared.
                        if(videoType==TYPE_VID){
                            mExtractByVidAdapter.removeAll();
                            mExtractMoreByVidAdapter.removeAll();
                        }else if(videoType==TYPE_VSID){
                            mExtractByVsidAdapter.removeAll();
                            mExtractMoreByVsidAdapter.removeAll();
                        }
                        mCommentsAdapter.removeAll();
                        mAllCommentsAdapter.removeAll();

                        showLoadingDialog();

                        requestDemand(playVodByVidEntity.getVideoPlayID());
                        getVideoComments(playVodByVidEntity.getVideoPlayID());
                        getPraiseNum(playVodByVidEntity.getVideoPlayID());
                        getReqCollectState(playVodByVidEntity.getVideoPlayID());
                        getVideoListByVid(extractCurrentPage,false);
                    } else {
                        showToast(R.string.video_data_deletion);
                    }
                } catch (Exception e) {
                    LogUtil.LogE("精彩推荐点击 error" + e.toString());
                }
            }
        });


        marqueeView  = headView.findViewById(R.id.marqueeView);
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    try {
                        if(FunctionUtils.isFastDoubleClick()){
                            return;
                        }
                        // The banner entry's type chooses the target: "1" opens a live page picked
                        // by stype, "2" reopens this page for a vid, "3" reopens it for a
                        // videosId, "5" opens WebViewActivity, "6" opens the fun-picture route,
                        // "7" opens H5Activity, and "4" does nothing.
                        if(hdtgList==null){
                            return;
                        }
                        HdtgResponseBean.Data data = hdtgList.get(position);
                        if ("1".equals(data.getType())) {
                            PlayDoInfo playDoInfo = new PlayDoInfo();
                            playDoInfo.setVid(data.getId());
                            playDoInfo.setTitle(data.getTitle());
                            playDoInfo.setImage(data.getImage());
                            playDoInfo.setModule(module);
                            Intent intent = null;
                            if("1".equals(hdtgList.get(position).getStype())){
                                intent = new Intent(DemandPlayActivity.this, MobileLivePlayActivity.class);
                            }else if("2".equals(hdtgList.get(position).getStype())){
                                intent  = new Intent(DemandPlayActivity.this, LivePlayActivity1.class);
                            }else if("3".equals(hdtgList.get(position).getStype())){
                                intent = new Intent(DemandPlayActivity.this,LiveFullPlayActivity.class);
                            }
                            // isGotoPlayPage is set before pausing. onPause then keeps the
                            // recorded user state, and onResume restarts the stream a second after
                            // the user comes back.
                            isGotoPlayPage = true;
                            doPauseWithUserState();
                            intent.putExtra("live",playDoInfo);
                            startActivity(intent);
                        } else if("2".equals(hdtgList.get(position).getType())){
                            PlayDoInfo playDoInfo = new PlayDoInfo();
                            playDoInfo.setVid(data.getId());
                            playDoInfo.setTitle(data.getTitle());
                            playDoInfo.setImage(data.getImage());
                            playDoInfo.setVideoType(1);
                            playDoInfo.setModule(module);
                            Intent intent = new Intent(DemandPlayActivity.this,DemandPlayActivity.class);
                            intent.putExtra("play",playDoInfo);
                            isGotoPlayPage = true;
                            doPauseWithUserState();
                            startActivity(intent);
                        }else if("3".equals(hdtgList.get(position).getType())){
                            PlayDoInfo playDoInfo = new PlayDoInfo();
                            playDoInfo.setVideosId(data.getId());
                            playDoInfo.setTitle(data.getTitle());
                            playDoInfo.setImage(data.getImage());
                            playDoInfo.setVideoType(2);
                            playDoInfo.setModule(module);
                            Intent intent = new Intent(DemandPlayActivity.this,DemandPlayActivity.class);
                            intent.putExtra("play",playDoInfo);
                            isGotoPlayPage = true;
                            doPauseWithUserState();
                            startActivity(intent);
                        } else if("4".equals(hdtgList.get(position).getType())){
                            // 类型 4 不做处理
                        } else if("5".equals(hdtgList.get(position).getType())){
                            Intent intent = new Intent(DemandPlayActivity.this, WebViewActivity.class);
                            intent.putExtra("detailId", data.getId());
                            intent.putExtra("title", data.getTitle());
                            intent.putExtra("image", data.getImage());
                            intent.putExtra("module", module);
                            intent.putExtra("url", data.getUrl());
                            startActivity(intent);
                        } else if("6".equals(hdtgList.get(position).getType())){
                            ARouter.getInstance()
                                    .build("/live/funpicdetail")
                                    .withString("album_id",data.getId())
                                    .withString("title",data.getTitle())
                                    .withString("module",module)
                                    .navigation();
                        } else if("7".equals(hdtgList.get(position).getType())){
                            Intent intent = new Intent(DemandPlayActivity.this, H5Activity.class);
                            intent.putExtra("url", data.getUrl());
                            intent.putExtra("title",data.getTitle());
                            intent.putExtra("module", module);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        LogUtil.LogE("广告位点击 error" + e.toString());
                    }
                }
            });
    }

    /**
     * 更多选集
     */
    private void initMoreExtract() {
        // The vertical list gets the adapter that matches videoType, the partner of the strip
        // adapter chosen in initHeadView.
        rvVideoMoreExtract.setItemAnimator(new DefaultItemAnimator());
        rvVideoMoreExtract.setLayoutManager(new LinearLayoutManager(this));
   if(videoType==TYPE_VID){
            initExtractMoreByVidAdapter();
        }else if(videoType==TYPE_VSID){
            initExtractMoreByVsidAdapter();
        }

    }

    private void initExtractByVidAdapter() {
        mExtractByVidAdapter = new MyBaseRecyclerAdapter<PlayVodByVidEntity>(this, null, R.layout.live_extract_item) {
            @Override
            protected void convert(BaseViewHolder helper, PlayVodByVidEntity entity, int position) {
                try {
                    helper.setText(R.id.tv_content, entity.getVideoTitle());

                    // Marks the row whose adapter index equals the playing item's stored position.
                    // Taps and playNext pass the adapter index as position, which keeps this match
                    // correct.
                    if (position == getCurPlayPosition()) {
                        helper.setVisible(R.id.tv_is_playing, true);
                        helper.getView(R.id.rl_extract).setSelected(true);

                    } else {
                        helper.setVisible(R.id.tv_is_playing, false);
                        helper.getView(R.id.rl_extract).setSelected(false);
                    }
                    entity.getVideoLength();
                } catch (Exception e) {
                    LogUtil.LogE("选集展示 error" + e.toString());
                }
            }
        };
        mExtractByVidAdapter.openLoadingMore(true);
        mExtractByVidAdapter.openLoadAnimation(false);
        rvVideoExtract.setAdapter(mExtractByVidAdapter);
        // Load-more waits 500 ms, raises the page and asks for it. A failure lowers the page again
        // in the reply listener.
        mExtractByVidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        extractCurrentPage++;
                        getVideoListByVid(extractCurrentPage,false);
                    }
                },500);
            }
        });
        mExtractByVidAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    if (FunctionUtils.isFastDoubleClick(800)) {
                        return;
                    }
                    PlayVodByVidEntity tempPlayVodByVidEntity = mExtractByVidAdapter.getData().get(position);
                    // The adapter index becomes the playing item's position, so the strip, the
                    // more list and the player's list all highlight the same row.
                    onItemClickExtract(tempPlayVodByVidEntity, null, position,true);
                } catch (Exception e) {
                    LogUtil.LogE("选集点击 error" + e.toString());
                }
            }
        });

    }

    private void initExtractMoreByVidAdapter() {
        mExtractMoreByVidAdapter = new MyBaseRecyclerAdapter<PlayVodByVidEntity>(this, null, R.layout.live_extract_more_item) {


            @Override
            protected void convert(final BaseViewHolder helper, final PlayVodByVidEntity entity, final int position) {
                try {
                    ImageView imgView = helper.getView(R.id.iv_bg);
                    Glide.with(mContext).load(entity.getVideoImage()).
                            placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img).into(imgView);
                    helper.setText(R.id.tv_content, entity.getVideoTitle());
                    helper.setText(R.id.tv_time, FunctionUtils.convertDateymdhMs2ymd(entity.getVideoFocusDate()));
                    String videoLength = entity.getVideoLength();
                    // Lengths longer than 3 characters are turned into seconds and reformatted;
                    // shorter or empty lengths hide the label.
                    if (!TextUtils.isEmpty(videoLength) && videoLength.length() > 3) {
                        long second = DateUtil.timeTosecond(videoLength);
                        String last = DateUtil.timeToDate(second);
                        helper.setVisible(R.id.tv_length, true);
                        helper.setText(R.id.tv_length, last);
                    } else {
                        helper.setVisible2(R.id.tv_length, false);
                    }

                    //正在播放的条目标题高亮
                    if (position == getCurPlayPosition()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getColor(R.color.common_bg_titlegreen));
                        } else {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getResources().getColor(R.color.common_bg_titlegreen));
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getColor(R.color.common_titleBlack));
                        } else {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getResources().getColor(R.color.common_titleBlack));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.LogE("更多选集展示 error" + e.toString());
                }
            }
        };

        rvVideoMoreExtract.setAdapter(mExtractMoreByVidAdapter);
        mExtractMoreByVidAdapter.openLoadingMore(true);
        mExtractMoreByVidAdapter.openLoadAnimation(false);
        //执行加更多尝试
        mExtractMoreByVidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        extractCurrentPage++;
                        getVideoListByVid(extractCurrentPage, false);
                    }
                }, 500);
            }
        });
        mExtractMoreByVidAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (FunctionUtils.isFastDoubleClick(800)) {
                    return;
                }
                PlayVodByVidEntity tempPlayVodByVidEntity = mExtractMoreByVidAdapter.getData().get(position);

                onItemClickExtract(tempPlayVodByVidEntity, null, position, true);


            }
        });
    }

    private void initExtractByVsidAdapter() {
        mExtractByVsidAdapter = new MyBaseRecyclerAdapter<PlayVodByVsidEntity>(this, null, R.layout.live_extract_item) {
            @Override
            protected void convert(final BaseViewHolder helper, final PlayVodByVsidEntity entity, final int position) {
                try {
                    helper.setText(R.id.tv_content, entity.getShow_title());
                    if (position == getCurPlayPosition()) {//正在播放
                        helper.setVisible(R.id.tv_is_playing, true);
                        helper.getView(R.id.rl_extract).setSelected(true);
                    } else {
                        helper.setVisible(R.id.tv_is_playing, false);
                        helper.getView(R.id.rl_extract).setSelected(false);
                    }
                } catch (Exception e) {
                    LogUtil.LogE("选集展示 error" + e.toString());
                }
            }
        };
        rvVideoExtract.setAdapter(mExtractByVsidAdapter);
        mExtractByVsidAdapter.openLoadingMore(true);
        mExtractByVsidAdapter.openLoadAnimation(false);
        //执行加更多尝试
        mExtractByVsidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        extractCurrentPage++;
                        getVideoListByVsid(extractCurrentPage, false);
                    }
                }, 500);
            }
        });
        mExtractByVsidAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (FunctionUtils.isFastDoubleClick(800)) {
                    return;
                }
                PlayVodByVsidEntity tempPlayVodByVsidEntity = mExtractByVsidAdapter.getData().get(position);

                //根据播放类型分别点击处理
                onItemClickExtract(null, tempPlayVodByVsidEntity, position, true);
            }
        });


    }

    private void initExtractMoreByVsidAdapter() {
        mExtractMoreByVsidAdapter = new MyBaseRecyclerAdapter<PlayVodByVsidEntity>(this, null, R.layout.live_extract_more_item) {
            @Override
            protected void convert(final BaseViewHolder helper, final PlayVodByVsidEntity entity, final int position) {
                try {
                    ImageView imgView = helper.getView(R.id.iv_bg);
                    Glide.with(mContext).load(entity.getVideo_image()).
                            placeholder(R.drawable.placeholder_img).error(R.drawable.placeholder_img).into(imgView);
                    helper.setText(R.id.tv_content, entity.getShow_title());

                    String videoLength = entity.getVideo_length();
                    if (!TextUtils.isEmpty(videoLength) && videoLength.length() > 3) {
                        helper.setVisible(R.id.tv_length, true);
                        long second = DateUtil.timeTosecond(videoLength);
                        String last = DateUtil.timeToDate(second);
                        helper.setText(R.id.tv_length, last);
                    } else {
                        helper.setVisible2(R.id.tv_length, false);
                    }
                    helper.setText(R.id.tv_time, FunctionUtils.convertDateymdhMs2ymd(entity.getPubdate()));
                    //正在播放的条目标题高亮
                    if (position == getCurPlayPosition()) {//正在播放
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getColor(R.color.common_bg_titlegreen));
                        } else {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getResources().getColor(R.color.common_bg_titlegreen));
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getColor(R.color.common_titleBlack));
                        } else {
                            ((TextView) helper.getView(R.id.tv_content)).setTextColor(mContext.getResources().getColor(R.color.common_titleBlack));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.LogE("更多选集展示 error" + e.toString());
                }
            }
        };
        rvVideoMoreExtract.setAdapter(mExtractMoreByVsidAdapter);

        mExtractMoreByVsidAdapter.openLoadingMore(true);
        mExtractMoreByVsidAdapter.openLoadAnimation(false);
        //执行加更多尝试
        mExtractMoreByVsidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        extractCurrentPage++;
                        getVideoListByVsid(extractCurrentPage, false);
                    }
                }, 500);
            }
        });
        mExtractMoreByVsidAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (FunctionUtils.isFastDoubleClick(800)) {
                    return;
                }
                LogUtil.LogI("enter mExtractAdapter" + position);
                PlayVodByVsidEntity tempPlayVodByVsidEntity = mExtractMoreByVsidAdapter.getData().get(position);

                //根据播放类型分别点击处理
                onItemClickExtract(null, tempPlayVodByVsidEntity, position, true);


            }
        });
    }

    private void initRvComments(View headerView) {
        rvComments.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvComments.setLayoutManager(linearLayoutManager);
        mCommentsAdapter = new MyBaseRecyclerAdapter<SecondaryCommentBean.Content>(this, null, R.layout.live_adapter_comments_item) {
            @Override
            protected void convert(final BaseViewHolder helper, final SecondaryCommentBean.Content item, final int position) {

                try {
                    // Rows 0 to 9 are real comments. Any higher index can only be the blank
                    // sentinel added after page 1, so it is drawn as the "more comments" row with
                    // the author views hidden.
                    if (position < 10) {
                        helper.setVisible(R.id.iv_head, true);
                        helper.setVisible(R.id.iv_headbg, true);
                        helper.setVisible(R.id.ll_person_info, true);
                        helper.setVisible(R.id.tv_click_formorecomments, false);

                        // tv_time is set again further down with the formatted date, so the date
                        // is what stays on screen.
                        helper.setText(R.id.tv_time, item.getInfo().size() > 0 ? item.getInfo().get(0).getAuthor() : "");
                        helper.setText(R.id.tv_name, item.getInfo().size() > 0 ? item.getInfo().get(0).getAuthor() : "");
                        TextView textView = helper.getView(R.id.tv_content);
                        // The text size is stored in the tag the first time a view is bound, and
                        // reused on later binds of the recycled view. This gives replaceEmoticons
                        // the same size every time.
                        if (textView.getTag() == null) {
                            int size = (int) textView.getTextSize();
                            textView.setTag(size);
                        }
                        textView.setText(item.getInfo().size() > 0 ? EmojiUtils.replaceEmoticons(item.getInfo().get(0).getMessage(),
                                (Integer) textView.getTag()) : "");
                        // An empty info list hides the praise, as an empty pid does.
                        if (item.getInfo().size() == 0 || TextUtils.isEmpty(item.getInfo().get(0).getPid())) {
                            helper.getView(R.id.iv_item_praise).setVisibility(View.GONE);
                            helper.setText(R.id.tv_praise_num, "");
                        } else {
                            helper.getView(R.id.iv_item_praise).setSelected(SPUtils.getBooleanPreference("dianzan",
                                    item.getInfo().get(0).getPid() + item.getInfo().get(0).getTid() + item.getInfo().get(0).getAuthorid(), false));
                            helper.getView(R.id.iv_item_praise).setVisibility(View.VISIBLE);
                            helper.setText(R.id.tv_praise_num, item.getInfo().get(0).getAgree() > 9999 ? "1万+" : ("" + item.getInfo().get(0).getAgree()));
                        }
                        if (item.getInfo().size() > 0) {
                            // A custom target is used so both outcomes show the avatar background.
                            // A failed load shows the default avatar instead of leaving an empty
                            // circle.
                            SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    CircleImageView imgView = helper.getView(R.id.iv_head);
                                    ((CircleImageView) helper.getView(R.id.iv_headbg)).setVisibility(View.VISIBLE);
                                    imgView.setImageDrawable(null);
                                    imgView.setImageDrawable(resource);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    CircleImageView imgView = helper.getView(R.id.iv_head);
                                    ((CircleImageView) helper.getView(R.id.iv_headbg)).setVisibility(View.VISIBLE);
                                    imgView.setImageDrawable(null);
                                    imgView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                                }
                            };
                            Glide.with(DemandPlayActivity.this.context).load(item.getInfo().get(0).getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(simpleTarget);
                        }
                        helper.setText(R.id.tv_time, item.getInfo().size() > 0 ? FunctionUtils.convertDatewith000(item.getInfo().get(0).getDateline()) : "");

                        // A comment already praised on this device only shows a toast. Otherwise
                        // agreeComment sends the row index, which comes back in arg2 so the reply
                        // updates the right row.
                        helper.setOnClickListener(R.id.iv_item_praise, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                if (!FunctionUtils.isFastDoubleClick()) {
                                    if (SPUtils.getBooleanPreference("dianzan",
                                            item.getInfo().get(0).getPid() + item.getInfo().get(0).getTid() + item.getInfo().get(0).getAuthorid(), false)) {
                                        ToastManager.show("已点赞");
                                        return;
                                    }
                                    agreeComment(item.getInfo().get(0).getPid(), item.getInfo().get(0).getTid(), item.getInfo().get(0).getAuthorid(),
                                            getCurPlayId(), position);

                                }
                            }
                        });
                    } else {
                        helper.setVisible(R.id.iv_head, false);
                        helper.setVisible(R.id.iv_headbg, false);
                        helper.setVisible(R.id.ll_person_info, false);
                        helper.setVisible(R.id.tv_click_formorecomments, true);
                    }

                } catch (Exception e) {
                    LogUtil.LogE("评论展示 error" + e.toString());
                }
            }
        };
        rvComments.setAdapter(mCommentsAdapter);
        mCommentsAdapter.addHeaderView(headerView);
        mCommentsAdapter.openLoadAnimation(false);
        mCommentsAdapter.openLoadingMore(false);
        mCommentsAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Index 10 is the sentinel "more" row; tapping it opens or closes the full comment
                // panel.
                if (position == 10) {
                    if (isStartAnimationIn) {
                        llAllComments.startAnimation(animationOut);
                        llAllComments.setVisibility(View.GONE);
                        isStartAnimationIn = false;
                    } else {
                        isStartAnimationIn = true;
                        llAllComments.startAnimation(animationIn);
                        llAllComments.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        rvComments.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting to drag the list collapses the bottom bar back to its default layout.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                    isOpenEdit = false;
                    controllEditOpen(isOpenEdit);


                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int lastPosition = linearManager.findLastVisibleItemPosition();
                    int firstVisibleItemPosition = linearManager.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });
    }

    /**
     * 初始化评论列表
     */
    private void initRvAllComments() {
        // Uses the same row layout as the preview, but binds every row as a full comment, with no
        // sentinel handling.
        rvAllComments.setItemAnimator(new DefaultItemAnimator());
        rvAllComments.setLayoutManager(new LinearLayoutManager(this));
        mAllCommentsAdapter = new MyBaseRecyclerAdapter<SecondaryCommentBean.Content>(this, null, R.layout.live_adapter_comments_item) {
            @Override
            protected void convert(BaseViewHolder helper, SecondaryCommentBean.Content item, int pos) {
                try {
                    helper.setText(R.id.tv_name, item.getInfo().size() > 0 ? item.getInfo().get(0).getAuthor() : "");
                    TextView textView = helper.getView(R.id.tv_content);
                    if (textView.getTag() == null) {
                        int contentViewTextSize = (int) textView.getTextSize();
                        textView.setTag(contentViewTextSize);
                    }
                    textView.setText(item.getInfo().size() > 0 ? EmojiUtils.replaceEmoticons(item.getInfo().get(0).getMessage(), (Integer) textView.getTag())
                            : "");

                    if(item.getInfo().size() == 0 || TextUtils.isEmpty(item.getInfo().get(0).getPid())){
                        helper.getView(R.id.iv_item_praise).setVisibility(View.GONE);
                        helper.setText(R.id.tv_praise_num,"");
                    }else{
                        helper.getView(R.id.iv_item_praise).setSelected(SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid()
                                + item.getInfo().get(0).getTid()
                                + item.getInfo().get(0).getAuthorid(), false));
                        helper.getView(R.id.iv_item_praise).setVisibility(View.VISIBLE);
                        helper.setText(R.id.tv_praise_num, item.getInfo().get(0).getAgree() > 9999 ? "1万+" : item.getInfo().get(0).getAgree() + "");

                    }

                    if (item.getInfo().size() > 0) {
                        SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                CircleImageView imgView = helper.getView(R.id.iv_head);
                                CircleImageView background = helper.getView(R.id.iv_headbg);
                                background.setVisibility(View.VISIBLE);
                                imgView.setImageDrawable(null);
                                imgView.setImageDrawable(glideDrawable);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                CircleImageView imgView = helper.getView(R.id.iv_head);
                                CircleImageView background = helper.getView(R.id.iv_headbg);
                                background.setVisibility(View.VISIBLE);
                                imgView.setImageDrawable(null);
                                imgView.setImageResource(cn.ixtato.app.baselib.R.drawable.comment_touxiang);
                            }
                        };

                        Glide.with(DemandPlayActivity.this.context)
                                .load(item.getInfo().get(0).getAvatar())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(simpleTarget);
                    }

                    helper.setText(R.id.tv_time, item.getInfo().size() > 0 ? FunctionUtils.convertDatewith000(item.getInfo().get(0).getDateline()) : "");
                    helper.setOnClickListener(R.id.iv_item_praise, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!FunctionUtils.isFastDoubleClick()) {
                                if (SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid()
                                        + item.getInfo().get(0).getTid()
                                        + item.getInfo().get(0).getAuthorid(), false)) {
                                    ToastManager.show("已点赞");
                                } else {
                                    agreeComment(item.getInfo().get(0).getPid(), item.getInfo().get(0).getTid(), item.getInfo().get(0).getAuthorid(), getCurPlayId(), pos);
                                }

                            }
                        }
                    });
                } catch (Exception e) {
                    LogUtil.LogE("评论展示 error" + e.toString());
                }

            }
        };
        rvAllComments.setAdapter(mAllCommentsAdapter);

        mAllCommentsAdapter.openLoadAnimation(false);
        mAllCommentsAdapter.openLoadingMore(true);
        // Load-more raises commentCurrentPage before calling getVideoComments, which reads the
        // field for its page parameter. Because the page is no longer 1, the reply extends only
        // the full list and never the preview.
        mAllCommentsAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentCurrentPage++;
                        getVideoComments(getCurPlayId());
                    }
                }, 500);
            }
        });
        mAllCommentsAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });


        rvAllComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { //开始移动
                    isOpenEdit = false;
                    controllEditOpen(isOpenEdit);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }




    /**
     * 控制底部的布局
     *
     * @param isOpenEdit
     */
    private void controllEditOpen(boolean isOpenEdit) {

        if (isOpenEdit) {
            llHalfBottomDefault.setVisibility(View.GONE);
            llHalfBottomSend.setVisibility(View.VISIBLE);
        } else {
            llHalfBottomDefault.setVisibility(View.VISIBLE);
            llHalfBottomSend.setVisibility(View.GONE);
        }
    }

    /**
     * The three ijkplayer options are set on the shared GSYVideoManager before any stream starts,
     * so they apply to every player the manager creates.
     */
    private void initVideoPlayer() {
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0);
        VideoOptionModel videoOptionModel1 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist",
                        "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 50);

        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        list.add(videoOptionModel1);
        list.add(videoOptionModel2);
        GSYVideoManager.instance().setOptionModelList(list);

        resolveNormalVideoUI();

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        videoPlayer.setmIsLive(false);
        videoPlayer.changeUiToLive();
        orientationUtils.setRotateWithSystem(true);

        videoPlayer.setShowFullAnimation(false);
        videoPlayer.setIsTouchWiget(true);
        //设置自动旋转
        videoPlayer.setRotateViewAuto(false);
        videoPlayer.setLockLand(false);
        videoPlayer.setNeedLockFull(true);
        //设置seek倍数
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
                // Each time a stream is prepared, page 1 of the danmu is requested, so every newly
                // chosen item gets its own danmu.
                if (mEmotionKeyboard != null) {
                    mEmotionKeyboard.onPause();
                }

                Debuger.printfError("***** onPrepared **** " + objects[0]);
                Debuger.printfError("***** onPrepared **** " + objects[1]);
                super.onPrepared(url, objects);
                onRequestDanmu(1);//开始播放时请求第一页弹幕
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                LogUtil.LogI("enter onEnterFullscreen");

                if (mEmotionKeyboard != null) {
                    mEmotionKeyboard.onResume();
                }

                Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player

            }


            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                LogUtil.LogI("enter onQuitFullscreen");
                // When full screen ends, the strip scrolls back to the playing item. A "no more"
                // footer is added to the more list once its item count reaches extractTotal, since
                // load-more may have run in full screen.
                if (videoType == TYPE_VID) {
                    if (playVodByVidEntity != null) {
                        rvVideoExtract.scrollToPosition(playVodByVidEntity.getPosition());
                    }

                } else if (videoType == TYPE_VSID) {
                    if (playVodByVsidEntity != null) {
                        rvVideoExtract.scrollToPosition(playVodByVsidEntity.getPosition());
                    }

                }

                Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }

                if (mExtractMoreByVidAdapter != null) {
                    if (mExtractMoreByVidAdapter.getItemCount() >= extractTotal) {
                        mExtractMoreByVidAdapter.addNoMoreView();  // 到底了
                    }
                }
                if (mExtractMoreByVsidAdapter != null) {
                    if (mExtractMoreByVsidAdapter.getItemCount() >= extractTotal) {
                        mExtractMoreByVsidAdapter.addNoMoreView();  // 到底了
                    }
                }
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                LogUtil.LogE("enter onClickStop");
                // Both stop callbacks save the watch position before the player stops.
                setPlayHistoryPosition();
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                LogUtil.LogE("enter onClickStopFullscreen");
                setPlayHistoryPosition();
            }

            @Override
            public void onClickResume(String url, Object... objects) {
                LogUtil.LogE("enter onClickResume");
            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                LogUtil.LogE("enter onClickResumeFullscreen");
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                LogUtil.LogI("enter onPlayError");
                isPlay = false;
                ToastManager.show("播放视频失败");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                //不自动播放下一个
                isPlayComplete = true;
                setPlayHistoryPosition();

                isPlayCompleteWithNotAuto = true;
                LogUtil.LogI("enter onAutoComplete");
                isPlay = false;
                setRotateEnable(false);
                flag = true;
            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {
                super.onTouchScreenSeekVolume(url, objects);
                LogUtil.LogI("enter onTouchScreenSeekVolume");
            }
        });

        //设置播放锁定监听
        videoPlayer.setLockClickListener(new LockClickListener() {
            // Rotation follows the lock: a locked player cannot turn to landscape, and unlocking
            // enables both the helper and auto-rotation.
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //设置 只有非锁屏的时候才能横竖屏
                    orientationUtils.setEnable(!lock);
                    videoPlayer.setRotateViewAuto(!lock ? true : false);
                }
            }
        });
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
            }
        });
    }


    @Override
    public int getChangingConfigurations() {
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
        return super.getChangingConfigurations();
    }

    @Override
    public void setRotateEnable(boolean isEnable) {
        if (orientationUtils != null) {
            orientationUtils.setEnable(isEnable);
        }
        if (videoPlayer != null) {
            videoPlayer.setRotateViewAuto(isEnable ? true : false);
        }
    }


    /**
     * 播放下一集
     */
    private void playNext() {
        int playPosition = getCurPlayPosition();
        if(videoType == TYPE_VID){
            if(playPosition < extractTotal - 1){
                if(playPosition == mExtractByVidAdapter.getData().size() - 1){
                    extractCurrentPage++;
                    getVideoListByVid(extractCurrentPage, true);
                }else{
                    playPosition++;
                    PlayVodByVidEntity tempPlayVodByVidEntity = mExtractByVidAdapter.getData().get(playPosition);
                    onItemClickExtract(tempPlayVodByVidEntity, null, playPosition, true);
                }
            }else{
                isPlayComplete = true;
                isLast = true;
                ToastManager.show("已到最后一集");
            }
        }else if(videoType == TYPE_VSID){
            // For vsid lists too, extractTotal decides whether another episode exists.
            if (playPosition < extractTotal - 1) { //当前不是最后一个
                if(playPosition == mExtractByVsidAdapter.getData().size() - 1){
                    extractCurrentPage++;
                    getVideoListByVsid(extractCurrentPage, true);
                }else{
                    playPosition++;
                    PlayVodByVsidEntity tempPlayVodByVsidEntity = mExtractByVsidAdapter.getData().get(playPosition);
                    onItemClickExtract(null, tempPlayVodByVsidEntity, playPosition, true);
                }

            } else {
                isPlayComplete = true;
                ToastManager.show("已到最后一集");
            }
        }

    }

    /**
     * Does nothing without a current entity. Otherwise it takes the position in seconds, reports
     * it when the user is logged in, and inserts or updates the single local history row for this
     * id. A position within 2 seconds of the length is stored as -1; for example, 599 s into a 600
     * s video, and setDemandUp then starts from 0.
     */
    private void setPlayHistoryPosition() {
        if (getDemandCurEntity() != null) {
            SampleIpandaVideo sampleIpandaView = ((SampleIpandaVideo) getCurPlay());

            isPlayCompleteWithNotAuto = false;

            int currentPosition = sampleIpandaView.getCurrentPositionWhenPlaying() / 1000;
            LogUtil.LogE("记录当前播放进度：" + currentPosition);
            HistoryFlowModel historyFlowModel = null;
            if (videoType == 1) {
                if (null == playVodByVidEntity) return;
                if (TextUtils.isEmpty(playVodByVidEntity.getVideoPlayID())) return;
                int videoTime = DateUtil.timeTosecond(playVodByVidEntity.getVideoLength());
                if (videoTime - currentPosition > -2 && videoTime - currentPosition < 2) {
                    currentPosition = -1;
                }
                if (UserManager.getInstance().isUserLogged()) {
                    setVideoPosition(playVodByVidEntity.getVideoPlayID(), currentPosition + "");
                }
                historyFlowModel = getPlayHistoryPosition(playVodByVidEntity.getVideoPlayID());
                LogUtil.LogE("视频ID：" + playVodByVidEntity.getVideoPlayID());
                if (historyFlowModel == null) {

                    historyFlowModel = new HistoryFlowModel();

                    historyFlowModel.pageurl = playVodByVidEntity.getVideoUrl();
                    historyFlowModel.clienttype = "2";

                    if (UserManager.getInstance().isUserLogged()) {
                        historyFlowModel.isCloud = "1";
                    } else {
                        historyFlowModel.isCloud = "0";
                        // For guests, old local rows are pruned before inserting, so guest history
                        // stays at about 50 rows.
                        isNeedDeleteLocalData();
                    }
                    historyFlowModel.videoType = videoType;
                    historyFlowModel.position = currentPosition + "";
                    historyFlowModel.playtime = System.currentTimeMillis() / 1000 + "";
                    historyFlowModel.vid = playVodByVidEntity.getVideoPlayID();
                    historyFlowModel.videoimg = playVodByVidEntity.getVideoImage();
                    historyFlowModel.title = playVodByVidEntity.getVideoTitle();
                    historyFlowModel.length = playVodByVidEntity.getVideoLength();
                    historyFlowModel.uid = SPUtils.getStringPreference("user", "userSeqId", "");
                    historyFlowModel.ip = FunctionUtils.getIpAddress(this);
                    historyFlowModel.insert();
                } else {
                    // An existing row keeps its title and length; only the cloud flag, URL, image,
                    // position and time are refreshed.
                    if (UserManager.getInstance().isUserLogged()) {
                        historyFlowModel.isCloud = "1";
                    } else {
                        historyFlowModel.isCloud = "0";
                    }
                    historyFlowModel.videoType = videoType;
                    historyFlowModel.pageurl = mplayUrl;
                    historyFlowModel.clienttype = "2";
                    historyFlowModel.videoimg = playVodByVidEntity.getVideoImage();
                    historyFlowModel.position = currentPosition + "";
                    historyFlowModel.playtime = System.currentTimeMillis() / 1000 + "";
                    historyFlowModel.update();
                }
            } else if (videoType == 2) {
                if (null == playVodByVsidEntity) return;
                if (TextUtils.isEmpty(playVodByVsidEntity.getGuid())) return;
                int videoTime = DateUtil.timeTosecond(playVodByVsidEntity.getVideo_length());
                if (videoTime - currentPosition > -2 && videoTime - currentPosition < 2) {
                    currentPosition = -1;
                }
                if (UserManager.getInstance().isUserLogged()) {
                    setVideoPosition(playVodByVsidEntity.getGuid(), currentPosition + "");
                }
                historyFlowModel = getPlayHistoryPosition(playVodByVsidEntity.getGuid());
                LogUtil.LogE("视频ID：" + playVodByVsidEntity.getGuid());
                if (historyFlowModel == null) {
                    historyFlowModel = new HistoryFlowModel();

                    historyFlowModel.pageurl = playVodByVsidEntity.getVideo_url();
                    historyFlowModel.clienttype = "2";

                    if (UserManager.getInstance().isUserLogged()) {
                        historyFlowModel.isCloud = "1";
                    } else {
                        historyFlowModel.isCloud = "0";
                        isNeedDeleteLocalData();
                    }
                    historyFlowModel.videoType = videoType;
                    historyFlowModel.position = currentPosition + "";
                    historyFlowModel.playtime = System.currentTimeMillis() / 1000 + "";
                    historyFlowModel.vid = playVodByVsidEntity.getGuid();
                    historyFlowModel.videoimg = playVodByVsidEntity.getVideo_image();
                    historyFlowModel.title = playVodByVsidEntity.getShow_title();
                    historyFlowModel.length = playVodByVsidEntity.getVideo_length();
                    historyFlowModel.uid = SPUtils.getStringPreference("user", "userSeqId", "");
                    historyFlowModel.ip = FunctionUtils.getIpAddress(this);
                    historyFlowModel.insert();
                } else {
                    if (UserManager.getInstance().isUserLogged()) {
                        historyFlowModel.isCloud = "1";
                    } else {
                        historyFlowModel.isCloud = "0";
                    }
                    historyFlowModel.videoType = videoType;
                    historyFlowModel.pageurl = mplayUrl;
                    historyFlowModel.clienttype = "2";
                    historyFlowModel.videoimg = playVodByVsidEntity.getVideo_image();
                    historyFlowModel.position = currentPosition + "";
                    historyFlowModel.playtime = System.currentTimeMillis() / 1000 + "";
                    historyFlowModel.update();
                }
            }
        }
    }

    /**
     * 非登录用户 历史记录最多保存50条
     */
    private void isNeedDeleteLocalData() {
        List<HistoryFlowModel> historyFlowModelList = new Select()
                .from(HistoryFlowModel.class)
                .where(HistoryFlowModel_Table.isCloud.eq("0"))
                .orderBy(HistoryFlowModel_Table.playtime, false)//插入时间从大到小排序 最新的排最前面
                .queryList();
        if (historyFlowModelList != null && historyFlowModelList.size() >= 50) {//如果观看历史大于50 则去除多余部分
            for (int i = 49; i < historyFlowModelList.size(); i++) {
                HistoryFlowModel historyFlowModel = historyFlowModelList.get(i);
                if (historyFlowModel != null) {
                    historyFlowModel.delete();
                }
            }
        }
    }

    /**
     * 上报播放记录
     */
    private void setVideoRecordToServer(String vid, String pageurl) {
        if (UserManager.getInstance().isUserLogged()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", UserManager.getInstance().getUserId());
            params.put("vid", vid);
            params.put("ip", FunctionUtils.getIpAddress(this));
            try {
                params.put("pageurl", URLEncoder.encode(pageurl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("playtime", System.currentTimeMillis() / 1000);
            params.put("clienttype", "2");
            HashMap<String, String> pMap = new HashMap<>();
            pMap.put("method", "newvideoformobile.setVideoRecord");
            pMap.put("client", "9");
            apiRequests.getJsRequest(BaseResponse.class, IpandaApi.userVideoRecordList, params, 14, pMap);
        }
    }

    /**
     * 上报播放进度
     *
     * @param vid
     */
    private void setVideoPosition(String vid, String position) {
        // Request code 16 matches WHAT_SETVIDEPOSITION, which the reply listener has no case for,
        // so nothing is updated from this reply.
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUserId());
        params.put("vid", vid);
        params.put("position", position);
        HashMap<String, String> pMap = new HashMap<>();
        pMap.put("method", "newvideoformobile.setVideoPosition");
        pMap.put("client", "9");
        apiRequests.getJsRequest(BaseResponse.class, IpandaApi.userVideoRecordList, params, 16, pMap);
    }

    /**
     * Each id has at most one history row. The result is null when the id has never been played on
     * this device.
     */
    private HistoryFlowModel getPlayHistoryPosition(String vid) {
        HistoryFlowModel historyFlowModel = (HistoryFlowModel) SQLite.select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.vid.eq(vid)).querySingle();
        return historyFlowModel;
    }

    /**
     * First step of the quality chain: it turns the HLS address into either an open stream or an
     * empty list, and sends the result to bitRateHandler.
     */
    private void requestSecVod(final String path) {
        // The URL connection runs off the main thread because Android rejects network I/O on the
        // UI thread. Results go back through bitRateHandler.
        new Thread() {
            public void run() {
                try {
                    URL myURL = new URL(path);
                    System.out.println(path);
                    URLConnection ucon = myURL.openConnection();
                    // The stream is passed on unread and unclosed, so the receiver of WHAT_GAOQING3
                    // owns reading and closing it.
                    InputStream is = ucon.getInputStream();
                    Message msg = new Message();
                    msg.what = WHAT_GAOQING3;
                    msg.obj = is;
                    bitRateHandler.sendMessage(msg);
                } catch (Exception e) {
                    // On any failure, WHAT_PLAYSIGN carries an empty list, so the receiver always
                    // gets a message.
                    ArrayList<PlayModeBean> playList = new ArrayList<>();
                    Message msg = new Message();
                    msg.what = WHAT_PLAYSIGN;
                    msg.obj = playList;
                    bitRateHandler.sendMessage(msg);
                    LogUtil.LogE("获取分辨率地址 error" + e.toString());
                }
            }
        }.start();
    }

    /**
     * When logged in, the record is reported from the current entity, not from curPlayID. The
     * address request itself uses curPlayID together with the time and version values from
     * VdnUtil, and its reply goes to WHAT_VIDEO_PLAYURL.
     */
    public void requestDemand(String curPlayID) {
        if (UserManager.getInstance().isUserLogged()) {//登录状态下 播放视频上报服务器
            if (videoType == 1) {
                if (null != playVodByVidEntity) {
                    setVideoRecordToServer(playVodByVidEntity.getVideoPlayID(), playVodByVidEntity.getVideoUrl());
                }
            } else if (videoType == 2) {
                if (null != playVodByVsidEntity) {
                    setVideoRecordToServer(playVodByVsidEntity.getGuid(), playVodByVsidEntity.getVideo_url());
                }
            }
        }

        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("pid", curPlayID);
        reqMap.put("tsp", VdnUtil.getTsp() + "");
        reqMap.put("vn", VdnUtil.getVn());
        reqMap.put("vc", VdnUtil.getVc());
        String url = IpandaApi.getVideoInfoForCBox;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(VodHlsModel.class, lastUrl, WHAT_VIDEO_PLAYURL);
    }

    //demand
    private void setDemandUp(List<SwitchQualityModel> switchQualityModelList) {
        HistoryFlowModel historyFlowModel = null;
        String videoLenth = "";
        if (videoType == TYPE_VID) {
            if (playVodByVidEntity != null) {
                title = playVodByVidEntity.getVideoTitle();
                videoLenth = playVodByVidEntity.getVideoLength();
                historyFlowModel = getPlayHistoryPosition(playVodByVidEntity.getVideoPlayID());
            }
        } else if (videoType == TYPE_VSID) {
            if (playVodByVsidEntity != null) {
                title = playVodByVsidEntity.getShow_title();
                videoLenth = playVodByVsidEntity.getVideo_length();
                historyFlowModel = getPlayHistoryPosition(playVodByVsidEntity.getGuid());
            }
        }

        SampleIpandaVideo sampleIpandaVideo = ((SampleIpandaVideo) getCurPlay());
        if (historyFlowModel != null) {
            String curPosition = historyFlowModel.position;
            if (!TextUtils.isEmpty(curPosition)) {
                long position = Long.parseLong(curPosition);
                if (position < 1) {
                    sampleIpandaVideo.setUp(
                            switchQualityModelList,
                            false,
                            title, 0
                            , videoLenth
                    );
                } else {
                    sampleIpandaVideo.setSeekOnStart(position * 1000);
                    sampleIpandaVideo.setUp(
                            switchQualityModelList,
                            false,
                            title, position
                            , videoLenth
                    );
                }

            } else {
                sampleIpandaVideo.setUp(
                        switchQualityModelList,
                        false,
                        title, 0
                        , videoLenth
                );

            }
        } else {
            sampleIpandaVideo.setUp(
                    switchQualityModelList,
                    false,
                    title, 0
                    , videoLenth
            );
        }
    }

    @Override
    public synchronized void play() {
        if (isDoShare()) {
            return;
        }
        if (isNowRecordGifCut) {
            return;
        }
        if (isLandGoLogin) {
            return;
        }
        // The check compares against this class's full name as a string, so a rename or move of
        // the class must update it here and in onResume.
        if (!isTopActivity("cn.ixtato.app.componenthome.ui.DemandPlayActivity"))//如果当前非视频播放页面则不播放
            return;
        if (isFirstrequestVod) {
            registerInterVolume();
            isFirstrequestVod = false;
            if (checkNetwork()) return;
        }
        //上述条件都不满足则播放
        if (isCheckNetWork) {//需要检测网络状态时才判断
            if (checkNetwork()) return;
        }
        if (getCurPlay().isInPlayingState()) {
            doNetVideoResume();
        } else {
            getCurPlay().startPlayLogic();
        }
        curUserPlayState = -2;
    }

    /**
     * While playing: if the user-recorded state is 5, the video stays paused and the record is
     * cleared. Otherwise, if the system pause marker that doPause sets to 5 is present, playback
     * resumes. Rotation is left off while sharing or cutting a GIF.
     */
    public void doNetVideoResume() {
        LogUtil.LogI("curUserPlayState =" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "curPlayJinDu ="
                + curPlayJinDu + "|" + isDoShare() + "|" + isNowRecordGifCut);
        //前提播放中
        if (isInPlayingState()) {
            if (curUserPlayState == 5) {
                doPause();
                if (isDoShare() || isNowRecordGifCut) {
                    setRotateEnable(false);
                } else {
                    curUserPlayState = -2;
                    setRotateEnable(true);
                }

            } else if (curSysTemPlayState == 5) {
                if (isDoShare() || isNowRecordGifCut) {
                    setRotateEnable(false);
                } else {
                    isPause = false;
                    getCurPlay().onVideoResume();
                    setRotateEnable(true);
                    curUserPlayState = -2;
                }
            }
        } else {
            //未取得播放地址时重新请求，否则直接播放
            if (videoType == TYPE_VID && playVodByVidEntity != null && !isSucReqVideoUrl) {
                requestDemand(playVodByVidEntity.getVideoPlayID());
                getVideoComments(playVodByVidEntity.getVideoPlayID());
                getPraiseNum(playVodByVidEntity.getVideoPlayID());
                getReqCollectState(playVodByVidEntity.getVideoPlayID());
            } else if (videoType == TYPE_VSID && playVodByVsidEntity != null && !isSucReqVideoUrl) {
                requestDemand(playVodByVsidEntity.getGuid());
                getVideoComments(playVodByVsidEntity.getGuid());
                getPraiseNum(playVodByVsidEntity.getGuid());
                getReqCollectState(playVodByVsidEntity.getGuid());
            } else {
                getCurPlay().startPlayLogic();
            }
            curUserPlayState = -2;
        }
    }

    @Override
    public boolean isCheckNetWork() {
        return isCheckNetWork;
    }

    @Override
    public void showNetworkChangeDialgo() {
        doPauseWithUserState();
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
            //执行播放操作了才进行切换到标清
            switchQuality("标清", 1);
        }
    }

    @Override
    public void noNetShow() {
        ToastManager.show("网络无法连接，请检查网络");
        doPauseWithUserState();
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
    public void switchQuality(String title, int clarity) {
        ((SampleIpandaVideo) getCurPlay()).switchQuality(title, clarity);
    }

    @Override
    public void doPauseWithUserState() {
        if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
            curUserPlayState = getCurPlay().getCurrentState();
        }
        doPause();
    }

    @Override
    public void doPause() {
        //播放中才执行暂停
        if (getCurPlay().isInPlayingState()) {
            getCurPlay().onVideoPause();
            curPlayJinDu = getCurPlay().getCurrentPositionWhenPlaying();
            curSysTemPlayState = 5;
        }

    }

    /**
     * Each step that handles the back press returns: the player itself, the emoji panel, the send
     * bar, the comment panel, the more-episodes panel. Only after all of them does the page leave
     * full screen or close.
     */
    @Override
    public void onBackPressed() {
        if (videoPlayer.getCurrentPlayer() != null) {
            if (((SampleIpandaVideo) videoPlayer.getCurrentPlayer()).onBackPressed()) {
                return;
            }
        }
        if (emojiLayout != null && mEmotionKeyboard.interceptBackPress()) {
            return;
        }
        if (isOpenEdit) {
            isOpenEdit = false;
            controllEditOpen(isOpenEdit);
            return;
        }
        if (isStartAnimationIn) {
            llAllComments.startAnimation(animationOut);
            llAllComments.setVisibility(View.GONE);
            isStartAnimationIn = false;
            return;
        }
        if (llMoreExtract.getVisibility() == View.VISIBLE) {
            llMoreExtract.startAnimation(animationOut);
            llMoreExtract.setVisibility(View.GONE);
            return;
        }
        LogUtil.LogI("enter orientationUtils.isEnable() =" + orientationUtils.isEnable());
        if (isNowRecordGifCut || isFullVideoShowShareLayout()) {//处于裁剪或分享状态时 仅在显示无wifi或无网络提示时继续返回
            if (!isLlNoWifeShow() && !isLlNoNetShow()) {
                return;
            }
            if (isNowRecordGifCut) {
                ((SampleIpandaVideo) getCurPlay()).doNetChangeCancelClickBack();
            }
        }
        if (orientationUtils != null) orientationUtils.backToProtVideo();
        if (!GSYVideoManager.backFromWindowFull(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        LogUtil.LogI("enter onPause");
        if (!isDoShare() && !isNowRecordGifCut && !isLlNoNetShow() && !isLlNoWifeShow() && !isGotoPlayPage) {
            if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
                curUserPlayState = getCurPlay().getCurrentState();
            }
            LogUtil.LogI("enter onPause curUserPlayState=" + curUserPlayState);
        }
        doPause();
        LogUtil.LogI("暂停播放");
        if (!isPlayCompleteWithNotAuto && !isLast) {
            setPlayHistoryPosition();
        }
        isPause = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.LogI("enter onResume" + isDoShare()+"|curUserPlayState="+curUserPlayState
        +"|curSysTemPlayState ="+curSysTemPlayState+"|"+getCurPlay().getCurrentState());
        super.onResume();
        LogUtil.LogI("点播onResume" + this.getFangxiang());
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
        isGotoSharePage = false;
        if (isLlNoNetShow() || isLlNoWifeShow()) {
            isGotoPlayPage = false;
        } else {
            if(isTopActivity("cn.ixtato.app.componenthome.ui.DemandPlayActivity")){
                isLandGoLogin = false;
            }
            // Returning from another play page restarts the stream after 1 s, seeks to the
            // position saved by doPause, and pauses again if the user had paused before leaving.
            if (isGotoPlayPage) {
                isGotoPlayPage = false;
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
                    // A player in state 0 with an address and an accepted stream request starts
                    // again.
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

    /**
     * Switching to any item from a list, the player or playNext comes through here. position must
     * be the item's index in the active adapters. The entity matching videoType must not be null,
     * since it becomes the playing item. Flags, comments and counters are reset before the new
     * requests are sent.
     */
    @Override
    public void onItemClickExtract(PlayVodByVidEntity vodByVidEntity, PlayVodByVsidEntity vodByVsidEntity, int position,boolean isScroll) {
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
       // An entity without an id shows the no-data error and sends nothing, so the isSuc flags
       // stay false for againRequest.
       if (videoType == TYPE_VID) {
            playVodByVidEntity = vodByVidEntity;
            playVodByVidEntity.setPosition(position);
            tvBrief.setText(vodByVidEntity.getBrief());
            ((SampleIpandaVideo) getCurPlay()).updateExtract(position);
            mExtractByVidAdapter.notifyDataSetChanged();
            mExtractMoreByVidAdapter.notifyDataSetChanged();
            rvVideoExtract.scrollToPosition(position);
            rvVideoMoreExtract.scrollToPosition(position);
           if (TextUtils.isEmpty(vodByVidEntity.getVideoPlayID())) {
               showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
               ((SampleIpandaVideo) getCurPlay()).changeUiToNoDataError(getString(cn.ixtato.app.componenthome.R.string.video_data_deletion));
           }else{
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
    public void onSendDanmu(String danmuContent) {
        if (UserManager.getInstance().isNeedLoginOrReal()) {
            LoginUtil.doLoginOrBind("demandplay");
        } else {
            commitComment(true,danmuContent);
        }
    }

    @Override
    public boolean getCollectState() {
        return ivCollect.isSelected();
    }

    @Override
    public void onPraise() {

    }

    /**
     * Applies the same rules as the collect tap: nothing happens until the collect state is known.
     * An empty or "0" id then adds, and any other id deletes, with operatecollect making that
     * choice.
     */
    @Override
    public void onCollect() {
        if((videoType==1&&playVodByVidEntity==null)||(commentPraiseCollectInfo==null)){
            showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
        }else if(videoType==2&&playVodByVsidEntity==null){
            showToast(cn.ixtato.app.componenthome.R.string.video_data_deletion);
        }else if(commentPraiseCollectInfo==null||TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())){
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
        if (mEmotionKeyboard != null) {
            mEmotionKeyboard.interceptBackPress();
        }
    }

    /**
     * The fullscreen button ignores fast repeat taps and open dialogs. It rotates to landscape
     * first only if the screen is not already landscape, then opens the full-window player.
     */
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
                if (FunctionUtils.isFastDoubleClick()) { //禁止过快点击
                    return;
                }
                if (videoPlayer.isDialogShow()) {
                    return;
                }
                if (orientationUtils.getIsLand() != 1) {
                    orientationUtils.resolveByClick();
                }
                videoPlayer.type = "1";//切换全屏
                videoPlayer.startWindowFullscreen(DemandPlayActivity.this, true, true);
            }
        });
    }

    /**
     * Returns the full-window player while one exists, otherwise the inline player, so the calls
     * that use it reach whichever is on screen.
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
        apiRequests.postEntityRequest(ExcellentRecommendInfo.class, reqMap, LiveConstans.EXCELLENTRECOMMEND, WHAT_EXCELLENTRECOMMEND);
    }

    @Override
    public void getVideoListByVsid(int currentPage, boolean isNext) {
        if (queryId == null) {
            return;
        }
        isNextPlay = isNext;
        extractCurrentPage = currentPage;
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("object_id", queryId);
        reqMap.put("page", currentPage);
        reqMap.put("pageSize", "20");
        reqMap.put("action", LiveConstans.ACTION_VIDEOLIST_BYID);
        apiRequests.postEntityRequest(VideoListByVsidInfo.class, reqMap, LiveConstans.VIDEOLIST_BYID, WHAT_VIDEOLISTBYID);
    }

    @Override
    public void onPlayNext(boolean isAuto) {
        SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
        LogUtil.LogE("自动播放下一集，当前进度：" + sampleIpandaVideo.getCurrentPositionWhenPlaying());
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
        reqMap.put("prepage", "100");
        reqMap.put("page", curDanmuPage + "");
        reqMap.put("relative_time", "0");//开始时间
        reqMap.put("relative_end_time", "9999999999 ");//结束时间
        String url = IpandaApi.pandabarrage;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(CommentInfo.class,lastUrl , WHAT_VIDEODANMU);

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
        apiRequests.postEntityRequest(VideoListByVidInfo.class, reqMap, LiveConstans.VIDEOLIST_BYVIDEOID, WHAT_VIDEOLIST_BYVIDEOID);
    }

    /**
     * A null guid sends nothing. The reply only sets the title.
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
        apiRequests.postEntityRequest(VideoListByVidInfo.class, reqMap, LiveConstans.VIDEOLIST_BYVIDEOID, WHAT_VIDEOLIST_BYVIDEOID_GETNAME);
    }

    /**
     * The reply goes to WHAT_COLLECTSTATE, which sets both collect icons and stores collect_id for
     * the add-or-delete choice.
     */
    private void getReqCollectState(String objectId) {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("user_id", UserManager.getInstance().getUserId());
        reqMap.put("object_id", objectId);
        reqMap.put("collect_type", "1");
        reqMap.put("callback", "cb");
        apiRequests.getJsRequest(AddCollectionEntity.class,IpandaApi.getReqCollectState, reqMap, WHAT_COLLECTSTATE);
    }

    /**
     * The praise icon is set from the local preference before the count arrives. An empty id sends
     * nothing and leaves isSucGetPraiseNum false, so againRequest tries again.
     */
    private void getPraiseNum(String objectId) {
        if (!TextUtils.isEmpty(objectId)) {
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
            apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_GETPRAISENUM);
        }
    }


    /***
     * 获取视频评论
     * */
    private void getVideoComments(String objectId) {
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("page", "" + commentCurrentPage);
        reqMap.put("prepage", "10");
        reqMap.put("avatar", "1");
        reqMap.put("itemid", objectId);
        String url = IpandaApi.commentDatas;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(SecondaryCommentBean.class, lastUrl, WHAT_VIDEOCOMMENT);
    }

    /***
     * 点赞评论
     * */
    private void agreeComment(String pid, String tid, String authorid, String objectId, int position) {
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("app", "ipandaAPP");
        reqMap.put("itemid", objectId);//当前视频id
        reqMap.put("tid", tid);
        reqMap.put("pid", pid);//评论id
        if (!UserManager.getInstance().isUserLogged()) {
            reqMap.put("data", getData());
        }
        String url = IpandaApi.agreeComment;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        Message msg = new Message();
        msg.what = WHAT_AGREECOMMENT;
        // The row position travels in arg2 of a WHAT_AGREECOMMENT message. The handler for this reply can
        // then tell which comment row it belongs to.
        msg.arg2 = position;
        String userSeqId = UserManager.getInstance().getUserId();
        String verifycode = UserManager.getInstance().getVerifycode();
        Headers headers = new Headers.Builder()
                .add("userSeqId", userSeqId)
                .add("verifycode", verifycode)
                .add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode)
                .build();
        apiRequests.getEntityKeyValueWithMessageRequest(BaseResponse.class, lastUrl, msg, headers);
    }

    /**
     * Builds "uid=" plus a random int and "&time=" plus the current epoch seconds, then Base64
     * encodes it; Base64.DEFAULT also adds a trailing line break. If UTF-8 encoding fails, the
     * result is an empty string.
     */
    public String getData() {
        Random random = new Random();
        long _uid = random.nextInt();
        long _time = System.currentTimeMillis() / 1000;
        String text = "uid=" + _uid + "&time=" + _time;
        String encodedText = "";
        try {
            encodedText = Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedText;
    }

    /**
     * Fast repeat taps are ignored, and exceptions in any branch are logged instead of thrown.
     */
    @Override
    public void onClick(View v) {

        try {
            // 防止快速点击
            if (FunctionUtils.isFastDoubleClick()) {
                return;
            }
            int id = v.getId();
            if (id == R.id.tv_video_recommend_more) {
                // Shows the recommendations that were stored beyond the first five, then hides the
                // button so they are added only once.
                String json = SPUtils.getStringPreference("user", "excellentRecommend", "");
                Gson gson = new Gson();
                List<ExcellentRecommendInfo.ExcellentRecommend> excellentRecommends = gson.fromJson(json, new TypeToken<List<ExcellentRecommendInfo.ExcellentRecommend>>() {
                }.getType());
                if (excellentRecommends != null) {
                    mVideoRecommendAdapter.addAll(excellentRecommends);
                    tvRecommendMore.setVisibility(View.GONE);
                }
            } else if (id == R.id.ll_more_extract_click) {//展示隐藏精彩剪辑
                llMoreExtract.startAnimation(animationIn);
                llMoreExtract.setVisibility(View.VISIBLE);
            } else if (id == R.id.iv_close_more_extract) {
                llMoreExtract.startAnimation(animationOut);
                llMoreExtract.setVisibility(View.GONE);
            } else if (id == R.id.iv_close_all_common) {
                llAllComments.startAnimation(animationOut);
                llAllComments.setVisibility(View.GONE);
                isStartAnimationIn = false;
            } else if (id == R.id.ll_open_all_comments) {
                // The panel opens only when the comment count label is non-empty and not zero.
                if (!TextUtils.isEmpty(tvCommentNum.getText().toString()) && 0 != Integer.valueOf(tvCommentNum.getText().toString())) {
                    if (isStartAnimationIn) {
                        llAllComments.startAnimation(animationOut);
                        llAllComments.setVisibility(View.GONE);
                        isStartAnimationIn = false;
                    } else {
                        isStartAnimationIn = true;
                        llAllComments.startAnimation(animationIn);
                        llAllComments.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastManager.show("暂无评论");
                }
            } else if (id == R.id.ll_jianjie) {
                // Each tap flips the brief: the arrow turns 90 degrees around its centre and the
                // brief and its line appear, then a second tap reverses both.
                isOpenTvBrief = !isOpenTvBrief;

                if (isOpenTvBrief) {
                    ivJianjieArrow.setPivotX(ivJianjieArrow.getWidth()/2);
                    ivJianjieArrow.setPivotY(ivJianjieArrow.getHeight()/2);
                    ivJianjieArrow.animate().rotation(90);
                    tvBrief.setVisibility(View.VISIBLE);
                    briefLine.setVisibility(View.VISIBLE);
                } else {
                    ivJianjieArrow.setPivotX(ivJianjieArrow.getWidth()/2);
                    ivJianjieArrow.setPivotY(ivJianjieArrow.getHeight()/2);
                    ivJianjieArrow.animate().rotation(0);
                    tvBrief.setVisibility(View.GONE);
                    briefLine.setVisibility(View.GONE);
                }

            } else if (id == R.id.iv_share || id == R.id.ll_open_all_share) {//视频分享
                // Sharing needs the active entity. The video is paused and rotation disabled
                // before the dialog opens. Utils.URL is set globally for the share code, and the
                // final type is 1 for vid items and 5 for vsid items.
                if (videoType == TYPE_VID && playVodByVidEntity == null) {
                    showToast(R.string.video_data_deletion);
                    return;
                } else if (videoType == TYPE_VSID && playVodByVsidEntity == null) {
                    showToast(R.string.video_data_deletion);
                    return;
                }

                doPauseWithUserState();
                setRotateEnable(false);

                shareController = new ShareController(this);
                Utils.URL = videoType == TYPE_VID ? playVodByVidEntity.getVideoUrl() : playVodByVsidEntity.getVideo_url();
                shareController.showPopWindow(
                        this,
                        videoType == TYPE_VID ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getShow_title(),
                        videoType == TYPE_VID ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getShow_title(),
                        videoType == TYPE_VID ? playVodByVidEntity.getVideoImage() : playVodByVsidEntity.getVideo_image(),
                        videoType == TYPE_VID ? playVodByVidEntity.getVideoID() : playVodByVsidEntity.getVideo_id(),
                        "3",
                        videoType == TYPE_VID ? playVodByVidEntity.getVideoPlayID() : playVodByVsidEntity.getGuid(),
                        videoType == TYPE_VID ? playVodByVidEntity.getVideoLength() : playVodByVsidEntity.getVideo_length(),
                        videoType == TYPE_VID ? 1 : 5,
                        new ShareSDKUtils.ShareCallback() {
                            @Override
                            public void shareSuccess(Platform platform, int action, HashMap<String, Object> data) {
                                LogUtil.LogI("enter shareSuccess shareSuccess");
                            }

                            @Override
                            public void shareError(Platform platform, int action, Throwable t) {
                                LogUtil.LogI("enter shareError shareError");
                            }

                            @Override
                            public void shareCancel(Platform platform, int action) {
                                LogUtil.LogI("enter shareCancel shareCancel");
                            }
                        },
                        false
                );
                setRotateEnable(false);
            } else if (id == R.id.iv_praise || id == R.id.ll_open_all_praise) {//点赞
                // The local preference, keyed by the video id, blocks a second praise of the same
                // video on this device.
                if (SPUtils.getBooleanPreference("dianzan", getCurPlayId(), false)) {
                    ToastManager.show("已点赞");
                } else {
                    praiseVideo(getCurPlayId());
                }
            } else if (id == R.id.iv_collect || id == R.id.ll_open_all_collect) {
                //收藏
                LogUtil.LogI("点击事件 collect");
                String collectId = "";
                // With no collect state known yet, the tap only shows a toast. Otherwise the
                // stored id decides: an empty id sends an add, and any other id is passed on,
                // where "0" also means add.
                if ((videoType == TYPE_VID && playVodByVidEntity == null) || commentPraiseCollectInfo == null) {
                    showToast(R.string.video_data_deletion);
                } else if (videoType == TYPE_VSID && playVodByVsidEntity == null) {
                    showToast(R.string.video_data_deletion);
                } else {
                    if (commentPraiseCollectInfo != null && !TextUtils.isEmpty(commentPraiseCollectInfo.getCollect_id())) {
                        collectId = commentPraiseCollectInfo.getCollect_id();
                        operatecollect(videoType == TYPE_VID ? playVodByVidEntity.getVideoPlayID() : playVodByVsidEntity.getGuid(), collectId,
                                "1", videoType == TYPE_VID ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getShow_title(),
                                System.currentTimeMillis() / 1000 + "",
                                videoType == TYPE_VID ? playVodByVidEntity.getVideoImage() : playVodByVsidEntity.getVideo_image(),
                                videoType == TYPE_VID ? playVodByVidEntity.getVideoUrl() : playVodByVsidEntity.getVideo_url());
                    } else {
                        operatecollect(videoType == TYPE_VID ? playVodByVidEntity.getVideoPlayID() : playVodByVsidEntity.getGuid(), collectId,
                                "1", videoType == TYPE_VID ? playVodByVidEntity.getVideoTitle() : playVodByVsidEntity.getShow_title(),
                                System.currentTimeMillis() / 1000 + "",
                                videoType == TYPE_VID ? playVodByVidEntity.getVideoImage() : playVodByVsidEntity.getVideo_image(),
                                videoType == TYPE_VID ? playVodByVidEntity.getVideoUrl() : playVodByVsidEntity.getVideo_url());
                    }
                }
            } else if (id == R.id.btn_half_send) {
                // A one-shot "coment" preference, deleted as soon as it is read, takes priority
                // over the edit text as the content to send.
                if (UserManager.getInstance().isNeedLoginOrReal()) {
                    LoginUtil.doLoginOrBind("demandplay");
                } else {
                    String coment = SPUtils.getStringPreference("coment", "coment", "");
                    SPUtils.deletePrefereceKey("coment", "coment");
                    String content = "";
                    if (coment != null && coment.length() != 0) {
                        content = coment;
                    } else {
                        content = etChat.getText().toString().trim();
                    }

                    Log.d(getClass().getSimpleName(), "content-->" + content);
                    commitComment(false, content);
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("onClick =" + e.toString());
        }


    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_down_out_long);
    }

    /**
     * Returns an empty string when the active entity is null, so request builders get "" rather
     * than null.
     */
    public String getCurPlayId() {
        if (videoType == TYPE_VID) {
            if (playVodByVidEntity != null) {
                return playVodByVidEntity.getVideoPlayID();
            }
        } else if (videoType == TYPE_VSID) {
            if (playVodByVsidEntity != null) {
                return playVodByVsidEntity.getGuid();
            }
        }

        return "";
    }

    @Override
    public Object getDemandCurEntity() {
        return videoType == TYPE_VID ? playVodByVidEntity : videoType == TYPE_VSID ? playVodByVsidEntity : null;
    }


    /**
     * Returns -1 when no entity is active, which matches no adapter row.
     */
    public int getCurPlayPosition() {
        if (videoType == TYPE_VID) {
            if (playVodByVidEntity != null) {
                return playVodByVidEntity.getPosition();
            }
        } else if (videoType == TYPE_VSID) {
            if (playVodByVsidEntity != null) {
                return playVodByVsidEntity.getPosition();
            }
        }


        return -1;
    }

    /**
     * Valid only in vid mode; mExtractByVidAdapter stays null on a page opened in vsid mode unless
     * a recommendation switched it.
     */
    @Override
    public List<PlayVodByVidEntity> getPlayVodByVidEntities() {
        return mExtractByVidAdapter.getData();
    }

    /**
     * Valid only on a page still in vsid mode; the vsid adapter is never built for a page opened
     * in vid mode.
     */
    @Override
    public List<PlayVodByVsidEntity> getPlayVodByVsidEntities() {
        return mExtractByVsidAdapter.getData();
    }

    @Override
    public int getExtractTotal() {
        return extractTotal;
    }

    @Override
    public void onItemClickExtract(PlayLiveEntity playLiveEntity, int curPlayPosition, boolean isScroll) {
    }

    @Override
    public List<PlayLiveEntity> getPlayLiveEntities() {
        return null;
    }

    @Override
    public int getCurrentPlayIndex() {
        return getCurPlayPosition();
    }

    @Override
    public int getExtractCurrentPage() {
        return extractCurrentPage;
    }

    /***
     * 获取节目订阅列表
     */
    private void getHdtgList() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("action", "svc30025");
        apiRequests.postEntityRequest(HdtgResponseBean.class, hashMap, "hdtgList", WHAT_HDTGLIST);
    }

    /**
     * 收藏操作
     */
    private void operatecollect(String objectId, String collect_id,
                                String collectType, String object_title,
                                String collect_date, String object_logo,
                                String object_url) {
        LogUtil.LogI("点播operatecollect");
        if (UserManager.getInstance().isNeedLoginOrReal()) {
            LoginUtil.doLoginOrBind("demandplay");
        } else {
            showLoadingDialog();

            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(collect_id) && !"0".equals(collect_id)) {
                hashMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
                hashMap.put("collect_id", collect_id);
                hashMap.put("collect_type", collectType);
                apiRequests.getJsRequest(BaseResponse.class, IpandaApi.delCollect, hashMap, WHAT_COLLECTDELETE);
            } else {
                hashMap = new HashMap<String, Object>();
                hashMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
                hashMap.put("object_id", objectId);
                hashMap.put("object_title", object_title);
                hashMap.put("collect_date", collect_date);
                hashMap.put("object_logo", object_logo);
                hashMap.put("object_url", object_url);
                hashMap.put("collect_type", collectType);
                hashMap.put("source", "2");
                hashMap.put("product", "8");
                apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.addCollection, hashMap, WHAT_COLLECTADD);
            }
        }
    }


    /***
     * 跳转评论列表
     * */
    private void jumpListComment() {
        if (mCommentsAdapter != null) {
            int count = mCommentsAdapter.getItemCount();
            LogUtil.LogI("enter jumpListComment count" + count);
            if (count > 1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rvAllComments.scrollToPosition(0);
                        rvComments.scrollToPosition(1);
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

    }

    /**
     * 提交评论内容
     *
     * @param istongbu 是否需要同步弹幕
     */
    public void commitComment(boolean istongbu, String mMessage) {
        LogUtil.LogI("{commitComment}enter demandPlay");
        if (TextUtils.isEmpty(mMessage)) {
            ToastManager.show("评论不能为空");
        } else if (EmojiUtils.getTextLength(mMessage) > 100) {
            ToastManager.show("内容过长，最多输入50个汉字");
        } else { //回复评论操作
            String userName = UserManager.getInstance().getNickName();
            String userID = UserManager.getInstance().getUserId();

            comment = new SecondaryCommentBean.Content();
            SecondaryCommentBean.Info commentInfo = new SecondaryCommentBean.Info();
            commentInfo.setAuthor(UserManager.getInstance().getNickName());
            commentInfo.setDateline(DateUtil.currentTimeMillis() / 1000 + "");
            commentInfo.setAgree(0);
            commentInfo.setAvatar(UserManager.getInstance().getUserFace());
            commentInfo.setMessage(mMessage);

            comment.setCount("1");
            List<SecondaryCommentBean.Info> list = new ArrayList<>();
            list.add(commentInfo);
            comment.setInfo(list);

            //提交评论数据
            HashMap<String, String> reqMap = new HashMap<>();
            reqMap.put("app", "ipandaAPP");
            reqMap.put("itemid", getCurPlayId());//当前视频id
            if (istongbu) {
                reqMap.put("relative_time", "" + getCurPlay().getCurrentPositionWhenPlaying());
            }
            reqMap.put("message", mMessage);//评论内容
            reqMap.put("authorid", userID);
            reqMap.put("author", userName);//发布评论用户名
            String userSeqId = UserManager.getInstance().getUserId();
            String verifycode = UserManager.getInstance().getVerifycode();
            Headers headers = new Headers.Builder()
                    .add("userSeqId", userSeqId)
                    .add("verifycode", verifycode)
                    .add("Cookie", "userSeqId=" + userSeqId + ";verifycode=" + verifycode)
                    .build();
            String url = IpandaApi.replyComment;
            apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url, WHAT_COMMITCOMMENT);
        }
    }

    /***
     * 视频点赞
     * */
    private void praiseVideo(String objectId) {
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);//视频ID
        reqMap.put("num", "1");//点赞数量
        String url = IpandaApi.praiseAdd;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_PRAISEADD);
    }

    @Override
    public void onPlayResume() {
        LogUtil.LogI("enter onPlayResume");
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
     * While full screen is open, only its share layout counts; otherwise the share dialog's
     * visibility decides.
     */
    @Override
    public boolean isDoShare() {
        SampleIpandaVideo gsyPlayer = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        if (gsyPlayer != null) {
            return gsyPlayer.isFullShareLayoutShow();
        } else {
            return shareController != null && shareController.isShareDiaogShow();
        }
    }

    /**
     * Unlike isDoShare, this ignores the share dialog and returns false whenever no full-window
     * player exists.
     */
    public boolean isFullVideoShowShareLayout() {
        SampleIpandaVideo gsyPlayer = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        if (gsyPlayer != null) {
            return gsyPlayer.isFullShareLayoutShow();
        }

        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
