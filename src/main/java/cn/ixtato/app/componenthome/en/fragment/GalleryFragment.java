/*
 * Shows a pull-to-refresh, paged list of photo albums, and swaps in a no-connection view when the
 * network or a request fails. Requests go out through getGalleryList, which posts a delayed call
 * to apiRequests. The reply comes back in the HandlerListener, which turns each Gallery.DataBean
 * into a string map in mDatas (the same list NewsGalleryAdapter reads) and then notifies the
 * adapter. The shared fields type and page tell the handler whether a reply belongs to a refresh
 * or first load (type 1) or to a load-more (type 2), and which page to request. Views exist only
 * after onCreateViewLazy, so code that touches them depends on that having run.
 */
package cn.ixtato.app.componenthome.en.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.en.listener.ItemClickListener;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.en.AppUtils;
import cn.ixtato.app.baselib.widget.LoadHeaderView;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.en.adapter.NewsGalleryAdapter;
import cn.ixtato.app.componenthome.en.entity.Gallery;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryFragment extends LazyFragment {
    private Context mContext;

    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    private NewsGalleryAdapter adapter;
    private LinearLayout mFlNotNet;
    private List<Map<String, String>> mDatas;
    /**
     * type 1 means a refresh or first load and type 2 a load-more; the handler reads it to decide
     * whether to close the footer, disable load-more, or clear the list on failure.
     */
    private int type = 1;
    /**
     * page starts at 1 and grows by one per load-more. index stays -1 until the tab is first
     * shown, so the pause count is sent only after a resume.
     */
    private int page = 1, index = -1;
    private static final int WHAT_GALLERY_LIST = 1;
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // The loading dialog is dismissed before the running check, so it closes even when
                // the fragment is no longer running.
                if (isNeedDisplayProgressDialog) {
                    Activity activity = getActivity();
                    if (activity != null && activity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) activity;
                        baseActivity.dismissLoadDialog();
                    }
                }
                // The request timer started in getGalleryList is stopped as soon as a reply is
                // handled while running.
                if (isRunning()) {
                    stopRequestTimer();
                    if (type == 2) {
                        mTwinklingRefreshLayout.finishLoadmore();
                    }
                    if (msg.what == WHAT_GALLERY_LIST) {
                        Gallery info = (Gallery) msg.obj;
                        // An empty reply ends paging only for a load-more; on a refresh or first
                        // load the current rows are left as they are.
                        if (info == null || info.getData() == null || info.getData().size() == 0) {
                            if (type == 2) {
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            // Example: page 1 returns 10 albums, so existing rows are cleared and
                            // 10 are added; a load-more for page 2 that returns 10 appends them,
                            // giving 20 rows. Later pages never clear the list.
                            if (page == 1 && mDatas != null && mDatas.size() != 0) {
                                mDatas.clear();
                            }
                            for (Gallery.DataBean album : info.getData()) {
                                Map<String, String> map = new HashMap<>();
                                map.put("id", album.getPhoto_album_id());
                                map.put("title", album.getPhoto_album_title());
                                map.put("url", album.getPhoto_album_url());
                                map.put("img", album.getPhoto_album_logo());
                                map.put("count", String.valueOf(album.getPhoto_album_count()));
                                map.put("date", album.getPhoto_album_focus_date());
                                map.put("source", album.getPhoto_album_source());
                                map.put("tag", album.getPhoto_album_tag());
                                map.put("primaryId", album.getPhoto_album_primary_page_id());   // photo_album_primary_page_id 图集primaryId
                                mDatas.add(map);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else if (msg.what == -1) {   //无网络
                        if (type == 1) {
                            if (mDatas != null) {
                                mDatas.clear();
                            }
                            adapter.notifyDataSetChanged();
                        }
                        mTwinklingRefreshLayout.setVisibility(View.GONE);
                        mFlNotNet.setVisibility(View.VISIBLE);
                    } else {
                        if (type == 1) {
                            if (mDatas != null) {
                                mDatas.clear();
                            }
                            adapter.notifyDataSetChanged();
                        }
                        mTwinklingRefreshLayout.setVisibility(View.GONE);
                        mFlNotNet.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // Any exception during handling is only logged, so the views stay as they were at
                // the point it was thrown.
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });
    public static final String INTENT_INT_INDEX = "index";

    /**
     * Stores the tab index, lazy-load flag, request URL and progress-dialog flag as fragment
     * arguments under the keys written here.
     */
    public static GalleryFragment newInstance(int index, boolean isLazyLoad, String url, boolean displayProgressBar) {
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_INT_INDEX, index);
        bundle.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        bundle.putString("KEY_REQUEST_URL", url);
        bundle.putBoolean("KEY_DISPLAY_PROGRESSBAR", displayProgressBar);
        GalleryFragment fragment = new GalleryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.en_fragment_news_gallery);
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        mContext = getActivity();
        this.mTwinklingRefreshLayout = findViewById(R.id.gallery_refresh_layout);
        this.mRecyclerView = findViewById(R.id.gallery_recyclerview);
        this.mFlNotNet = findViewById(R.id.no_connection_ll);
        // mDatas is created here and passed to the adapter below; the handler and the timeout only
        // clear or add to this object in place, so the adapter always sees the current rows.
        mDatas = new ArrayList<>();
        LoadHeaderView mLoadHeaderView = new LoadHeaderView(mContext);
        mTwinklingRefreshLayout.setHeaderView(mLoadHeaderView);
        LoadingView loadingView = new LoadingView(mContext);
        mTwinklingRefreshLayout.setBottomView(loadingView);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Without network, the header is closed after 500 ms and the no-connection view is
                // shown; no request is sent.
                if (!FunctionUtils.checkNetworkInfo()) {
                    ToastManager.show("No Connection");
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishRefreshing();
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                            mFlNotNet.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                } else {
                    // A refresh resets to page 1 so the reply replaces the list. The request waits
                    // 500 ms and the header is closed 1500 ms after that, on a timer rather than
                    // on the reply, so it closes about 2000 ms after the pull.
                    type = 1;
                    page = 1;
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getGalleryList(true, false);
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
                    ToastManager.show("No Connection");
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                    }, 500);
                } else {
                    // Load-more moves to the next page before the request; the footer is then
                    // closed by the response handler, which calls finishLoadmore whenever type is
                    // 2.
                    type = 2;
                    page += 1;
                    getGalleryList(false, true);
                }
            }
        });
        adapter = new NewsGalleryAdapter(mContext, mDatas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        /*********** 点击重新加载 ********/
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the list again and requests with both flags false, so a progress
                // dialog can appear when page is 1; page and type keep their current values.
                if (FunctionUtils.checkNetworkInfo()) {
                    mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                    mFlNotNet.setVisibility(View.GONE);
                    getGalleryList(false, false);
                } else {
                    ToastManager.showEn(getString(R.string.en_no_connection_t));
                }
            }
        });
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the album screen by router path, passing the tapped row's id and title;
                // position indexes mDatas, the list the adapter shows.
                ARouter.getInstance().build("/gallery/galleryInfo")
                        .withString("album_id", mDatas.get(position).get("id"))
                        .withString("title", mDatas.get(position).get("title"))
                        .withString("page", getString(R.string.count_gallery))
                        .navigation();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                // Marks the tab as shown, which enables the pause count in the else branch.
                index = 1;
                if (getActivity() != null) {
                    AliCountUtils.onFragmentResume(getActivity(), "page_2_gallery", "2.4.0.0", getString(R.string.count_gallery));
                }
                // These views are null until the lazy view is created; until then this block is
                // skipped and only the reset below runs.
                if (mTwinklingRefreshLayout != null && mFlNotNet != null) {
                    if (!FunctionUtils.checkNetworkInfo()) {
                        ToastManager.showEn(getString(R.string.en_no_connection_t));
                        mTwinklingRefreshLayout.setVisibility(View.GONE);
                        mFlNotNet.setVisibility(View.VISIBLE);
                        // Returning here skips the reset and the request below.
                        return;
                    }
                    // With the views present and the network up, this call and the one after the
                    // reset both post a request. Both Runnables run after this method returns, so
                    // both read page as 1, but the dialog check here still uses the page from
                    // before the reset.
                    getGalleryList(false, false);
                    mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                    mFlNotNet.setVisibility(View.GONE);
                }
                /***** 重置 *****/
                type = 1;
                page = 1;
                getGalleryList(false, false);
                // If the layout manager reports vertical scrolling it jumps to the first row;
                // otherwise the RecyclerView itself is scrolled when it can still move up.
                boolean isCanFlingVertically = mRecyclerView.getLayoutManager().canScrollVertically();
                boolean isCanScrollVertically = mRecyclerView.canScrollVertically(-1);
                if (isCanFlingVertically) {
                    mRecyclerView.getLayoutManager().scrollToPosition(0);
                } else if (isCanScrollVertically) {
                    mRecyclerView.scrollToPosition(0);
                }
            } else {
                // The pause count is sent only after the tab has been shown at least once and
                // while it is attached to an activity.
                if (index != -1 && getActivity() != null) {
                    AliCountUtils.onPause(getActivity());
                }
            }
        } catch (Exception e) {
            // Exceptions here are only printed. That includes the one thrown when mRecyclerView is
            // still null before the view exists; the list request is sent all the same.
            e.printStackTrace();
        }
    }

    /**
     * @param isHeader = true 下拉刷新
     * @param isFooter = true 上拉加载
     */
    private void getGalleryList(boolean isHeader, boolean isFooter) {
        // 网络请求前展示进度条
        boolean dialogShown = false;
        // A plain load has both isHeader and isFooter false, as from the retry view or the tab
        // becoming visible; refresh and load-more never show the dialog.
        if (page == 1) {    // 防止加载多页的时候重复弹框
            if (isNeedDisplayProgressDialog && FunctionUtils.checkNetworkInfo() && !isHeader && !isFooter) {
                Activity activity = getActivity();
                if (activity != null && activity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) activity;
                    // The Runnable passed with the dialog checks the network again; if it is down,
                    // it shows the no-connection view and stops the timer.
                    baseActivity.showLoadingDialogNotCancel(new Runnable() {
                        @Override
                        public void run() {
                            if (!FunctionUtils.checkNetworkInfo()) {
                                mTwinklingRefreshLayout.setVisibility(View.GONE);
                                mFlNotNet.setVisibility(View.VISIBLE);
                                stopRequestTimer();       // 停止计时器
                            }
                        }
                    });
                    // Timeout fallback: if this timer fires, the dialog is dismissed, the list is
                    // emptied and the no-connection view is shown. The response handler stops this
                    // timer when a reply arrives.
                    startRequestTimer(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null && activity instanceof BaseActivity) {
                                BaseActivity baseActivity = (BaseActivity) activity;
                                baseActivity.dismissLoadDialog();
                            }
                            if (mDatas != null) {
                                mDatas.clear();
                            }
                            adapter.notifyDataSetChanged();
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                            mFlNotNet.setVisibility(View.VISIBLE);
                        }
                    });
                    dialogShown = true;
                }
            }
        }
        // 展示进度条时等待300毫秒再进行网络请求
        long delay = 0;
        // Example: with the dialog shown, the request goes out 300 ms later. In every other case
        // it is posted with a 0 ms delay, so it still runs only after the caller returns.
        if (dialogShown) {
            delay = 300;
        }
        // Posted on the main looper, not on a view, as the tab may be shown before its lazy view
        // exists.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // page and the "KEY_REQUEST_URL" argument are read when this Runnable runs, not
                // when it is posted. Without that argument, IpandaApi.getGallery is used.
                String url = IpandaApi.getGallery;
                if (requestUrl != null) {
                    url = requestUrl;
                }
                // AppUtils.getPath combines the URL with page, and WHAT_GALLERY_LIST tags the
                // reply so the handler takes its list branch.
                apiRequests.getEntityKeyValueRequest(Gallery.class, AppUtils.getPath(url, page), WHAT_GALLERY_LIST);
            }
        }, delay);
    }
}
