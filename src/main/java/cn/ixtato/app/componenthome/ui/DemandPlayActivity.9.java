package cn.ixtato.app.componenthome.ui;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.AddCollectionEntity;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.CommitNewCommentInfo;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.dialog.ShareController;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.LoginUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.ExcellentRecommendInfo;
import cn.ixtato.app.componenthome.bean.HdtgResponseBean;
import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.library.BaseRecyclerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Headers;

@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {
    private PlayVodByVidEntity playVodByVidEntity ;
    private PlayVodByVsidEntity playVodByVsidEntity ;
    /**
     * videoType selects which of the two entities above is current, and it is 1 or 2 as TYPE_VID
     * or TYPE_VSID.
     */
    private int videoType = 1;
    private int TYPE_VID = 1;
    private int TYPE_VSID = 2;
    TextView tvBrief;
    private ImageView ivJianjieArrow;
    View briefLine;

    TextView tvRecommendMore;

    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;
    private RecyclerView rvComments;
    LinearLayout llMoreExtract;//更多精彩
    TextView tvCommentNum;//评论数
    private RecyclerView rvAllComments;//全部评论列表
    private boolean isStartAnimationIn = false;
    private LinearLayout llAllComments;
    private Animation animationIn;
    private Animation animationOut;

    /**
     * Page counters start at 1.
     */
    private int commentCurrentPage = 1;
    private int extractCurrentPage = 1;

    private boolean isOpenTvBrief = false;
    private SecondaryCommentBean.Content comment;

    EditText etChat;
    private CommentPraiseCollectInfo commentPraiseCollectInfo;
    private SampleIpandaVideo videoPlayer;

    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
    private ApiRequests apiRequests;

    private int extractTotal;
    private BaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend> mVideoRecommendAdapter;


    /***
     * 获取视频评论
     * */
    private void getVideoComments(String objectId) {
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("app", "ipandaAPP");
        // Comments are requested ten per page, for the page held in commentCurrentPage.
        reqMap.put("page", "" + commentCurrentPage);
        reqMap.put("prepage", "10");
        reqMap.put("avatar", "1");
        reqMap.put("itemid", objectId);
        String url = IpandaApi.commentDatas;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        // The trailing number tags the reply so the shared response handler can tell requests
        // apart. The codes used here are 3, 5, 6, 8, 17 and 18, and they must stay distinct.
        apiRequests.getEntityKeyValueRequest(SecondaryCommentBean.class, lastUrl, 3);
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
        // The data token is sent only for anonymous users. Logged-in users are identified by the
        // headers built below.
        if (!UserManager.getInstance().isUserLogged()) {
            reqMap.put("data", getData());
        }
        String url = IpandaApi.agreeComment;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        Message msg = new Message();
        msg.what = 7;
        // The row position travels in arg2 of a message tagged 7. The handler for this reply can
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
     * Builds the anonymous token sent when no user is logged in. The uid is any int and can be
     * negative. Time is whole seconds, so 1,234,567 ms becomes 1234, and the text looks like
     * "uid=-42&time=1234". Base64.DEFAULT also adds a trailing newline to the output.
     */
    public String getData() {
        Random random = new Random();
        long _uid = random.nextInt();
        long _time = System.currentTimeMillis() / 1000;
        String text = "uid=" + _uid + "&time=" + _time;
        String encodedText = "";
        // If encoding fails, the method returns an empty string instead of throwing. The request
        // then goes out with that empty value.
        try {
            encodedText = Base64.encodeToString(text.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedText;
    }

    @Override
    public void onClick(View v) {

        // Every branch runs inside this try, and any exception is only logged. A branch that fails
        // halfway leaves the views in whatever state it had reached.
        try {
            // 防止快速点击
            if (FunctionUtils.isFastDoubleClick()) {
                return;
            }
            int id = v.getId();
            if (id == R.id.tv_video_recommend_more) {
                String json = SPUtils.getStringPreference("user", "excellentRecommend", "");
                Gson gson = new Gson();
                // Gson returns null for the empty default. In that case nothing is added and the
                // "more" button stays visible.
                List<ExcellentRecommendInfo.ExcellentRecommend> excellentRecommends = gson.fromJson(json, new TypeToken<List<ExcellentRecommendInfo.ExcellentRecommend>>() {
                }.getType());
                if (excellentRecommends != null) {
                    // The items are appended, not replaced. Hiding the button right after keeps
                    // them from being added twice.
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
                // Integer.valueOf throws on non-numeric text. That exception is caught by the
                // outer catch and only logged, so no panel opens and no toast appears. Empty text
                // or a count of 0 shows the toast.
                if (!TextUtils.isEmpty(tvCommentNum.getText().toString()) && 0 != Integer.valueOf(tvCommentNum.getText().toString())) {
                    // isStartAnimationIn tracks whether the full comment panel is open. The close
                    // button below also clears it, so both paths must keep it in step with the
                    // view's visibility.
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
                // The flag is flipped first, and the arrow and brief text then follow its new
                // value.
                isOpenTvBrief = !isOpenTvBrief;

                if (isOpenTvBrief) {
                    // The pivot is the arrow's centre, so it rotates in place. Before layout, the
                    // width and height are 0.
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
                // The share popup is only built once the entity for the current videoType is known
                // to be non-null. That check is what keeps the ternaries below from dereferencing
                // null.
                if (videoType == TYPE_VID && playVodByVidEntity == null) {
                    showToast(R.string.video_data_deletion);
                    return;
                } else if (videoType == TYPE_VSID && playVodByVsidEntity == null) {
                    showToast(R.string.video_data_deletion);
                    return;
                }

                // Playback is paused and rotation locked before the popup opens, so the player
                // does not turn to full screen underneath it.
                doPauseWithUserState();
                setRotateEnable(false);

                shareController = new ShareController(this);
                // Utils.URL is a shared static field. It is set here before the popup reads from
                // it.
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
                // Rotation stays locked after the popup has been shown.
                setRotateEnable(false);
            } else if (id == R.id.iv_praise || id == R.id.ll_open_all_praise) {//点赞
                // The "dianzan" preferences record, per play id, whether the video was already
                // praised. Only videos without that flag send a request.
                if (SPUtils.getBooleanPreference("dianzan", getCurPlayId(), false)) {
                    ToastManager.show("已点赞");
                } else {
                    praiseVideo(getCurPlayId());
                }
            } else if (id == R.id.iv_collect || id == R.id.ll_open_all_collect) {
                //收藏
                LogUtil.LogI("点击事件 collect");
                String collectId = "";
                // Collecting needs both the video entity and commentPraiseCollectInfo. If either
                // is missing, only the toast is shown.
                if ((videoType == TYPE_VID && playVodByVidEntity == null) || commentPraiseCollectInfo == null) {
                    showToast(R.string.video_data_deletion);
                } else if (videoType == TYPE_VSID && playVodByVsidEntity == null) {
                    showToast(R.string.video_data_deletion);
                } else {
                    // A non-empty collect id means the video is already collected, so
                    // operatecollect removes it. An empty id makes it add the video instead, so
                    // one button toggles both ways.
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
                if (UserManager.getInstance().isNeedLoginOrReal()) {
                    LoginUtil.doLoginOrBind("demandplay");
                } else {
                    // A comment saved under "coment" takes priority over the edit box. It is
                    // deleted before sending, so it is used at most once.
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
        // Applied after super.finish(), so the closing activity slides down while the entering one
        // has no animation.
        overridePendingTransition(0, R.anim.slide_down_out_long);
    }

    /**
     * Returns an empty string when no entity is loaded for the current type.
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
        // Returns null for any videoType other than the two known ones.
        return videoType == TYPE_VID ? playVodByVidEntity : videoType == TYPE_VSID ? playVodByVsidEntity : null;
    }


    /**
     * Returns -1 when no entity is loaded for the current type.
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

    @Override
    public List<PlayVodByVidEntity> getPlayVodByVidEntities() {
        return mExtractByVidAdapter.getData();
    }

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
        apiRequests.postEntityRequest(HdtgResponseBean.class, hashMap, "hdtgList", 18);
    }

    /**
     * 收藏操作
     */
    private void operatecollect(String objectId, String collect_id,
                                String collectType, String object_title,
                                String collect_date, String object_logo,
                                String object_url) {
        LogUtil.LogI("点播operatecollect");
        // Users who must log in or verify their identity are sent to that flow, and no request is
        // made.
        if (UserManager.getInstance().isNeedLoginOrReal()) {
            LoginUtil.doLoginOrBind("demandplay");
        } else {
            showLoadingDialog();

            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            // A collect id that is empty or "0" counts as not collected and leads to an add
            // request (code 8). Any other id sends a delete request (code 17).
            if (!TextUtils.isEmpty(collect_id) && !"0".equals(collect_id)) {
                hashMap.put("user_id", SPUtils.getStringPreference("user", "userSeqId", ""));
                hashMap.put("collect_id", collect_id);
                hashMap.put("collect_type", collectType);
                apiRequests.getJsRequest(BaseResponse.class, IpandaApi.delCollect, hashMap, 17);
            } else {
                // The add branch starts from a fresh map holding the full set of object fields.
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
                apiRequests.getJsRequest(AddCollectionEntity.class, IpandaApi.addCollection, hashMap, 8);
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
                // After 500 ms, the full list is scrolled to the top and the inline list to
                // position 1. This only happens when there is more than one item.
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
        // Empty messages are rejected before any request is built.
        if (TextUtils.isEmpty(mMessage)) {
            ToastManager.show("评论不能为空");
        } else if (EmojiUtils.getTextLength(mMessage) > 100) {
            ToastManager.show("内容过长，最多输入50个汉字");
        } else { //回复评论操作
            String userName = UserManager.getInstance().getNickName();
            String userID = UserManager.getInstance().getUserId();

            // The outgoing comment is kept as a local entry with count "1", zero agrees and the
            // dateline in seconds. Each call overwrites the previous one.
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
            // relative_time, the current playback position, is sent only when the comment is also
            // to be synced as a bullet comment.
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
            apiRequests.postEntityeKeyValueWithHeadersRequest(CommitNewCommentInfo.class, reqMap, headers, url, 5);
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
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, 6);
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

    @Override
    public boolean isDoShare() {
        // A non-null full-window player means full screen, so the full-screen share layout
        // decides. Otherwise the popup controller does.
        SampleIpandaVideo gsyPlayer = (SampleIpandaVideo) videoPlayer.getFullWindowPlayer();
        if (gsyPlayer != null) {
            return gsyPlayer.isFullShareLayoutShow();
        } else {
            return shareController != null && shareController.isShareDiaogShow();
        }
    }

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
