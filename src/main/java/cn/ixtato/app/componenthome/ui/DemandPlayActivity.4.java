package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.bean.CommentPraiseCollectInfo;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.widget.MarqueeView;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.ExcellentRecommendInfo;
import cn.ixtato.app.componenthome.bean.HdtgResponseBean;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import java.util.List;

@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {

    private Context mContext;
    private SampleIpandaVideo videoPlayer;
    private boolean flag = true;
    private String vdLocation;
    private PlayDoInfo playDoInfo;
    private boolean isLast;
    /**
     * Both page counters are 1-based and are reset to 1 whenever another video is loaded.
     */
    private int commentCurrentPage = 1;
    private int extractCurrentPage = 1;
    private int videoType = 1;
    /**
     * videoType takes one of these two values. 1 means the video is addressed by vid, and 2 by
     * vsid.
     */
    private int TYPE_VID = 1;
    private int TYPE_VSID = 2;
    private boolean isPlayCompleteWithNotAuto;
    private boolean isEmpty;
    private boolean isNextPlay;
    private boolean isSucVideolistByVideoId;
    private boolean isSucVideolistById;
    private boolean isSucVideoCommet;
    private boolean isSucZbVideoCommet;
    private boolean isSucGetPraiseNum;
    private boolean isSucGetCollectState;
    private boolean isSucReqVideoUrl;
    private boolean isDefaultPlay;
    private boolean isDefaultScroll;
    private CommentPraiseCollectInfo commentPraiseCollectInfo;
    View briefLine;
    private TextView tv_nocomments;
    private RecyclerView rvVideoMoreExtract;
    private RelativeLayout rlGuanggao;
    ImageView ivCollect;
    LinearLayout llMoreExtractClick;
    TextView tvRecommendMore;
    TextView tvPraiseNum;
    TextView tvCommentNum;
    TextView tvBrief;
    TextView tvVideoTitle;
    private String queryId = "";
    private ImageView ivJianjieArrow;
    private MarqueeView marqueeView;
    private List<HdtgResponseBean.Data> hdtgList;
    private String module;
    private PlayVodByVidEntity playVodByVidEntity;
    private PlayVodByVsidEntity playVodByVsidEntity;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;
    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mAllCommentsAdapter;
    private BaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend> mVideoRecommendAdapter;
    private int extractTotal;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;
    private RecyclerView rvVideoExtract;

    /**
     * 头部布局：标题、简介、选集、精彩推荐和广告位
     */
    private void initHeadView(View headView){
        // The header gets explicit full-width, wrap-height params so it spans the list it is added
        // to.
        headView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvVideoTitle = headView.findViewById(R.id.tv_video_title);
        tv_nocomments = headView.findViewById(R.id.tv_nocomments);
        rlGuanggao = headView.findViewById(R.id.rl_guanggao);
        ivJianjieArrow = headView.findViewById(R.id.iv_jianjie_arrow);
        tvBrief = headView.findViewById(R.id.tv_brief);
        briefLine = headView.findViewById(R.id.tv_brief_line);
        // The brief and its divider start hidden.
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
        // Which episode adapter gets built depends on videoType at this moment, so videoType must
        // already be set from the launch data before the head view is set up.
        if(videoType==TYPE_VID){
            initExtractByVidAdapter();
        }else if(videoType==TYPE_VSID){
            initExtractByVsidAdapter();
        }



        rvVideoRecommend.setItemAnimator(new DefaultItemAnimator());
        rvVideoRecommend.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so this list inside the header scrolls with the outer page
        // instead of on its own.
        rvVideoRecommend.setNestedScrollingEnabled(false);

        mVideoRecommendAdapter = new MyBaseRecyclerAdapter<ExcellentRecommendInfo.ExcellentRecommend>(this, null, R.layout.live_recommend_item) {
            @Override
            protected void convert(BaseViewHolder helper, ExcellentRecommendInfo.ExcellentRecommend entity, int position) {
                // A binding error is only logged. The row then stays as far as it had been filled.
                try {
                    ImageView imgView = helper.getView(R.id.iv_video);
                    Glide.with(mContext).
                            load(entity.getImage()).
                            asBitmap().
                            placeholder(R.drawable.placeholder_img).
                            error(R.drawable.placeholder_img).
                            into(imgView);

                    // The duration label is hidden when the time is empty. The text is still set
                    // below so that a recycled row never shows a stale value.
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
                try {
                    // Taps within 800 ms of the previous one are ignored, so a double tap cannot
                    // start two reloads.
                    if (FunctionUtils.isFastDoubleClick(800)) {
                        return;
                    }

                    LogUtil.LogI("enter mVideoRecommendAdapter" + position);

                    // A null entry shows the "data deleted" toast instead of loading anything.
                    ExcellentRecommendInfo.ExcellentRecommend excellentRecommend = mVideoRecommendAdapter.getData().get(position);
                    if (excellentRecommend != null) {

                        flag = true;
                        vdLocation = "精彩推荐";
                        if (isLast) {
                            isLast = false;
                        }
                        // If the last video ended without auto-advancing, its position is not
                        // saved. Otherwise the current position is stored before the player is
                        // released below.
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

                        // Recommended items are always played by vid, so a vsid page switches to
                        // vid mode here and rebuilds both vid episode adapters. After this block
                        // videoType is always TYPE_VID, so only the vid adapters are cleared
                        // further down.
                        if(videoType==TYPE_VSID){
                            videoType = TYPE_VID;
                            ((SampleIpandaVideo) getCurPlay()).setVideoType(TYPE_VID);
                            initExtractByVidAdapter();
                            initExtractMoreByVidAdapter();
                        }
                        // Every request-state flag and page counter is reset before the new
                        // requests go out, so results from the previous video are not taken as
                        // done for this one. isSucVideolistById alone is set true.
                        isPlay = false;
                        curUserPlayState = -2;
                        isSucVideolistByVideoId = false;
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

                        // The new video is tracked only through a fresh vid entity. The vsid
                        // entity is replaced with an empty one.
                        queryId = excellentRecommend.getId();
                        playVodByVidEntity = new PlayVodByVidEntity();
                        playVodByVidEntity.setVideoPlayID(excellentRecommend.getId());
                        playVodByVsidEntity = new PlayVodByVsidEntity();

                        extractTotal=0;
                        isNextPlay = false;

                        if(videoType==TYPE_VID){
                            mExtractByVidAdapter.removeAll();
                            mExtractMoreByVidAdapter.removeAll();
                        }else if(videoType==TYPE_VSID){
                            mExtractByVsidAdapter.removeAll();
                            mExtractMoreByVsidAdapter.removeAll();
                        }
                        mCommentsAdapter.removeAll();
                        mAllCommentsAdapter.removeAll();

                        // All four requests use the same id. The episode list starts again from
                        // page 1 because extractCurrentPage was reset above.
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
                        // Banner clicks are ignored until the banner list has been set. A position
                        // outside the list throws and is logged by the catch below.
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
                            // Playback is paused and the page is flagged as leaving for another
                            // player only on the live and video branches. Web and picture targets
                            // open without pausing.
                            isGotoPlayPage = true;
                            doPauseWithUserState();
                            // Live pages read their data from the "live" extra, while this
                            // activity reads "play".
                            intent.putExtra("live",playDoInfo);
                            startActivity(intent);
                        } else if("2".equals(hdtgList.get(position).getType())){
                            PlayDoInfo playDoInfo = new PlayDoInfo();
                            playDoInfo.setVid(data.getId());
                            playDoInfo.setTitle(data.getTitle());
                            playDoInfo.setImage(data.getImage());
                            // Type 2 relaunches this activity by vid with videoType 1, which
                            // matches TYPE_VID.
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
                            // Type 3 passes the id as a videos id with videoType 2, which matches
                            // TYPE_VSID.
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
        rvVideoMoreExtract.setItemAnimator(new DefaultItemAnimator());
        rvVideoMoreExtract.setLayoutManager(new LinearLayoutManager(this));
   // Same rule as the head view: the "more episodes" list follows videoType as it is when this
   // runs.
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

                    // Only the row whose position equals getCurPlayPosition() is marked as
                    // playing. Other rows are explicitly unmarked because views are recycled.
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
        // Paging is enabled on the horizontal episode strip. Each request adds the next page.
        mExtractByVidAdapter.openLoadingMore(true);
        mExtractByVidAdapter.openLoadAnimation(false);
        rvVideoExtract.setAdapter(mExtractByVidAdapter);
        mExtractByVidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page loads after a 500 ms delay. The page number is raised before the
                // request is sent.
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
                    // An out-of-range position throws here and is caught and logged, so nothing
                    // plays.
                    PlayVodByVidEntity tempPlayVodByVidEntity = mExtractByVidAdapter.getData().get(position);
                    onItemClickExtract(tempPlayVodByVidEntity, null, position,true);
                } catch (Exception e) {
                    LogUtil.LogE("选集点击 error" + e.toString());
                }
            }
        });

    }
}
