/*
 * Shows a paged list of videos for the video set whose id arrives in the "id" intent extra, and
 * opens a tapped video in LivePlayActivity. The first load fetches the set title through a one-off
 * ApiRequests, and on that reply asks the shared apiRequests for page 1. From then on, every list
 * or title reply is handled by the handler on the apiRequests field. Pull-to-refresh reloads page
 * 1 and replaces the rows, while load-more raises the shared pageNumber and appends, rolling it
 * back when that request fails. A missing network or a failed first request swaps the list for a
 * no-connection panel, and clicking that panel retries.
 */
package cn.ixtato.app.componenthome.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.en.entity.VideoList;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.en.AppUtils;
import cn.ixtato.app.baselib.widget.LoadHeaderView;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.VideosetGetVideosetInfoEntity;
import cn.ixtato.app.componenthome.en.activity.LivePlayActivity;

import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.HashMap;
import java.util.Map;

public class VideosListEnActivity extends BaseActivity {

    private Context mContext;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<VideoList.Data.ItemListBean> adapter;
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Read once in logicDispose; while it is empty, no list or title request is sent.
     */
    private String videoSetId;
    /**
     * No-connection panel; the code shows it in place of the refresh layout and hides it when the
     * layout comes back.
     */
    private LinearLayout mFlNotNet;

    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // The loading dialog is dismissed for every reply, success or failure, before the
                // reply type is checked.
                dismissLoadDialog();
                // With the timer enabled, a reply that arrives after the 10-second timer has run
                // out is dropped, because the timeout runnable has already shown the no-connection
                // panel. An earlier reply stops the timer so it cannot fire.
                if (isAddTimer) {
                    if (!isRunning()) {
                        return;
                    }
                    stopRequestTimer();
                }

