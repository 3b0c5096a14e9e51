/*
 * Shows a paged list of broadcast items fetched from the server, with an offline panel and a
 * tap-through to a web page. initView builds the list adapter and the retry panel, listener wires
 * the back button and item clicks, and logicDispose starts the first load or shows the panel when
 * offline. Every load goes through getBroadcastList, whose reply comes back to the shared
 * ApiRequests callback, which feeds mAdapter and advances page. listener and logicDispose use
 * views and the adapter created in initView, so initView must run before them.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.LiveConstans;
import cn.ixtato.app.componenthome.bean.PandaBroadcastInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;

import java.util.HashMap;
import java.util.List;

@Route(path = "/live/pandabroadcast")
public class PandaBroadcastActivity extends BaseActivity {

    /**
     * Single reply handler for every request this screen posts; the request code in msg.what (or
     * msg.whatTag on failure) tells which request answered.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // Runs for every reply, including load-more requests that never showed the dialog.
                dismissLoadDialog();
                if (msg.what == WHAT_PANDA_BROAD) {
                    PandaBroadcastInfo broadcastInfo = (PandaBroadcastInfo) msg.obj;
                    // Only the status string "4000" counts as success; a null status throws here
                    // and is swallowed by the catch below.
                    if (broadcastInfo.getStatus().equals("4000")) {
                        data = broadcastInfo.getData().getList();
                        mAdapter.notifyDataChangeAfterLoadMore(data, broadcastInfo.getData().getTotal());
                        // page only advances after a successful page: the first load asks for page
                        // 1, and on success the next load-more asks for page 2.
                        page++;
                    } else {
                        // Any other status leaves page unchanged, so the next load-more asks for
                        // the same page again.
                        mAdapter.notifyDataChangeAfterLoadMore(true);
                    }
                } else {
                    // A what of -1 marks a failed request, and whatTag carries the request code it
                    // was posted with.
                    if (msg.what == -1)
                        if (msg.whatTag == WHAT_PANDA_BROAD) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataChangeAfterLoadMore(true);
                            }
                        }
                }

            } catch (Exception e) {
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    private static final int WHAT_PANDA_BROAD = 1;
    /**
     * One-based number of the next page to request.
     */
    private int page = 1;
    private RecyclerView srvPandaBC;
    private BaseRecyclerAdapter<PandaBroadcastInfo.DataBean.ListBean> mAdapter;
    /**
     * Holds only the most recent page's list, replaced on each successful reply; null until the
     * first one arrives.
     */
    private List<PandaBroadcastInfo.DataBean.ListBean> data;

    private TextView tvTitle;
    private ImageView ivBack;

    private FrameLayout mFlNotNet;
    private String module;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.activity_panda_broadcast);
    }

    @Override
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.tv_commonback);
        tvTitle = (TextView) findViewById(R.id.tv_commontitle);
        srvPandaBC = (RecyclerView) findViewById(R.id.srv_panda_cast);

        tvTitle.setText("熊猫播报");

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        srvPandaBC.setLayoutManager(layoutManager);

        // Built while data is still unloaded; rows arrive later through
        // notifyDataChangeAfterLoadMore in the reply handler.
        mAdapter = new MyBaseRecyclerAdapter<PandaBroadcastInfo.DataBean.ListBean>(
                PandaBroadcastActivity.this, data, R.layout.item_panda_broadcast) {
            @Override
            protected void convert(BaseViewHolder helper, PandaBroadcastInfo.DataBean.ListBean item, int position) {
                try {
                    helper.setText(R.id.tv_content, item.getTitle());
                    // Focus date is rendered with a two-digit year, day last.
                    helper.setText(R.id.tv_time, FunctionUtils.convertDate(item.getFocus_date(), "yy-MM-dd"));
                    // The same placeholder image is used both while loading and when the picture
                    // fails.
                    Glide.with(mContext)
                            .load(item.getPicurl())
                            .asBitmap()
                            .dontAnimate()
                            .placeholder(R.drawable.placeholder_img)
                            .error(R.drawable.placeholder_img)
                            .into((ImageView) helper.getView(R.id.iv_img));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        /*动画是否开启*/
        mAdapter.openLoadAnimation(false);
        /**是否开启模拟加载更多*/
        mAdapter.openLoadingMore(true);
        mAdapter.openLoadingMore(true);
        /***加载更多时候 回调函数*/
        mAdapter.setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more requests show no loading dialog; the list's own footer indicates
                // progress.
                getBroadcastList(false);
            }
        });

        srvPandaBC.setAdapter(mAdapter);

        // module is only passed on to the detail page; it stays null when the extra is absent.
        if (getIntent() != null && getIntent().getStringExtra("module") != null) {
            module = getIntent().getStringExtra("module");
        }

        mFlNotNet = (FrameLayout) findViewById(R.id.home_fl_bt);
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the offline panel retries: if still offline only a toast appears,
                // otherwise the list is shown again and reloaded from the current page with a
                // dialog.
                if (!FunctionUtils.checkNetworkInfo()) {
                    ToastManager.showEn(getString(R.string.en_no_connection_t));
                } else {
                    srvPandaBC.setVisibility(View.VISIBLE);
                    mFlNotNet.setVisibility(View.GONE);
                    getBroadcastList(true);
                }
            }
        });
    }

    private void getBroadcastList(boolean showloading) {
        if (showloading) {
            showLoadingDialog();
        }
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("type", "2");//熊猫播报为2
        // page is read at call time, so two calls before a reply both request the same page.
        reqMap.put("page", String.valueOf(page));
        // Fixed page size of ten items per request.
        reqMap.put("pageSize", "10");
        reqMap.put("action", LiveConstans.ACTION_FUNPIC);
        apiRequests.postEntityRequest(PandaBroadcastInfo.class, reqMap, LiveConstans.PHOTO_LIST, WHAT_PANDA_BROAD);
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFinish();
            }
        });

        // Needs mAdapter from initView; position indexes the adapter's data list directly.
        mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            //此处的position是基于数据的position
            @Override
            public void onItemClick(View view, int position) {
                // Ignores a second tap arriving too soon, so one tap opens one page.
                if (!FunctionUtils.isFastDoubleClick()) {
                    try {
                        PandaBroadcastInfo.DataBean.ListBean listBean = mAdapter.getData().get(position);

                        Intent intent = new Intent(PandaBroadcastActivity.this, WebViewActivity.class);
                        intent.putExtra("detailId", listBean.getId());
                        intent.putExtra("url", listBean.getUrl());
                        intent.putExtra("title", listBean.getTitle());
                        intent.putExtra("image", listBean.getPicurl());
                        intent.putExtra("module", module);
                        skipPage(intent, false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void logicDispose() {
        // When offline at start, no request is made and the retry panel replaces the list.
        if (!FunctionUtils.checkNetworkInfo()) {
            mFlNotNet.setVisibility(View.VISIBLE);
            srvPandaBC.setVisibility(View.GONE);
        } else {
            getBroadcastList(true);
        }
    }
}
