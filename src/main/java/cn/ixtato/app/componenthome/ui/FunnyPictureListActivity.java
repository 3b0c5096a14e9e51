/*
 * Shows a paged list of photo albums fetched from the server. getPicList posts a request for the
 * current page, ten items at a time. The apiRequests handler appends each successful page to the
 * adapter. It then either advances page or, once the adapter holds the reported total, drops the
 * load-more listener. Reaching the end of the list calls getPicList again without the loading
 * dialog. Without a network the list is hidden behind a retry frame, and tapping that frame
 * reloads. Tapping an album opens /live/funpicdetail through ARouter with its album id, its title
 * and the module extra.
 */
package cn.ixtato.app.componenthome.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.adapter.AdapterFunPicList;
import cn.ixtato.app.componenthome.base.LiveConstans;
import cn.ixtato.app.componenthome.bean.FunPicInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.HashMap;
import java.util.List;

/**
 * 高清趣图代码
 */
@Route(path = "/live/funnypicture")
public class FunnyPictureListActivity extends BaseActivity {
    private SuperRecyclerView srvFunPic;
    private AdapterFunPicList mAdapter;
    private static final int WHAT_FUNPICLIST = 1;
    /**
     * The next page to request, starting at 1; it moves on only after a successful page that
     * leaves the list incomplete, so a failed page is asked for again.
     */
    private int page = 1;
    /**
     * Holds the last page received; it is still null when it is handed to the adapter in initView.
     */
    private List<FunPicInfo.DataBeanX.DataBean> data;
    private FrameLayout mFlNotNet;
    /**
     * Taken from the "module" extra when present and passed on to the detail screen; otherwise it
     * stays null.
     */
    private String module;

    private ImageView ivBack;
    private TextView tvTitle;

    /**
     * Every response arrives here; the loading dialog is dismissed first for any message, failures
     * included.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                FunnyPictureListActivity.this.dismissLoadDialog();
                if (msg.what == WHAT_FUNPICLIST) {
                    FunPicInfo info = (FunPicInfo) msg.obj;
                    if (info != null) {
                        // Only status "4000" with non-null data adds items; any other response is
                        // dropped without moving page.
                        if (TextUtils.equals(info.getStatus(), "4000")) {
                            if (info.getData() != null) {
                                data = info.getData().getData();
                                if (data != null) {
                                    mAdapter.addData(data);
                                    // Example with a total of 25: after page 1 the adapter holds
                                    // 10, so page becomes 2; after page 2 it holds 20, so page
                                    // becomes 3; after page 3 it holds 25, equal to the total, so
                                    // load-more stops. The check is exact equality, so a count
                                    // that passes the total keeps loading.
                                    if (mAdapter.getData().size() == info.getData().getTotal()) { // 数据已加载完全，停止加载更多
                                        srvFunPic.removeMoreListener();
                                    } else {
                                        page++;
                                    }
                                }
                            }
                        }
                    }
                } else if (msg.what == -1) {
                    // A failed request adds nothing and leaves page unchanged. Only WHAT_FUNPICLIST notifies
                    // the adapter.
                    if (msg.whatTag == WHAT_FUNPICLIST && mAdapter != null) {
                        mAdapter.notifyDataChangeAfterLoadMore(true);
                    }
                }
            } catch (Exception e) {
                // Any exception while handling is logged and swallowed, so it never reaches the
                // activity.
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_funny_picture_list);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.tv_commonback);
        tvTitle = (TextView) findViewById(R.id.tv_commontitle);
        srvFunPic = (SuperRecyclerView) findViewById(R.id.srv_fun_pic);
        tvTitle.setText("高清趣图");

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);

        srvFunPic.setLayoutManager(layoutManager);
        // The adapter starts from the null data list and is filled later through addData.
        mAdapter = new AdapterFunPicList(FunnyPictureListActivity.this, data, R.layout.item_fun_pic);
        /**
         * 不需要插入动画了
         */
        mAdapter.openLoadAnimation(false);
        //开启上拉加载更多
        mAdapter.openLoadingMore(true);
        srvFunPic.setLoadingMore(true);
        // Scrolling to the end fetches the next page without the loading dialog.
        srvFunPic.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                getPicList(false);
            }
        });
        srvFunPic.setAdapter(mAdapter);

        if (getIntent() != null) {
            if (getIntent().getStringExtra("module") != null) {
                module = getIntent().getStringExtra("module");
            }
        }

        mFlNotNet = (FrameLayout) findViewById(R.id.home_fl_bt);
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry frame checks the network again; only with a connection does it show
                // the list and reload with the dialog.
                if (!FunctionUtils.checkNetworkInfo()) {
                    ToastManager.showEn(getString(R.string.en_no_connection_t));
                } else {
                    srvFunPic.setVisibility(View.VISIBLE);
                    mFlNotNet.setVisibility(View.GONE);
                    getPicList(true);
                }
            }
        });
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFinish();
            }
        });
        mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // A bad position or entry throws inside the try and is only printed.
                    FunPicInfo.DataBeanX.DataBean dataBean = (FunPicInfo.DataBeanX.DataBean) mAdapter.getData().get(position);
                    ARouter.getInstance().build("/live/funpicdetail")
                            .withString("album_id", dataBean.getPhoto_album_id())
                            .withString("module", module)
                            .withString("title", dataBean.getPhoto_album_title())
                            .navigation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void logicDispose() {
        // First load: with no network only the retry frame is shown and nothing is requested.
        if (!FunctionUtils.checkNetworkInfo()) {
            mFlNotNet.setVisibility(View.VISIBLE);
            srvFunPic.setVisibility(View.GONE);
        } else {
            getPicList(true);

        }
    }

    private void getPicList(boolean showloading) {
        if (showloading)
            showLoadingDialog();
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("type", "1");
        // page and pageSize are sent as strings; pageSize fixes each page at 10 items.
        reqMap.put("page", String.valueOf(page));
        reqMap.put("pageSize", "10");
        reqMap.put("action", LiveConstans.ACTION_FUNPIC);
        // The response is parsed into FunPicInfo and delivered to the handler above with what set
        // to WHAT_FUNPICLIST.
        apiRequests.postEntityRequest(FunPicInfo.class, reqMap, LiveConstans.PHOTO_LIST, WHAT_FUNPICLIST);
    }
}
