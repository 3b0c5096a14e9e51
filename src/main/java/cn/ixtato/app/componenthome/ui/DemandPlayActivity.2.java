package cn.ixtato.app.componenthome.ui;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.AddCollectionEntity;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.CommitNewCommentInfo;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.comment.bean.CommentInfo;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVidInfo;
import cn.ixtato.app.baselib.pandavideo.model.VideoListByVsidInfo;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.KeyBoardUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.MarqueeView;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.ExcellentRecommendInfo;
import cn.ixtato.app.componenthome.bean.HdtgResponseBean;
import cn.ixtato.app.componenthome.util.VodUtil;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;
import cn.ixtato.app.componenthome.video.entity.VodHlsModel;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Video-on-demand play screen. It loads the episode list by video ID or by vsid, plus comments,
 * likes, collect state, recommendations and a scrolling banner, then resolves a playable HLS URL
 * into quality options.
 */
@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener{


    /**
     * True while the all-comments panel is shown. The comment failure paths reset it after
     * animating the panel out.
     */
    private boolean isStartAnimationIn = false;
    private LinearLayout llAllComments;

    /**
     * Page counters start at 1, and the failure branch never takes them below 1.
     */
    private int commentCurrentPage = 1;
    private int extractCurrentPage = 1;
    private List<HdtgResponseBean.Data> hdtgList;
    private SecondaryCommentBean.Content comment;

    /**
     * Request codes are used both as msg.what on success and as whatTag on failure. They must stay
     * distinct and never be -1. WHAT_PLAYSIGN and WHAT_GAOQING3 are handled by handlerXX instead.
     */
    private final int WHAT_VIDEOLIST_BYVIDEOID = 1;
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
    private Animation animationOut;
    private SampleIpandaVideo videoPlayer;
    private RecyclerView rvVideoExtract;
    private RecyclerView rvVideoMoreExtract;
    TextView tvBrief;
    TextView tvRecommendMore;
    ImageView ivPraise;
    TextView tvPraiseNum;
    ImageView ivCollect;
    TextView tvCommentNum;
    EditText etChat;
    private PlayVodByVidEntity playVodByVidEntity;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mAllCommentsAdapter;
    private PlayVodByVsidEntity playVodByVsidEntity;
    private CommentPraiseCollectInfo commentPraiseCollectInfo;
    private boolean isDefaultPlay = false;
    private boolean isDefaultScroll = false;
    private boolean isEmpty = false;
    private EmojiKeyboard mEmotionKeyboard;
    private MarqueeView marqueeView;
    private RelativeLayout rlGuanggao;
    private TextView tv_nocomments;

    /**
     * May be one more than the server total when the playing video was added to the head of the
     * list.
     */
    private int extractTotal;
    private boolean isNextPlay = false;
    /**
     * Each flag is set as soon as a response of its kind arrives, before its status is checked.
     */
    private boolean isSucVideolistByVideoId = false;
    private boolean isSucVideolistById = false;
    private boolean isSucExcellentIntroduction = false;
    private boolean isSucVideoCommet = false;
    private boolean isSucZbVideoCommet = false;
    private boolean isSucGetPraiseNum = false;
    private boolean isSucGetCollectState = false;
    private boolean isSucGetHdtgList = false;
    private boolean isSucReqVideoUrl = false;
    private BaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend> mVideoRecommendAdapter;
    /**
     * Receives every API response. Success arrives with msg.what set to the request code. Failure
     * arrives with what = -1 and the request code in whatTag.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            // Any exception in a branch is logged and swallowed. Views changed before the throw
            // stay changed.
            try {
                dismissLoadDialog();
                // The load dialog is dismissed first, so it closes even when the activity is
                // finishing and the response is ignored.
                if (isFinishing()) return;
                switch (msg.what) {
                    case -1://请求失败
                        if (msg.whatTag == WHAT_VIDEOLISTBYID || msg.whatTag == WHAT_VIDEOLIST_BYVIDEOID) {
                            // Steps the page counter back after a failed load, so the next load
                            // asks for the same page again. Page 1 is the floor.
                            if (extractCurrentPage != 1) {
                                extractCurrentPage--;
                            }
                            if (msg.whatTag == WHAT_VIDEOLISTBYID) {
                                if (null != mExtractByVidAdapter) {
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
                            // A failed danmu request clears the danmu data on the player.
                            SampleIpandaVideo sampleIpandaVideo1 = (SampleIpandaVideo) getCurPlay();
                            sampleIpandaVideo1.setDanmuData(null);
                        } else if (msg.whatTag == WHAT_VIDEOCOMMENT) {
                            if (commentCurrentPage != 1) {
                                commentCurrentPage--;
                            }
                            // Closes the all-comments panel if it was opened, and clears the flag
                            // so it is not animated out twice.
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
                        // For these endpoints "4000" marks success. The comment list checks code 0
                        // and comment likes check code "0".
                        if (listByVidInfo != null && listByVidInfo.getStatus().equals("4000")) {
                            VideoListByVidInfo.Video video = listByVidInfo.getVideo();
                            getVideoTitle(video);
                        }
                        break;

                    case WHAT_VIDEOLIST_BYVIDEOID:
                        isSucVideolistByVideoId = true;
                        VideoListByVidInfo videoListByVidInfo = (VideoListByVidInfo) msg.obj;
                        SampleIpandaVideo sampleIpandaVideo = (SampleIpandaVideo) getCurPlay();
                        if (videoListByVidInfo != null && videoListByVidInfo.getStatus().equals("4000")) {
                            // isDefaultPlay makes only the first successful list response choose
                            // the playing video and record it to the server. Later pages are only
                            // appended.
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
                            List<PlayVodByVidEntity> playVodByVidEntities = videoListByVidInfo.getVideo().getVideoList();
                            if (playVodByVidEntities != null && playVodByVidEntities.size() > 0) {
                                // Runs only for the first successful page. The playing video is
                                // looked up in the returned list by play ID, and its index is
                                // stored as its position. If no entry matches, the position keeps
                                // its earlier value, and the check below treats -1 as not found.
                                if (!isDefaultScroll) {
                                    if (playVodByVidEntity != null) {
                                        for (int i = 0; i < playVodByVidEntities.size(); i++) {
                                            if (playVodByVidEntity.getVideoPlayID().equals(playVodByVidEntities.get(i).getVideoPlayID())) {
                                                playVodByVidEntity.setPosition(i);
                                                break;
                                            }
                                        }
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
                                sampleIpandaVideo.addExtractByVidList(playVodByVidEntities, extractTotal);
                                mExtractByVidAdapter.notifyAfterLoadMoreWithOutNoMoreView(playVodByVidEntities, extractTotal);
                                mExtractMoreByVidAdapter.notifyDataChangeAfterLoadMore(playVodByVidEntities, extractTotal);
                                // Set when playback asked for the next item before it was loaded.
                                // The first entry of the newly loaded page is played, with index
                                // current position + 1. For example, a video at position 9 hands
                                // off to index 10.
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
                            // Status "1004" resets the load-more state without showing a toast.
                            // Any other non-success status shows one.
                            if (!videoListByVidInfo.getStatus().equals("1004")) {
                                showToast(R.string.video_extract_data_query_fail);
                            }
                        }
                        break;
                    case WHAT_VIDEOLISTBYID:
                        isSucVideolistById = true;
                        VideoListByVsidInfo videoListByVsidInfo = (VideoListByVsidInfo) msg.obj;
                        SampleIpandaVideo ipandaVideo = (SampleIpandaVideo) getCurPlay();
                        // In the vsid path, the first entry becomes the playing video at position
                        // 0. Its guid then drives the demand, comments, praise count, collect
                        // state and title requests.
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
                                        getVideoListByVidGetName(playVodByVsidEntity.getGuid());
                                    } else {
                                        showToast(R.string.video_extract_data_query_fail);
                                    }
                                    isDefaultPlay = true;
                                }

                                // Unlike the vid path, the total is taken straight from count with
                                // no extra slot added.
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
                            // The total arrives as a string, and an empty one counts as zero. A
                            // non-numeric value throws inside Integer.valueOf and ends in the
                            // outer catch.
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
                                // Counts above 9999 are shown as "1万+" rather than the exact
                                // number.
                                tvCommentNum.setText(totalNum > 9999 ? "1万+" : totalNum + "");
                                List<SecondaryCommentBean.Content> comments = commentTreeInfo.getData().getContent();
                                LogUtil.LogI("enter comments =" + comments.size() + "|" + totalNum);
                                // Only the first page fills the short list. When the total is
                                // above 10, an empty Content is appended after the page's items as
                                // a trailing entry. Later pages only feed the full list.
                                if (commentCurrentPage == 1) {
                                    if (totalNum > 10) {
                                        List<SecondaryCommentBean.Content> comments11 = new ArrayList<>();
                                        comments11.addAll(comments);
                                        comments11.add(new SecondaryCommentBean.Content());
                                        mCommentsAdapter.addAll(comments11);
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
                            // The posted comment is the one held in the comment field. It always
                            // goes to the head of the full list. The short list keeps its size at
                            // 10: below 10 items the comment is just inserted. Otherwise the last
                            // data item is removed first.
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
                            // The counter is read back from its own text. Once it shows "1万+" it
                            // is left as is. Otherwise it is parsed and incremented, so "9999"
                            // becomes 10000 and is shown as "1万+".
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
                            // On success, the fullscreen chat box is cleared, the current player
                            // handles a back press, and the emoji keyboard intercepts one too.
                            // This returns both to their normal state after sending.
                            if (((SampleIpandaVideo) getCurPlay()).getEtFullChat() != null)
                                ((SampleIpandaVideo) getCurPlay()).getEtFullChat().setText("");
                            ((SampleIpandaVideo) videoPlayer.getCurrentPlayer()).onBackPressed();
                            if (mEmotionKeyboard != null) {
                                mEmotionKeyboard.interceptBackPress();
                            }
                        } else {
                            // On failure the pending comment is dropped, so it cannot be inserted
                            // by a later response.
                            comment = null;
                            ToastManager.show("发送失败");
                        }
                        break;
                    case WHAT_PRAISEADD:
                        PraiseNumInfo videoPraiseNumInfo = (PraiseNumInfo) msg.obj;
                        if (videoPraiseNumInfo != null && "4000".equals(videoPraiseNumInfo.getStatus())) {
                            // A video like is stored under "dianzan" with the current play ID as
                            // key, and the button is marked selected.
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
                            // arg2 carries the comment's index in the data lists. The short list
                            // holds at most the first 10, so only indexes 0 to 9 exist in both
                            // lists. Higher indexes are updated in the full list alone.
                            int position = msg.arg2;
                            if (position > 9) {
                                SecondaryCommentBean.Content comment = mAllCommentsAdapter.getData().get(msg.arg2);
                                if (comment != null) {
                                    int agree = comment.getInfo().get(0).getAgree();
                                    agree++;
                                    // The liked state is remembered under the "dianzan"
                                    // preferences with the key pid + tid + authorid joined as
                                    // strings. The same key is written on success and when the
                                    // server reports the comment was already liked.
                                    SPUtils.setBooleanPreferences("dianzan", mAllCommentsAdapter.getData().get(position).getInfo().get(0).getPid() + mAllCommentsAdapter.getData().get(position).getInfo().get(0).getTid() + mAllCommentsAdapter.getData().get(position).getInfo().get(0).getAuthorid(), true);
                                    mAllCommentsAdapter.getData().get(position).getInfo().get(0).setAgree(agree);
                                    // Adapter positions count header views, so the header count is
                                    // added to the data index before notifying.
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
                            // A failure whose message contains "顶过" still records the like
                            // locally, so the comment shows as liked from then on.
                            if (res != null && !TextUtils.isEmpty(res.getMsg()) && res.getMsg().contains("顶过")) {
                                SPUtils.setBooleanPreferences("dianzan", mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0).getPid() + mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0).getTid() + mAllCommentsAdapter.getData().get(msg.arg2).getInfo().get(0).getAuthorid(), true);
                                ToastManager.show("已点赞");
                            }

                        }
                        break;
                    case WHAT_COLLECTADD:
                        AddCollectionEntity addCollectionEntity = (AddCollectionEntity) msg.obj;
                        if (addCollectionEntity != null) {
                            if ("4000".equals(addCollectionEntity.getStatus())) {
                                if (commentPraiseCollectInfo == null) {
                                    commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                                }
                                commentPraiseCollectInfo.setCollect_id(addCollectionEntity.getCollect_id());
                                ivCollect.setSelected(true);
                                ((SampleIpandaVideo) getCurPlay()).setCollectState(true);
                                ToastManager.show(getString(R.string.collect_success));
                            } else {
                                // A failure whose message contains "Collection has been added" is
                                // handled the same as a successful add.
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
                                // Deleting a collection sets collect_id to "0", the value the
                                // collect-state branch reads as not collected. An info object
                                // created here keeps its default id.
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
                        if (excellentRecommendInfo.getStatus().equals("4000")) {
                            List<ExcellentRecommendInfo.ExcellentRecommend> excellentRecommends = excellentRecommendInfo.getData();
                            int size = excellentRecommends.size();
                            // At most five recommendations are shown here. The rest are saved as
                            // JSON under "user"/"excellentRecommend" and the more button is
                            // revealed. For example, 8 results give 5 shown and 3 saved.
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
                        // The banner stays visible only for status "4000" with a non-empty list.
                        // Item titles feed the marquee and the items are kept in hdtgList.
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
                        if (collectionEntity != null && collectionEntity.getStatus().equals("4000")) {
                            String isCollect = collectionEntity.getCollect_id();
                            if (commentPraiseCollectInfo == null) {
                                commentPraiseCollectInfo = new CommentPraiseCollectInfo();
                            }
                            commentPraiseCollectInfo.setCollect_id(isCollect);
                            SampleIpandaVideo sampleIpandaVideo1 = (SampleIpandaVideo) getCurPlay();
                            // A collect_id of "0" means not collected, and any other value means
                            // collected. A null id throws and is caught below.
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
                                    // The URL is stored before the second request because the
                                    // WHAT_PLAYSIGN branch falls back to it when no bitrate list
                                    // is produced.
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
    private String mplayUrl;
    int ssnum = 1;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * activity. The worker thread below posts back through it to reach that thread.
     */
    private Handler handlerXX = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case WHAT_PLAYSIGN:
                        ArrayList<PlayModeBean> playList = (ArrayList<PlayModeBean>) msg.obj;
                        // Each parsed bitrate entry becomes a quality option carrying its title
                        // and URL. A null or empty list falls back to a single "标清" option using
                        // mplayUrl. Without that URL the player shows the data-missing error.
                        if (playList != null && playList.size() != 0) {
                            List<SwitchQualityModel> list = new ArrayList<>();
                            for (int i = 0; i < playList.size(); i++) {
                                PlayModeBean modeBean = playList.get(i);
                                String name = modeBean.getTitle();
                                String palyUrl = modeBean.getPlayUrl();
                                SwitchQualityModel switchQualityModel = new SwitchQualityModel();
                                switchQualityModel.setQualityDesc(name);
                                switchQualityModel.setUrl(palyUrl);
                                list.add(switchQualityModel);
                                LogUtil.LogI("name=" + name);
                                LogUtil.LogI("palyUrl=" + palyUrl);
                            }
                            setDemandUp(list);
                            play();
                        } else {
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
                        // The stream is parsed off the handler's thread. The result comes back as
                        // a WHAT_PLAYSIGN message, so quality setup and play() run on the
                        // handler's thread again.
                        final InputStream is = (InputStream) msg.obj;
                        // 在子线程中解析码率列表，完成后回到主线程播放
                        new Thread() {
                            public void run() {
                                ArrayList<PlayModeBean> playList = VodUtil.setBitRate(mplayUrl, is);
                                Message playMsg = handlerXX.obtainMessage();
                                playMsg.what = WHAT_PLAYSIGN;
                                playMsg.obj = playList;
                                handlerXX.sendMessage(playMsg);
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
}
