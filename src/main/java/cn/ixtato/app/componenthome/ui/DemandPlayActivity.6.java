package cn.ixtato.app.componenthome.ui;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays one on-demand video under the "/live/play" route, with its episode list, a related-list
 * adapter and a paged comment list. videoType picks whether the vid or the vsid adapters and
 * entity are in use.
 */
@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {

    private RecyclerView rvAllComments; //评论列表
    private RecyclerView rvVideoExtract;

    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter; //选集列表
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;//更多相关栏目列表
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mAllCommentsAdapter; //评论列表

    private EmojiKeyboard mEmotionKeyboard;//评论软键盘

    LinearLayout llHalfBottomDefault, llHalfBottomSend;

    private SampleIpandaVideo videoPlayer;

    private boolean flag = true;
    private boolean isPlayComplete;
    private boolean isPlayCompleteWithNotAuto;
    private boolean isLast;


    private PlayVodByVidEntity playVodByVidEntity;
    private PlayVodByVsidEntity playVodByVsidEntity;


    /**
     * Both page counters start at 1 and are increased before the next page is requested, so the
     * first load-more asks for page 2.
     */
    private int commentCurrentPage = 1; //评论的页码
    private int extractCurrentPage = 1; //选集的页码

    /**
     * Total episode count across all pages, not only the loaded ones. playNext and the fullscreen
     * exit compare item counts against it.
     */
    private int extractTotal;

    /**
     * Must equal TYPE_VID or TYPE_VSID. Any other value makes playNext and onQuitFullscreen do
     * nothing.
     */
    private int videoType = 1; //视频类型 1vid 2vsid
    private int TYPE_VID = 1; //vid 选集
    private int TYPE_VSID = 2; //vsid 选集

    OrientationUtils orientationUtils;

    private boolean isOpenEdit = false;//是否打开底部布局

    private boolean isEmpty; //是否有选集

    /**
     * 初始化评论列表
     */
    private void initRvAllComments() {
        rvAllComments.setItemAnimator(new DefaultItemAnimator());
        rvAllComments.setLayoutManager(new LinearLayoutManager(this));
        mAllCommentsAdapter = new MyBaseRecyclerAdapter<SecondaryCommentBean.Content>(this, null, R.layout.live_adapter_comments_item) {
            @Override
            protected void convert(BaseViewHolder helper1, SecondaryCommentBean.Content item, int pos) {
                // Any exception while binding one row is only logged. That row may stay partly
                // bound, but the list keeps working.
                try {
                    helper1.setText(R.id.tv_name, item.getInfo().size() > 0 ? item.getInfo().get(0).getAuthor() : "");
                    TextView textView = helper1.getView(R.id.tv_content);
                    // Rows are recycled, so the text size is read once per TextView and kept in
                    // its tag. Every later bind sizes emoji from that first value.
                    if (textView.getTag() == null) {
                        int contentViewTextSize = (int) textView.getTextSize();
                        textView.setTag(contentViewTextSize);
                    }
                    textView.setText(item.getInfo().size() > 0 ? EmojiUtils.replaceEmoticons(item.getInfo().get(0).getMessage(), (Integer) textView.getTag())
                            : "");

                    if(TextUtils.isEmpty(item.getInfo().get(0).getPid())){
                        helper1.getView(R.id.iv_item_praise).setVisibility(View.GONE);
                        helper1.setText(R.id.tv_praise_num,"");
                    }else{
                        // The like state is stored under a key built from pid + tid + authorid.
                        // The click handler below reads the same key, so both must be built in the
                        // same order.
                        helper1.getView(R.id.iv_item_praise).setSelected(SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid()
                                + item.getInfo().get(0).getTid()
                                + item.getInfo().get(0).getAuthorid(), false));
                        helper1.getView(R.id.iv_item_praise).setVisibility(View.VISIBLE);
                        // Counts above 9999 are shortened. For example 10000 shows "1万+" and 9999
                        // shows "9999".
                        helper1.setText(R.id.tv_praise_num, item.getInfo().get(0).getAgree() > 9999 ? "1万+" : item.getInfo().get(0).getAgree() + "");

                    }

                    if (item.getInfo().size() > 0) {
                        // Both outcomes show the ring background. A failed load falls back to the
                        // default head image instead of leaving the old one.
                        SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                CircleImageView imgView = helper1.getView(R.id.iv_head);
                                CircleImageView background = helper1.getView(R.id.iv_headbg);
                                background.setVisibility(View.VISIBLE);
                                imgView.setImageDrawable(null);
                                imgView.setImageDrawable(glideDrawable);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                CircleImageView imgView = helper1.getView(R.id.iv_head);
                                CircleImageView background = helper1.getView(R.id.iv_headbg);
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

                    helper1.setText(R.id.tv_time, item.getInfo().size() > 0 ? FunctionUtils.convertDatewith000(item.getInfo().get(0).getDateline()) : "");
                    helper1.setOnClickListener(R.id.iv_item_praise, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores rapid repeat taps, so one tap sends at most one like
                            // request.
                            if (!FunctionUtils.isFastDoubleClick()) {
                                if (SPUtils.getBooleanPreference("dianzan", item.getInfo().get(0).getPid()
                                        + item.getInfo().get(0).getTid()
                                        + item.getInfo().get(0).getAuthorid(), false)) {
                                    ToastManager.show("已点赞");
                                } else {
                                    // The row position is passed on so the result can be applied
                                    // to this row.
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
        mAllCommentsAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised only when the delayed task runs, 500 ms after the
                // request. It is raised again on every load-more callback.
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
                // When the user starts dragging the comment list, the bottom bar returns to its
                // default layout.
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

        // Exactly one of the two bottom layouts is visible at a time. True shows the send layout,
        // false shows the default one.
        if (isOpenEdit) {
            llHalfBottomDefault.setVisibility(View.GONE);
            llHalfBottomSend.setVisibility(View.VISIBLE);
        } else {
            llHalfBottomDefault.setVisibility(View.VISIBLE);
            llHalfBottomSend.setVisibility(View.GONE);
        }
    }

    private void initVideoPlayer() {
        // Options go to the shared GSYVideoManager instance, so they apply to every player using
        // it. Category 1 holds ffmpeg format options and category 4 holds player options.
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(1, "safe", 0);
        VideoOptionModel videoOptionModel1 =
                new VideoOptionModel(1, "protocol_whitelist",
                        "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(4, "framedrop", 50);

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
                // flag is cleared on the first prepare and set back to true in onAutoComplete.
                if (flag) {
                    flag = false;
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                if (mEmotionKeyboard != null) {
                    mEmotionKeyboard.onPause();
                }

                // Reads objects[0] and objects[1] directly, so the callback must supply at least
                // two arguments.
                Debuger.printfError("***** onPrepared **** " + objects[0]);
                Debuger.printfError("***** onPrepared **** " + objects[1]);
                super.onPrepared(url, objects);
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
                // After leaving fullscreen, the episode list scrolls back to the entry that is
                // playing, for whichever list type is active.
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

                // Once an adapter holds extractTotal items or more, its "no more" footer is added
                // again after fullscreen. Both adapters are checked against the same total.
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
                // The playback position is saved whenever playback is stopped, in normal or
                // fullscreen mode.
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
                // Rotation is turned off after completion, as in the initial setup.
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
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //设置 只有非锁屏的时候才能横竖屏
                    orientationUtils.setEnable(!lock);
                    // Auto-rotation and external rotation are enabled only while the screen is
                    // unlocked.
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
        // Every call also tells the emoji keyboard to intercept the back press, before the usual
        // value is returned.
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
            // Keeps the player's auto-rotation in step with the orientation helper.
            videoPlayer.setRotateViewAuto(isEnable ? true : false);
        }
    }


    /**
     * 播放下一集
     */
    private void playNext() {
        // For vid lists, extractTotal decides whether another episode exists. Reaching the last
        // loaded item fetches the next page instead of playing.
        int playPosition = getCurPlayPosition();
        if(videoType == TYPE_VID){
            // Example: with extractTotal 30 and 20 items loaded, position 19 requests page 2,
            // while position 29 reports the last episode.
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
                // Sets isLast as well as isPlayComplete, so the last episode is marked as reached.
                isPlayComplete = true;
                isLast = true;
                ToastManager.show("已到最后一集");
            }
        }else if(videoType == TYPE_VSID){
            // For vsid lists, the end is the last loaded item, not extractTotal.
            if (playPosition < mExtractByVsidAdapter.getData().size() - 1) { //当前不是最后一个
                if(playPosition == mExtractByVsidAdapter.getData().size() - 1){
                    extractCurrentPage++;
                    getVideoListByVsid(extractCurrentPage, true);
                }else{
                    playPosition++;
                    PlayVodByVsidEntity tempPlayVodByVsidEntity = mExtractByVsidAdapter.getData().get(playPosition);
                    onItemClickExtract(null, tempPlayVodByVsidEntity, playPosition, true);
                }

            } else {
                // Only isPlayComplete is set here. isLast is left unchanged.
                isPlayComplete = true;
                ToastManager.show("已到最后一集");
            }
        }

    }

}
