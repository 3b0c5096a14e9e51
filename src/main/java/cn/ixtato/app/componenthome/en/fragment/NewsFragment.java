/*
 * Shows a paged news list in a RecyclerView inside a TwinklingRefreshLayout, and swaps it for a
 * no-connection panel whenever the network check fails or a request ends badly. Becoming visible,
 * a pull gesture or a tap on the panel calls getNewsList, which may open a blocking loading dialog
 * and a request timer, then posts the request 300 ms later. The apiRequests handler stops the
 * timer and either replaces the rows (page 1) or appends to them. The type and page fields are set
 * by the triggers and read by the handler when the response arrives, so a trigger that fires in
 * between changes how that response is applied.
 */
package cn.ixtato.app.componenthome.en.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.baselib.en.listener.ItemClickListener;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.en.AppUtils;
import cn.ixtato.app.baselib.widget.LoadHeaderView;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.en.adapter.NewsGalleryAdapter;
import cn.ixtato.app.componenthome.en.entity.News;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsFragment extends LazyFragment {

    /**
     * Set from getActivity() in initView and used for views, the adapter and item-click intents;
     * null until the lazy view is built.
     */
    private Context mContext;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mFlNotNet;
    private NewsGalleryAdapter adapter;
    /**
     * One map per news item with keys id, title, url, img and date. The same list object is given
     * to the adapter and read by item clicks, so the handler clears and appends to it in place
     * instead of reassigning it.
     */
    private List<Map<String, String>> mDatas;
    //请求类型: 1 刷新, 2 加载更多
    private int type = 1;
    //请求消息标识
    private static final int WHAT_NEWS_LIST = 1;
    /**
     * Argument key for the tab index; VRFragment reuses it for its own arguments.
     */
    public static final String INTENT_INT_INDEX = "index";
    //页数
    private int page = 1;
    /**
     * Stays -1 until the fragment is first shown, so a hide before any show reports no analytics
     * pause.
     */
    private int index = -1; //当前的index

    /**
     * Packs the index, lazy-load flag, request URL and progress-dialog flag into the arguments
     * Bundle under the keys used here.
     */
    public static NewsFragment newInstance(int index, boolean isLazyLoad, String requestUrl, boolean displayProgressBar) {
        Bundle args = new Bundle();
        args.putInt(INTENT_INT_INDEX, index);
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        args.putString("KEY_REQUEST_URL", requestUrl);
        args.putBoolean("KEY_DISPLAY_PROGRESSBAR", displayProgressBar);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setContentView must run before initView, which looks up views in this layout.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.en_fragment_news_gallery);
        initView();
    }

    public void initView() {
        mContext = getActivity();

        mTwinklingRefreshLayout = findViewById(R.id.gallery_refresh_layout);
        mRecyclerView = findViewById(R.id.gallery_recyclerview);
        mFlNotNet = findViewById(R.id.no_connection_ll);
        mDatas = new ArrayList<>();
        //设置头部和底部
        LoadHeaderView mLoadHeaderView = new LoadHeaderView(mContext);
        mTwinklingRefreshLayout.setHeaderView(mLoadHeaderView);
        LoadingView loadingView = new LoadingView(mContext);
        mTwinklingRefreshLayout.setBottomView(loadingView);
        // Pull-to-refresh closes its header on fixed delays rather than on the response: 500 ms
        // before the request, then 1500 ms more, so the header hides about two seconds after the
        // pull whatever the network does.
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                if (!FunctionUtils.checkNetworkInfo()) {
                    ToastManager.showEn("No connection");
                    // When offline, the header closes after 500 ms and the list is swapped for the
                    // no-connection panel; page and type are left unchanged.
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishRefreshing();
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                            mFlNotNet.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                } else {
                    // Refresh restarts at page 1 so the handler clears the old rows before adding
                    // new ones.
                    type = 1;
                    page = 1;
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            getNewsList(true, false);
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
                    ToastManager.showEn("No connection");
                    // When offline, only the footer is closed, and page is not advanced.
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                    }, 500);
                } else {
                    // Type 2 makes the handler call finishLoadmore. Page is advanced before the
                    // request, e.g. 1 becomes 2 and the posted runnable asks for page 2. The
                    // footer is closed by the handler, not here.
                    type = 2;
                    page++;
                    getNewsList(false, true);
                }
            }
        });
        //设置适配器
        adapter = new NewsGalleryAdapter(mContext, mDatas);
        // With this vertical LinearLayoutManager, the scroll-to-top check in setUserVisibleHint
        // takes its first branch.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);

        // Retrying from the panel shows the list again and requests with the current type and
        // page, which are not reset here.
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.checkNetworkInfo()) {
                    mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                    mFlNotNet.setVisibility(View.GONE);

                    getNewsList(false, false);
                } else {
                    ToastManager.showEn(getString(R.string.en_no_connection_t));
                }
            }
        });

        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mDatas directly, and the map keys read here are the ones the
                // response handler writes.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("detailId", mDatas.get(position).get("id"));
                intent.putExtra("title", mDatas.get(position).get("title"));
                intent.putExtra("image", mDatas.get(position).get("img"));
                intent.putExtra("url", mDatas.get(position).get("url"));
                // The same string resource is passed to AliCountUtils when the tab is shown.
                intent.putExtra("page", getString(R.string.count_news));
                startActivity(intent);
            }
        });
    }

    /**
     * Can run before onCreateViewLazy has built the views, hence the null checks on them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                // Marks that the fragment has been shown, which enables the analytics pause on a
                // later hide.
                index = 1;
                if (getActivity() != null) {
                    AliCountUtils.onFragmentResume(getActivity(), "page_2_news", "2.3.0.0", getString(R.string.count_news));
                }
                if (mTwinklingRefreshLayout != null && mFlNotNet != null) {
                    if (!FunctionUtils.checkNetworkInfo()) {
                        ToastManager.showEn(getString(R.string.en_no_connection_t));
                        mTwinklingRefreshLayout.setVisibility(View.GONE);
                        mFlNotNet.setVisibility(View.VISIBLE);
                        // When offline, the list stays hidden and no request is made.
                        return;
                    } else {
                        mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                        mFlNotNet.setVisibility(View.GONE);
                    }
                }
                // Each time the tab is shown, the list reloads from page 1.
                type = 1;
                page = 1;
                getNewsList(false, false);

                // With the vertical layout manager, canScrollVertically is true and the first
                // branch scrolls to the top. The second branch runs only for a manager that cannot
                // scroll vertically while the view can still scroll up.
                boolean canScrollVertically = mRecyclerView.getLayoutManager().canScrollVertically();
                boolean canScrollUp = mRecyclerView.canScrollVertically(-1);
                if (canScrollVertically) {
                    mRecyclerView.getLayoutManager().scrollToPosition(0);
                } else if (canScrollUp) {
                    mRecyclerView.scrollToPosition(0);
                }

            } else if (index != -1) {
                // A pause is reported only after an earlier show, since index is set to 1 then.
                if (getActivity() != null) {
                    AliCountUtils.onPause(getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param isHeaderRefresh 是否刷新
     * @param isFooterLoadMore 是否加载
     */
    private void getNewsList(boolean isHeaderRefresh, boolean isFooterLoadMore) {
        boolean dialogShown = false;
        //如果有网络,并且第一页显示加载动画
        if (page == 1 && isNeedDisplayProgressDialog && FunctionUtils.checkNetworkInfo() && !isHeaderRefresh && !isFooterLoadMore) {
            // The dialog and request timer start only for a plain first-page load, with the flag
            // set and the network up. The pull gestures show their own header or footer animation
            // instead.
            Activity activity = getActivity();
            if (activity != null && activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                // If the network has gone by the time this runnable runs, it switches to the
                // no-connection panel and stops the timer.
                baseActivity.showLoadingDialogNotCancel(new Runnable() {
                    @Override
                    public void run() {
                        //如果没有网络,就停止定时器
                        if (!FunctionUtils.checkNetworkInfo()) {
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                            mFlNotNet.setVisibility(View.VISIBLE);
                            stopRequestTimer();
                        }
                    }
                });
                // If this timer runnable fires, it closes the dialog, empties the list and shows
                // the no-connection panel. The handler calls stopRequestTimer when isRunning() is
                // true, so an earlier result prevents this.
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
        // The URL is built when the runnable runs, 300 ms later, so it uses the page value current
        // at that moment. Posted on the main looper, not on a view, as the tab may be shown before
        // its lazy view exists.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // This fragment's "KEY_REQUEST_URL" argument; the default news endpoint when none
                // was supplied.
                String listUrl = requestUrl != null ? requestUrl : IpandaApi.getNews;
                apiRequests.getEntityKeyValueRequest(News.class, AppUtils.getPath(listUrl, page), WHAT_NEWS_LIST);
            }
        }, 300);

    }

    /**
     * Receives the result of the request posted by getNewsList. msg.what is WHAT_NEWS_LIST on
     * success, and -1 and any other code are handled alike.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                //关闭加载对话框
                if (isNeedDisplayProgressDialog) {
                    // The dialog is dismissed whenever the flag is set, even after pull gestures
                    // that never opened it, and before the isRunning() check.
                    Activity activity = getActivity();
                    if (activity != null && activity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) activity;
                        baseActivity.dismissLoadDialog();
                    }
                }

                // Views are touched only when isRunning() is true; otherwise the result is
                // dropped.
                if (isRunning()) {
                    stopRequestTimer();
                    //加载控件重置
                    if (type == 2) {
                        // Load-more is finished here on success and failure alike, because
                        // onLoadMore never closes its footer.
                        mTwinklingRefreshLayout.finishLoadmore();
                    }
                    //是否成功
                    if (msg.what == WHAT_NEWS_LIST) {
                        News info = (News) msg.obj;
                        if (info == null || info.getList() == null || info.getList().size() == 0) {
                            // An empty or null result during load-more disables the footer,
                            // treating that page as the last. An empty refresh keeps the current
                            // rows.
                            if (type == 2) {
                                mTwinklingRefreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            // Any non-empty page re-enables load-more, so paging can resume after
                            // a refresh.
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            //清空
                            if (page == 1) {
                                // Page 1 replaces the rows and later pages append, e.g. two pages
                                // of 10 items give 20 rows.
                                if (mDatas != null && mDatas.size() != 0) {
                                    mDatas.clear();
                                }
                            }
                            //添加返回的数据
                            for (News.ListBean item : info.getList()) {
                                Map<String, String> map = new HashMap<>();
                                map.put("id", item.getItemId());
                                map.put("title", item.getItemTitle());
                                map.put("url",item.getItemUrl());
                                map.put("img", item.getItemLogoUrl());
                                map.put("date", item.getItemFocusDate());
                                mDatas.add(map);
                            }
                            adapter.notifyDataSetChanged();
                        }

                    } else if (msg.what == -1) {
                        // A failed refresh (type 1) empties the list, while a failed load-more
                        // keeps the rows already shown. Both then show the no-connection panel.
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
                // Any exception is logged and swallowed, leaving the views as they were at that
                // point.
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });
}