                if (msg.what == WHAT_VIDEOS_LIST_TITLE) {
                    VideosetGetVideosetInfoEntity entity = (VideosetGetVideosetInfoEntity) msg.obj;
                    tv_title.setText(entity.data.video_album_title);
                } else if (msg.what == WHAT_VIDEOS_LIST) {
                    VideoList entity = (VideoList) msg.obj;
                    //更新UI操作
                    if (entity != null&&entity.getData().getItemList() != null && entity.getData().getItemList().size() > 0) {
                        // Page 1 replaces the whole list so a refresh drops stale rows; an empty
                        // page leaves the current rows as they are.
                        adapter.replaceAll(entity.getData().getItemList());
                    }

                    // Load-more stays enabled until the rows shown reach the server total.
                    // Example: a total of 12 at 5 per page gives 5, then 10 (still enabled), then
                    // 12, which disables it.
                    if (adapter.getItemCount() >= entity.getData().getTotal()) {
                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                    } else {
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                    }
                } else if (msg.what == WHAT_VIDEOS_LIST_LOADMORE) {
                    VideoList entity = (VideoList) msg.obj;
                    //更新UI操作
                    if (entity != null&&entity.getData().getItemList() != null && entity.getData().getItemList().size() > 0) {
                        // Later pages are appended after the rows already loaded.
                        adapter.addAll(entity.getData().getItemList());
                    }

                    // Closes the footer animation one second after the page arrives.
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                    }, 1000);
                    if (adapter.getItemCount() >= entity.getData().getTotal()) {
                        mTwinklingRefreshLayout.setEnableLoadmore(false);
                    } else {
                        mTwinklingRefreshLayout.setEnableLoadmore(true);
                    }

                } else if (msg.what == -1) {
                    //.......数据请求失败，网络无连接
                    if (msg.arg1 == WHAT_VIDEOS_LIST_LOADMORE || msg.whatTag == WHAT_VIDEOS_LIST_LOADMORE) {
                        // A failure reply carries the original request code in arg1 or whatTag. A
                        // failed page is rolled back so the next load-more asks for the same page
                        // again instead of skipping it.
                        pageNumber--;
                        mTwinklingRefreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTwinklingRefreshLayout.finishLoadmore();
                            }
                        }, 500);

                    } else if (msg.arg1 == WHAT_VIDEOS_LIST || msg.whatTag == WHAT_VIDEOS_LIST) {
                        // A failed first page leaves nothing to show, so the list is swapped for
                        // the no-connection panel.
                        mFlNotNet.setVisibility(View.VISIBLE);
                        mTwinklingRefreshLayout.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });
    /**
     * Gates the request timer; the timer is only started, and only checked in the handler, when
     * this is true.
     */
    private boolean isAddTimer = false;
    /**
     * Request codes passed to ApiRequests and echoed back in msg.what on success, or in
     * arg1/whatTag on failure: first page, later pages, and set title.
     */
    private int WHAT_VIDEOS_LIST = 0xAB01;
    private int WHAT_VIDEOS_LIST_LOADMORE = 0x10BA;
    /**
     * Page last requested, starting at 1; raised before each load-more request and reset to 1 on
     * refresh and retry.
     */
    private int pageNumber = 1;
    private int WHAT_VIDEOS_LIST_TITLE = 0xAB02;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_en_video_list);
    }

    @Override
    public void initView() {
        mContext = this;
        iv_back = (ImageView) findViewById(R.id.tv_commonback);
        tv_title = (TextView) findViewById(R.id.tv_commontitle);
        mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.gallery_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.gallery_recyclerview);
        mFlNotNet = (LinearLayout) findViewById(R.id.no_connection_ll);
    }

    @Override
    public void listener() {
    }

    @Override
    public void logicDispose() {
        // Video set id supplied by the launching screen; it may be absent.
        videoSetId = getIntent().getStringExtra("id");

        // Page-view analytics with the page name and, when present, the set id; paired with
        // AliCountUtils.onPause in onPause. Exceptions here are caught so setup continues.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("gu_n", getString(R.string.count_videolist));
            if (AppUtils.notIsEmpty(videoSetId)) {
                map.put("gu_id", videoSetId);
            }
            AliCountUtils.onResume(mContext, "page_2_videolist", "2.6.0.0", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });
        // Without a network, the no-connection panel is shown at once and nothing is requested.
        if (FunctionUtils.checkNetworkInfo()) {
            getInitServerData();
        } else {
            mFlNotNet.setVisibility(View.VISIBLE);
            mTwinklingRefreshLayout.setVisibility(View.GONE);
        }

        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restores the list, fetches the title only if it is still blank, and
                // reloads from page 1 with the blocking dialog, since both gesture flags are
                // false.
                if (FunctionUtils.checkNetworkInfo()) {
                    mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                    mFlNotNet.setVisibility(View.GONE);
                    getVideoListTitle();
                    pageNumber = 1;
                    getVideoList(pageNumber, false, false);
                } else {
                    ToastManager.showEn(getString(R.string.en_no_connection_t));
                }
            }
        });

        //布局管理器
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data; rows arrive through replaceAll and addAll in the
        // response handlers.
        adapter = new BaseRecyclerAdapter<VideoList.Data.ItemListBean>(this, null, R.layout.en_item_videos_list) {
            @Override
            protected void convert(BaseViewHolder helper, VideoList.Data.ItemListBean item, int position) {
                View view = helper.getConvertView();
                // The tag marks a view already scaled by AutoViewUtils, so a recycled view is not
                // scaled a second time.
                if (view.getTag() == null) {
                    AutoViewUtils.auto(view);
                    view.setTag("AutoView");
                }
                try {

                    // Title and duration views are hidden when the value is empty, so a recycled
                    // row does not keep text from an earlier item.
                    if (TextUtils.isEmpty(item.getVideo_title())) {
                        helper.setVisible(R.id.item_news_gallery_title, false);
                    } else {
                        helper.setVisible(R.id.item_news_gallery_title, true);
                        helper.setText(R.id.item_news_gallery_title, item.getVideo_title());
                    }

                    if (TextUtils.isEmpty(item.getVideo_length())) {
                        helper.setVisible(R.id.item_news_gallery_count, false);
                    } else {
                        helper.setVisible(R.id.item_news_gallery_count, true);
                        helper.setText(R.id.item_news_gallery_count, getTime(item.getVideo_length()));
                    }
                    ImageView imageView = helper.getView(R.id.item_news_gallery_img);
                    // The placeholder image is shown while loading and also if loading fails.
                    Glide.with(mContext).load(item.getVideo_image())
                            .placeholder(R.drawable.placeholder_img)
                            .error(R.drawable.placeholder_img)
                            .into(imageView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(false);
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The double-tap guard keeps one quick double tap from starting the player twice.
                if (!FunctionUtils.isFastDoubleClick()) {
                    try {
                        VideoList.Data.ItemListBean entity = adapter.getItem(position);
                        Intent intent = new Intent(VideosListEnActivity.this, LivePlayActivity.class);
                        PlayDoInfo data = new PlayDoInfo();
                        // The id and guid are turned into strings by concatenation, whatever their
                        // declared types.
                        data.setVid("" + entity.getVideo_id());
                        data.setGuid("" + entity.getGuid());
                        data.setTitle(entity.getVideo_title());
                        data.setImage(entity.getVideo_image());
                        data.setUrl(entity.getVideo_url());
                        // The player receives the video as a PlayDoInfo under "live", with isLive
                        // set to false.
                        intent.putExtra("live", data);
                        intent.putExtra("isLive", false);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        LoadHeaderView mLoadHeaderView = new LoadHeaderView(this);
        mTwinklingRefreshLayout.setHeaderView(mLoadHeaderView);
        LoadingView footerView = new LoadingView(this);
        mTwinklingRefreshLayout.setBottomView(footerView);
        mTwinklingRefreshLayout.setEnableLoadmore(true);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Offline: after 500 ms a toast is shown and the header is closed; nothing is
                // requested.
                if (!FunctionUtils.checkNetworkInfo()) {
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.show("No Connection");
                            mTwinklingRefreshLayout.finishRefreshing();
                        }
                    }, 500);

                } else {
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Refresh requests page 1, which the handler applies with replaceAll;
                            // the header flag keeps the blocking dialog off. The header closes 1.5
                            // s later whether or not the reply has arrived.
                            pageNumber = 1;
                            getVideoList(pageNumber, true, false);
                            mTwinklingRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mTwinklingRefreshLayout.finishRefreshing();
                                }
                            }, 1500);
                        }
                    }, 500);
                }
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                if (!FunctionUtils.checkNetworkInfo()) {
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastManager.show("No Connection");
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                    }, 500);

                } else {
                    // The page is raised before the request. The handler closes the footer and
                    // rolls the page back on failure, whereas the offline branch leaves the page
                    // unchanged.
                    pageNumber += 1;
                    getVideoList(pageNumber, false, true);
                }

            }
        });


    }

    /**
     * Formats the raw video_length string for the duration label through DateUtil.
     */
    public static String getTime(String timeLegth) {

        return DateUtil.formateVideoDuration(timeLegth);
    }

    /**
     * 获取视频列表
     */
    private void getVideoList(int pageNumber, boolean isHeaderRefresh, boolean isFooterLoadMore) {
        // The blocking dialog is shown only for a page-1 load not started by a gesture, such as
        // the retry from the no-connection panel; gestures show their own header or footer
        // animation instead.
        if (pageNumber <= 1 && !isHeaderRefresh && !isFooterLoadMore) {
            super.showLoadingDialogNotCancel();
        }
        if (!TextUtils.isEmpty(videoSetId)) {
            // Page 1 and below use the replace code; higher pages use the append code.
            apiRequests.getEntityKeyValueRequest(VideoList.class, getRequestUrl(videoSetId, pageNumber), pageNumber <= 1 ? WHAT_VIDEOS_LIST : WHAT_VIDEOS_LIST_LOADMORE);
        }
    }

    /**
     * 获取视频列表请求路径
     */
    private String getRequestUrl(String videoSetId, int pageNumber) {
        // Five videos per page. Example: id abc on page 3 gives getVideoList +
        // "?id=abc&p=3&n=5&serviceId=panda".
        return IpandaApi.getVideoList + "?id=" + videoSetId + "&p=" + pageNumber + "&n=5&serviceId=panda";
    }

    /**
     * 获取视频列表标题请求路径
     */
    private String getTitleRequestUrl(String videoSetId) {
        return IpandaApi.getVideoSetInfo + "?serviceId=panda&id=" + videoSetId;
    }

    /**
     * 获取视频列表标题
     */
    private void getVideoListTitle() {
        if (!TextUtils.isEmpty(videoSetId)) {
            String title = null;
            try {
                title = tv_title.getText().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The title is only fetched while it is blank, so a retry after it has loaded does not
            // ask again.
            if (TextUtils.isEmpty(title)) {
                apiRequests.getEntityKeyValueRequest(VideosetGetVideosetInfoEntity.class, getTitleRequestUrl(videoSetId), WHAT_VIDEOS_LIST_TITLE);
            }
        }
    }

    /**
     * 初始化请求数据
     */
    private void getInitServerData() {

        // A separate ApiRequests chains the first load: title first, then page 1. The list request
        // is sent through the apiRequests field, so its reply is handled by that field's handler.
        ApiRequests requests = new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                try {
                    if (msg.what == WHAT_VIDEOS_LIST_TITLE) {
                        VideosetGetVideosetInfoEntity entity = (VideosetGetVideosetInfoEntity) msg.obj;
                        //更新UI操作
                        tv_title.setText(entity.data.video_album_title);

                        if (!TextUtils.isEmpty(videoSetId)) {
                            // Uses the current pageNumber, which is 1 on the first load.
                            apiRequests.getEntityKeyValueRequest(VideoList.class, getRequestUrl(videoSetId, pageNumber), WHAT_VIDEOS_LIST);
                        }

                    } else if (msg.what == WHAT_VIDEOS_LIST) {
                        VideoList entity = (VideoList) msg.obj;
                        //更新UI操作
                        if (entity != null&&entity.getData().getItemList() != null && entity.getData().getItemList().size() > 0) {
                            adapter.replaceAll(entity.getData().getItemList());
                        }

                        if (adapter.getItemCount() >= entity.getData().getTotal()) {
                            mTwinklingRefreshLayout.setEnableLoadmore(false);
                        } else {
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                        }
                        dismissLoadDialog();

                    } else if (msg.what == -1) {
                        //.......数据请求失败，网络无连接
                        dismissLoadDialog();
                        // A failed title request also shows the no-connection panel, because the
                        // list request is only sent after the title arrives.
                        if (msg.arg1 == WHAT_VIDEOS_LIST_TITLE || msg.whatTag == WHAT_VIDEOS_LIST_TITLE) {
                            mFlNotNet.setVisibility(View.VISIBLE);
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                        } else if (msg.arg1 == WHAT_VIDEOS_LIST || msg.whatTag == WHAT_VIDEOS_LIST) {
                            mFlNotNet.setVisibility(View.VISIBLE);
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        if (!TextUtils.isEmpty(videoSetId)) {
            // The dialog stays up until a handler or the timeout runnable dismisses it.
            super.showLoadingDialogNotCancel();
            if (isAddTimer) {
                // If enabled, the timer clears the list and shows the no-connection panel when no
                // reply has stopped it within 10 seconds.
                startRequestTimer(new Runnable() {
                    public void run() {
                        dismissLoadDialog();
                        try {
                            adapter.removeAll();
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mTwinklingRefreshLayout.setVisibility(View.GONE);
                        mFlNotNet.setVisibility(View.VISIBLE);
                    }
                });
            }
            requests.getEntityKeyValueRequest(VideosetGetVideosetInfoEntity.class, getTitleRequestUrl(videoSetId), WHAT_VIDEOS_LIST_TITLE);

        }
    }

    /**
     * At most one timer is held; it is replaced on start and cleared on stop.
     */
    private HttpRequestTimer httpRequestTimer;

    /**
     * 开始请求定时器
     */
    protected void startRequestTimer(Runnable runnable) {
        // Any earlier timer is cancelled first so its runnable cannot fire after it has been
        // replaced.
        if (httpRequestTimer != null) {
            httpRequestTimer.stop();
            httpRequestTimer = null;
        }
        httpRequestTimer = new HttpRequestTimer(runnable);
    }

    /**
     * 停止请求定时器
     */
    protected void stopRequestTimer() {
        if (httpRequestTimer != null) {
            httpRequestTimer.stop();
            httpRequestTimer = null;
        }
    }

    /**
     * 请求定时器是否继续执行
     */
    protected boolean isRunning() {
        // With no timer held this reports true, so replies are handled normally; a timer that has
        // run out reports false.
        return httpRequestTimer != null ? httpRequestTimer.isRunning : true;
    }

    /**
     * 请求定时器轮任务逻辑处理
     */
    public class HttpRequestTimer {
        public CountDownTimer countDownTimer;
        private boolean isRunning = false;

        public HttpRequestTimer(final Runnable runnable) {
            // Counts down 10 s with 1 s ticks; each tick only keeps isRunning true.
            countDownTimer = new CountDownTimer(10 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isRunning = true;
                }

                @Override
                public void onFinish() {
                    // The runnable fires only if stop has not cleared isRunning first.
                    if (isRunning) {
                        runnable.run();
                    }
                    isRunning = false;
                }
            };
            countDownTimer.start();
            // Set right after start so isRunning is already true before the first tick.
            isRunning = true;
        }

        public void stop() {
            isRunning = false;
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the analytics page view opened in logicDispose.
        AliCountUtils.onPause(mContext);
    }
}
