package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.bean.SecondaryCommentBean;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.utils.DateUtil;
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
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * On-demand playback screen, reached through the ARouter path "/live/play". It shows episode lists
 * from the vid or the vsid source, plus a comment list with a sliding full-comments panel.
 */
@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {
    private LinearLayout llAllComments;

    private RecyclerView rvComments;
    private boolean isStartAnimationIn = false;

    /**
     * One page counter shared by all three episode adapters. Every load-more request advances it
     * by one before fetching, so after the first page it goes 2, 3, ...
     */
    private int extractCurrentPage = 1;

    private Animation animationIn;

    private Animation animationOut;
    //点播
    private RecyclerView rvVideoExtract;
    private RecyclerView rvVideoMoreExtract;

    /**
     * Every convert() reads this for Glide and colours, so it must be set before any adapter binds
     * a row. Otherwise the bind throws and the catch only logs it.
     */
    private Context mContext;
    private boolean isOpenEdit = false;
    private boolean isEmpty;

    private BaseRecyclerAdapter<SecondaryCommentBean.Content> mCommentsAdapter;
    private BaseRecyclerAdapter<PlayVodByVidEntity> mExtractMoreByVidAdapter;
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractByVsidAdapter;//点播剧集
    private BaseRecyclerAdapter<PlayVodByVsidEntity> mExtractMoreByVsidAdapter;//点播更多剧集

    private void initExtractMoreByVidAdapter() {
        // Rows bind the vid-keyed entity fields (getVideoImage, getVideoFocusDate); the vsid
        // adapters bind their snake_case getters instead.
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
                    // Only a duration longer than three characters is converted for display. Empty
                    // or shorter values hide the length label.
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
                        // Context.getColor(int) exists only from API 23, so older devices go
                        // through Resources.getColor. The else branch resets the colour, because
                        // recycled rows keep the highlight of the row they last showed.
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
                    // Any binding failure is logged and the row stays partly bound, so one bad
                    // entity cannot break the whole list.
                    LogUtil.LogE("更多选集展示 error" + e.toString());
                }
            }
        };

        // rvVideoMoreExtract is shared with mExtractMoreByVsidAdapter, so whichever init method
        // runs last decides which list is shown.
        rvVideoMoreExtract.setAdapter(mExtractMoreByVidAdapter);
        mExtractMoreByVidAdapter.openLoadingMore(true);
        mExtractMoreByVidAdapter.openLoadAnimation(false);
        //执行加更多尝试
        mExtractMoreByVidAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented inside the delayed runnable, 500 ms after the request,
                // not when the request arrives. The Handler posts to the looper of the thread that
                // creates it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Increment before fetching: the first load-more asks for page 2 when the
                        // counter starts at 1.
                        extractCurrentPage++;
                        getVideoListByVid(extractCurrentPage, false);
                    }
                }, 500);
            }
        });
        mExtractMoreByVidAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps within 800 ms of the previous one are dropped, so a double tap cannot start
                // the same episode twice.
                if (FunctionUtils.isFastDoubleClick(800)) {
                    return;
                }
                PlayVodByVidEntity tempPlayVodByVidEntity = mExtractMoreByVidAdapter.getData().get(position);

                // Exactly one entity is passed and the other is null; onItemClickExtract tells vid
                // from vsid items by which one is set.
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
                    // Shows the "playing" marker and the selected background on the row at
                    // getCurPlayPosition(). Both are cleared on every other row, so recycled views
                    // do not keep them.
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
        // Short episode list; it pages through the same shared counter as the "more" lists.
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
        // Replaces any vid adapter already set on rvVideoMoreExtract.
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
        // Rows 0 to 9 show full comments. Any row from 10 on shows only the "more comments"
        // prompt.
        mCommentsAdapter = new MyBaseRecyclerAdapter<SecondaryCommentBean.Content>(this, null, R.layout.live_adapter_comments_item) {
            @Override
            protected void convert(final BaseViewHolder helper, final SecondaryCommentBean.Content item, final int position) {

                try {
                    if (position < 10) {
                        helper.setVisible(R.id.iv_head, true);
                        helper.setVisible(R.id.iv_headbg, true);
                        helper.setVisible(R.id.ll_person_info, true);
                        helper.setVisible(R.id.tv_click_formorecomments, false);

                        helper.setText(R.id.tv_time, item.getInfo().size() > 0 ? item.getInfo().get(0).getAuthor() : "");
                        helper.setText(R.id.tv_name, item.getInfo().size() > 0 ? item.getInfo().get(0).getAuthor() : "");
                        TextView textView = helper.getView(R.id.tv_content);
                        // The text size is read once per view and kept in the tag, so emoji
                        // scaling always uses the layout's original size.
                        if (textView.getTag() == null) {
                            int size = (int) textView.getTextSize();
                            textView.setTag(size);
                        }
                        textView.setText(item.getInfo().size() > 0 ? EmojiUtils.replaceEmoticons(item.getInfo().get(0).getMessage(),
                                (Integer) textView.getTag()) : "");
                        // This reads get(0) without a size check. An empty info list throws here,
                        // the catch below logs it, and the rest of the row is left as it was.
                        if (TextUtils.isEmpty(item.getInfo().get(0).getPid())) {
                            helper.getView(R.id.iv_item_praise).setVisibility(View.GONE);
                            helper.setText(R.id.tv_praise_num, "");
                        } else {
                            // The like state is stored under "dianzan", keyed by pid + tid +
                            // authorid joined as strings. For example, "12", "3" and "45" give the
                            // key "12345". The click handler below reads the same key.
                            helper.getView(R.id.iv_item_praise).setSelected(SPUtils.getBooleanPreference("dianzan",
                                    item.getInfo().get(0).getPid() + item.getInfo().get(0).getTid() + item.getInfo().get(0).getAuthorid(), false));
                            helper.getView(R.id.iv_item_praise).setVisibility(View.VISIBLE);
                            // Counts above 9999 are capped as text: 10000 shows "1万+", while 9999
                            // shows "9999".
                            helper.setText(R.id.tv_praise_num, item.getInfo().get(0).getAgree() > 9999 ? "1万+" : ("" + item.getInfo().get(0).getAgree()));
                        }
                        // The custom target makes the avatar background visible whether the load
                        // succeeds or fails. A failed load falls back to the default avatar
                        // drawable.
                        if (item.getInfo().size() > 0) {
                            SimpleTarget<GlideDrawable> simpleTarget = new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    CircleImageView imgView = helper.getView(R.id.iv_head);
                                    ((CircleImageView) helper.getView(R.id.iv_headbg)).setVisibility(View.VISIBLE);
                                    // Clearing the drawable first keeps a recycled row from
                                    // briefly showing another user's avatar.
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
                            // DiskCacheStrategy.ALL keeps both the source and the resized avatar
                            // on disk for repeated rows.
                            Glide.with(DemandPlayActivity.this.context).load(item.getInfo().get(0).getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(simpleTarget);
                        }
                        // This overwrites the author text set on tv_time above with the formatted
                        // post date.
                        helper.setText(R.id.tv_time, item.getInfo().size() > 0 ? FunctionUtils.convertDatewith000(item.getInfo().get(0).getDateline()) : "");

                        helper.setOnClickListener(R.id.iv_item_praise, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                // If this comment is already liked, only a toast is shown and no
                                // request is sent.
                                if (!FunctionUtils.isFastDoubleClick()) {
                                    if (SPUtils.getBooleanPreference("dianzan",
                                            item.getInfo().get(0).getPid() + item.getInfo().get(0).getTid() + item.getInfo().get(0).getAuthorid(), false)) {
                                        ToastManager.show("已点赞");
                                        return;
                                    }
                                    // The adapter position is passed on, so the like result can be
                                    // applied to this row.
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
        // The header is added after the adapter is set; the list never pages (loading more is off
        // below).
        mCommentsAdapter.addHeaderView(headerView);
        mCommentsAdapter.openLoadAnimation(false);
        mCommentsAdapter.openLoadingMore(false);
        mCommentsAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 10 is the "more comments" row. Tapping it toggles the full-comments
                // panel in or out, and isStartAnimationIn tracks which way it last moved.
                if (position == 10) {
                    if (isStartAnimationIn) {
                        // The out animation is started before hiding the view. The flag is then
                        // cleared, so the next tap slides the panel in.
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
                // Any drag on the comment list closes the comment editor.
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


}
