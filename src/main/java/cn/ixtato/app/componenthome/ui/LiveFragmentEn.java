/*
 * Shows a list of live streams fetched from requestUrl and reveals it five items at a time. When
 * the fragment becomes visible, or the no-connection panel is tapped with network available,
 * getLiveList posts a request. The apiRequests handler then stores the full result in
 * serverResponseData and copies the first page into displayData, which the inline RecyclerView
 * adapter binds. Pull-to-refresh sends the request again, while load-more sends nothing and slices
 * the next five items from the cached server list. Failures and timeouts hide the refresh layout
 * and show the no-connection panel, and tapping a row opens LivePlayActivity for that stream.
 */
package cn.ixtato.app.componenthome.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.widget.LoadHeaderView;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.MobileLiveListResponse;
import cn.ixtato.app.componenthome.en.activity.LivePlayActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveFragmentEn extends LazyFragment {

    /**
     * Argument key under which newInstance stores the tab index; nothing in this class reads it
     * back from the arguments.
     */
    public static final String INTENT_INT_INDEX = "index";
    /**
     * Passed as the message what when the request is sent, and matched in the handler to recognise
     * the live-list response.
     */
    private static final int WHAT_LIVE = 1;
    /**
     * Panel shown in place of the refresh layout when there is no network, a request fails or the
     * request timer fires; tapping it retries.
     */
    private LinearLayout mFlNotNet;
    /**
     * Full list from the last non-empty response, which load-more pages through in steps of five;
     * null until the first such response arrives.
     */
    private ArrayList<MobileLiveListResponse.LiveEnBean> serverResponseData;
    /**
     * The prefix of serverResponseData that the adapter binds. It is created in onCreateViewLazy,
     * so the handler and the timeout code depend on the view having been built.
     */
    private ArrayList<MobileLiveListResponse.LiveEnBean> displayData;
    private RecyclerView.Adapter<ViewHolder> mAdapter;
    private TwinklingRefreshLayout mTwinklingRefreshLayout;
    /**
     * Set on each visible request so the next successful response gives the list a zero-distance
     * scroll, after which it is cleared.
     */
    private boolean isTapNavi = false;
    /**
     * Zero-based page of five: page n covers serverResponseData indices 5n to 5n+4. It is reset to
     * 0 before every fresh request.
     */
    private int pageNumber = 0;
    /**
     * Stays -1 until the fragment first becomes visible, so hiding a fragment that was never shown
     * does not report a pause to AliCountUtils.
     */
    private int index = -1;
    private RecyclerView recyclerView;
    /**
     * Receives every response and error for requests sent through apiRequests, and runs the whole
     * update inside one try so a bad message cannot escape the callback.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // The loading dialog is closed before the isRunning check, so it is dismissed even
                // when the result itself is then dropped.
                if (isNeedDisplayProgressDialog && getActivity() != null && getActivity() instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    activity.dismissLoadDialog();
                }
                if (!isRunning()) {
                    return;
                }
                // Cancels the timeout started in getLiveList, so its fallback does not wipe the
                // list after a response has already arrived.
                stopRequestTimer();
                switch (msg.what) {
                    case WHAT_LIVE:
                        MobileLiveListResponse liveListResponse = (MobileLiveListResponse) msg.obj;
                        if (liveListResponse != null && liveListResponse.list != null && liveListResponse.list.size() > 0) {
                            // A non-empty response replaces the whole list and display restarts at
                            // the first five items, with load-more on again. With 12 items, 5 are
                            // shown and the rest come from load-more. A null or empty response
                            // leaves the current list and views unchanged.
                            serverResponseData = liveListResponse.list;
                            displayData.clear();
                            int size = serverResponseData.size();
                            if(size>5){
                                displayData.addAll(serverResponseData.subList(0, 5));
                            }else{
                                displayData.addAll(serverResponseData);
                            }
                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                            mAdapter.notifyDataSetChanged();
                            if (isTapNavi) {
                                recyclerView.smoothScrollBy(0, 0);
                                isTapNavi = false;
                            }
                        }
                        break;
                    // A what of -1 is treated as a failed load: both lists are emptied, the
                    // adapter is told, and the no-connection panel replaces the list.
                    case -1:
                        if (serverResponseData != null && serverResponseData.size() > 0) {
                            serverResponseData.clear();
                        }
                        if (displayData != null && displayData.size() > 0) {
                            displayData.clear();
                        }
                        // Notifying the adapter after the clears keeps the RecyclerView from
                        // holding positions that no longer exist in displayData.
                        if(serverResponseData==null||serverResponseData.size()<=0){
                            try {
                                displayData.clear();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try {
                                mAdapter.notifyDataSetChanged();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        mTwinklingRefreshLayout.setVisibility(View.GONE);
                        mFlNotNet.setVisibility(View.VISIBLE);
                        break;
                    // Any other what also shows the no-connection panel but leaves both lists and
                    // the adapter as they were.
                    default:
                        mTwinklingRefreshLayout.setVisibility(View.GONE);
                        mFlNotNet.setVisibility(View.VISIBLE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });


    /**
     * Packs the index, lazy-load flag, request URL and progress-dialog flag into the arguments
     * bundle. Callers use this rather than the constructor, because Android requires arguments to
     * be set before the fragment is attached.
     */
    public static LiveFragmentEn newInstance(int index,boolean isLazyLoad,String requestUrl, boolean displayProgressBar) {
        Bundle bundle = new Bundle();
        bundle.putInt(INTENT_INT_INDEX, index);
        bundle.putBoolean("intent_boolean_lazyLoad",isLazyLoad);
        bundle.putString("KEY_REQUEST_URL", requestUrl);
        bundle.putBoolean("KEY_DISPLAY_PROGRESSBAR", displayProgressBar);

        LiveFragmentEn newFragment = new LiveFragmentEn();
        newFragment.setArguments(bundle);
        return newFragment;
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        try {
            setContentView(R.layout.activity_livelist_en);

            recyclerView = (RecyclerView) findViewById(R.id.list_rcv);
            mFlNotNet = (LinearLayout) findViewById(R.id.no_connection_ll);
            mTwinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.ptr_frame);
            // Must run after mTwinklingRefreshLayout is assigned, since initPtrFrame configures
            // that view directly.
            initPtrFrame();
            mFlNotNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without network the panel stays and a toast appears. With network the list
                    // is shown and page 0 is requested with isRefresh false, so the loading dialog
                    // and timer may start.
                    if(!FunctionUtils.checkNetworkInfo()) {
                        mTwinklingRefreshLayout.setVisibility(View.GONE);
                        mFlNotNet.setVisibility(View.VISIBLE);
                        ToastManager.showEn(getString(R.string.en_no_connection_t));
                    }else{
                        mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                        mFlNotNet.setVisibility(View.GONE);
                        pageNumber = 0;
                        getLiveList(false);
                    }
                }
            });

            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            // displayData must exist before the adapter is built, since getItemCount reads its
            // size on the first layout.
            displayData = new ArrayList<>();
            mAdapter = new RecyclerView.Adapter<ViewHolder>() {
                @NonNull
                @Override
                public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new ViewHolder(inflater.inflate(
                            R.layout.item_live_en,parent,false));
                }

                @Override
                public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                    final MobileLiveListResponse.LiveEnBean item = displayData.get(position);
                    View itemView = holder.itemView;
                    // The tag marks views already scaled by AutoViewUtils, so recycled holders are
                    // not scaled again on later binds.
                    if (itemView.getTag() == null) {
                        AutoViewUtils.auto(itemView);
                        itemView.setTag("AutoView");
                    }

                    // Visibility is set in both branches because holders are recycled, and a title
                    // hidden for one item must reappear for the next.
                    if (TextUtils.isEmpty(item.title)) {
                        holder.title.setVisibility(View.GONE);
                    } else {
                        holder.title.setVisibility(View.VISIBLE);
                        holder.title.setText(item.title);
                    }

                    if (TextUtils.isEmpty(item.des)) {
                        holder.lable.setVisibility(View.GONE);
                    } else {
                        holder.lable.setVisibility(View.VISIBLE);
                        holder.lable.setText(item.des);
                    }
                    // loadImgae chooses a GIF or static load from the URL suffix and does nothing
                    // for an empty URL.
                    loadImgae(holder.imageView,item.image);
                    // item is captured as final, so each click opens LivePlayActivity with that
                    // row's id, title, image and url in a PlayDoInfo under "live", plus page
                    // "Live" and isLive true.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getContext();
                            PlayDoInfo playDoInfo = new PlayDoInfo();
                            playDoInfo.setVid(item.id);
                            playDoInfo.setTitle(item.title);
                            playDoInfo.setImage(item.image);
                            playDoInfo.setUrl(item.url);
                            Intent intent = new Intent(getContext(),
                                    LivePlayActivity.class);
                            intent.putExtra("live", playDoInfo);
                            intent.putExtra("page", "Live");
                            intent.putExtra("isLive", true);
                            getContext().startActivity(intent);
                        }

                    });
                }

                @Override
                public int getItemCount() {
                    return displayData.size();
                }


            };
            recyclerView.setAdapter(mAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Glide image requests pause while the list moves and resume when the scroll state returns
        // to 0, the idle state, which keeps scrolling smooth.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    if (newState == 0) {
                        Glide.with((Activity)getMyActivity()).resumeRequests();
                    } else {
                        Glide.with((Activity)getMyActivity()).pauseRequests();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                index = 1;
                if(getActivity()!=null){
                    AliCountUtils.onFragmentResume(getActivity(), "page_2_live", "2.1.0.0",getString(R.string.count_live));
                }
                if (!FunctionUtils.checkNetworkInfo()) {
                    ToastManager.showEn(getString(R.string.en_no_connection_t));
                    mFlNotNet.setVisibility(View.VISIBLE);
                    mTwinklingRefreshLayout.setVisibility(View.GONE);
                } else {
                    mFlNotNet.setVisibility(View.GONE);
                    mTwinklingRefreshLayout.setVisibility(View.VISIBLE);
                    pageNumber = 0;
                    // Marks this load as coming from a visibility change, so the handler nudges
                    // the list once the data arrives.
                    isTapNavi = true;
                    getLiveList(false);
                    // A vertical LinearLayoutManager reports it can scroll vertically, so the
                    // first branch handles this list. The RecyclerView fallback is only reached
                    // for a layout manager that cannot.
                    boolean layoutCanScroll = recyclerView.getLayoutManager().canScrollVertically();
                    boolean canScrollVertically = recyclerView.canScrollVertically(-1);
                    if(layoutCanScroll) {
                        recyclerView.getLayoutManager().scrollToPosition(0);
                    }else if(canScrollVertically){
                        recyclerView.scrollToPosition(0);
                    }
                }
            } else {
                if (index!=-1 && getActivity() != null) {
                    AliCountUtils.onPause(getActivity());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Installs the custom header and footer views and the refresh listener. Both refresh and
     * load-more check the network first and use posted delays to keep their spinners visible for a
     * while.
     */
    private void initPtrFrame() {
        LoadHeaderView mLoadHeaderView = new LoadHeaderView(getContext());
        mTwinklingRefreshLayout.setHeaderView(mLoadHeaderView);
        mTwinklingRefreshLayout.setEnableLoadmore(true);
        LoadingView loadingView = new LoadingView(getContext());
        mTwinklingRefreshLayout.setBottomView(loadingView);
        mTwinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (!FunctionUtils.checkNetworkInfo()) {
                    ToastManager.showEn("No connection");
                    // Without network the header spins for 500 ms, then closes, and the
                    // no-connection panel replaces the list.
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishRefreshing();
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                            mFlNotNet.setVisibility(View.VISIBLE);
                        }
                    }, 500);

                } else {
                    // With network, after 500 ms page 0 is requested with isRefresh true, so no
                    // loading dialog appears. The header is closed 1500 ms later whether or not
                    // the response has arrived.
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNumber = 0;
                            getLiveList(true);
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
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (!FunctionUtils.checkNetworkInfo()) {
                    ToastManager.showEn("No connection");
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishLoadmore();
                        }
                    }, 500);
                } else {
                    mTwinklingRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTwinklingRefreshLayout.finishLoadmore();
                            mTwinklingRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Example with 12 items: pageNumber goes to 1, giving
                                        // range 5 to 10 and 10 shown, so load-more stays on. Next
                                        // it goes to 2, giving range 10 to 12 and 12 shown, and
                                        // since 12 >= 12 load-more is turned off.
                                        pageNumber++;
                                        int total = serverResponseData.size();
                                        int fromIndex = pageNumber * 5;
                                        int toIndex = (fromIndex + 5)>=total?total:(fromIndex + 5);
                                        List<MobileLiveListResponse.LiveEnBean> subList = serverResponseData.subList(fromIndex, toIndex);
                                        displayData.addAll(subList);
                                        mAdapter.notifyDataSetChanged();
                                        if(displayData.size()>=total){
                                            mTwinklingRefreshLayout.setEnableLoadmore(false);
                                        }else{
                                            mTwinklingRefreshLayout.setEnableLoadmore(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        pageNumber--;
                                    }
                                }
                            }, 500);
                        }
                    }, 1500);
                }
            }
        });
    }

    /**
     * Sends the live-list request only when requestUrl is non-empty. A non-refresh call with
     * isNeedDisplayProgressDialog set and the network up also shows a non-cancelable dialog and
     * starts a timeout.
     */
    private void getLiveList(final boolean isRefresh) {
        if (!TextUtils.isEmpty(requestUrl)) {
            if (isNeedDisplayProgressDialog && FunctionUtils.checkNetworkInfo() && !isRefresh && getActivity() != null && getActivity() instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) getActivity();
                // If this runnable finds no network, it shows the no-connection panel and stops
                // the request timer so the timeout fallback does not also run.
                activity.showLoadingDialogNotCancel(new Runnable() {
                    @Override
                    public void run(){
                        if(!FunctionUtils.checkNetworkInfo()) {
                            mTwinklingRefreshLayout.setVisibility(View.GONE);
                            mFlNotNet.setVisibility(View.VISIBLE);
                            stopRequestTimer();
                        }
                    }
                });

                // Timeout fallback for when no response reaches the handler's stopRequestTimer in
                // time. It closes the dialog, empties both lists, refreshes the adapter and shows
                // the no-connection panel, the same result as a what of -1.
                startRequestTimer(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && getActivity() instanceof BaseActivity) {
                            BaseActivity activity = (BaseActivity) getActivity();
                            activity.dismissLoadDialog();
                        }

                        if(serverResponseData!=null&&serverResponseData.size()>0){
                            serverResponseData.clear();
                        }
                        if(displayData!=null&&displayData.size()>0){
                            displayData.clear();
                        }
                        if(serverResponseData==null||serverResponseData.size()<=0){
                            try {
                                displayData.clear();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try {
                                mAdapter.notifyDataSetChanged();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        mTwinklingRefreshLayout.setVisibility(View.GONE);
                        mFlNotNet.setVisibility(View.VISIBLE);
                    }
                });
            }

            // The request goes out 300 ms later through the refresh layout's handler, and its
            // result comes back to apiRequests tagged WHAT_LIVE.
            mTwinklingRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> apiParams = new HashMap<>();
                    apiParams.put("action", "svc30021");
                    apiRequests.getEntityKeyValueRequest(MobileLiveListResponse.class, requestUrl, WHAT_LIVE);
                }
            }, 300);
        }
    }


    @Override
    public boolean onKeyDownBack() {
        return true;
    }


    /**
     * URLs ending in .gif, case-insensitive, load as animated GIFs with source disk caching and a
     * center crop. Other URLs load with no fade animation. Both kinds show the placeholder while
     * loading and on error.
     */
    public static void loadImgae(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.toLowerCase().endsWith(".gif")) {
                Glide.with(imageView.getContext()).load(url).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.placeholder_img)
                        .error(R.drawable.placeholder_img)
                        .centerCrop()
                        .into(imageView);
            } else {
                Glide.with(imageView.getContext()).load(url)
                        .placeholder(R.drawable.placeholder_img)
                        .error(R.drawable.placeholder_img)
                        .dontAnimate()
                        .into(imageView);
            }
        }
    }


    /**
     * Looks up the title, label and image views once per inflated row, so binding does not search
     * the view tree again. It is an inner class, so each holder keeps a reference to the fragment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView lable;
        public ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            lable = (TextView) view.findViewById(R.id.tv_lable);
            imageView = (ImageView) view.findViewById(R.id.iv);
        }
    }


}
