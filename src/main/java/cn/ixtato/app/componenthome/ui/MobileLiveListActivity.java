/*
 * Shows a scrolling list of mobile live items fetched from the server, and opens a different
 * screen for each tapped item depending on its type. logicDispose either shows a no-network frame
 * or calls getLiveList, which posts the request; the handler in apiRequests then loads the first
 * flow group's items into mAdapter and keeps that group's title in module. Every screen opened
 * from a tap receives module, so it reflects the most recent response. logicDispose and the retry
 * frame use views and the adapter created in initView, so initView must run first.
 */
package cn.ixtato.app.componenthome.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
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
import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.MobileLiveListResponse;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;

import java.util.HashMap;

/**
 * 移动直播二级页
 */
@Route(path = "/live/mobilelivelist")
public class MobileLiveListActivity extends BaseActivity {
    /**
     * Request code passed to postEntityRequest and checked in the handler, so only the list
     * response updates the adapter.
     */
    private static final int WHAT_FUNPICLIST = 1;
    private ImageView ivBack;
    private TextView tvTitle;

    /**
     * Title of the first flow group in the last response; null until a response with a non-empty
     * flow arrives, and sent as "module" to every screen a tap opens.
     */
    private String module;
    private RecyclerView listRsv;
    /**
     * Created in initView with no data; rows appear only after the handler calls setData.
     */
    private BaseRecyclerAdapter<MobileLiveListResponse.DataBean> mAdapter;
    /**
     * Frame shown in place of the list when there is no connection; tapping it retries the
     * request.
     */
    private FrameLayout mFlNotNet;

    /**
     * Receives request results; the loading dialog shown by getLiveList is dismissed for every
     * message, whatever its what value.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                dismissLoadDialog();
                if (msg.what == WHAT_FUNPICLIST) {
                    MobileLiveListResponse response = (MobileLiveListResponse) msg.obj;

                    // Only the first flow entry is used; a null or empty flow leaves both the
                    // current rows and module unchanged, while a null getData() throws and falls
                    // into the catch below.
                    if (response != null && response.getData().getFlow() != null && response.getData()
                            .getFlow().size() > 0) {
                        module = response.getData().getFlow().get(0).getTitle();
                        mAdapter.setData(response.getData().getFlow().get(0).getList());
                    }
                }
            } catch (Exception e) {
                // Any failure, including a cast of msg.obj to the wrong type, is only logged, so
                // the list keeps its previous contents.
                LogUtil.LogE("handel error" + e.toString());
            }

        }
    });

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.live_activity_mobile_live_list);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.tv_commonback);
        tvTitle = findViewById(R.id.tv_commontitle);
        listRsv = findViewById(R.id.list_rcv);

        tvTitle.setText("移动直播");

        mFlNotNet = findViewById(R.id.home_fl_bt);
        mFlNotNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With still no connection a toast is shown and the frame stays; otherwise the
                // list is shown again before the request is repeated.
                if (!FunctionUtils.checkNetworkInfo()) {
                    ToastManager.showEn(getString(R.string.en_no_connection_t));
                } else {
                    listRsv.setVisibility(View.VISIBLE);
                    mFlNotNet.setVisibility(View.GONE);
                    getLiveList();
                }
            }
        });

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        listRsv.setLayoutManager(layoutManager);
        // Null initial data means the list starts empty and the row layout item_mobile_live is
        // bound per item in convert.
        mAdapter = new BaseRecyclerAdapter<MobileLiveListResponse.DataBean>(this, null, R.layout
                .item_mobile_live) {

            @Override
            protected void convert(BaseViewHolder helper, MobileLiveListResponse.DataBean item, int position) {
                try {
                    helper.setText(R.id.tv_content, item.getTitle());
                    // Type "1" rows show the live dot and the description in the date field, while
                    // type "2" rows hide the dot and show the time there instead.
                    if ("1".equals(item.getType())) {
                        helper.setVisible(R.id.iv_livedot, true);
                        helper.setText(R.id.tv_date, item.getDes());
                    } else if ("2".equals(item.getType())) {
                        helper.setVisible(R.id.iv_livedot, false);
                        helper.setText(R.id.tv_date, item.getTime());
                    }

                    // The same placeholder image is shown while loading and when loading fails.
                    Glide.with(mContext).load(item.getImage()).placeholder(R.drawable.placeholder_img)
                            .error(R.drawable.placeholder_img).into((ImageView) helper.getView(R.id.iv_big_img));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mAdapter.openLoadAnimation(false);
        mAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rapid repeated taps are ignored, so the target screen is not opened twice.
                if (!FunctionUtils.isFastDoubleClick()) {
                    try {
                        Context context = MobileLiveListActivity.this;
                        MobileLiveListResponse.DataBean item = mAdapter.getItem(position);
                        String title = item.getTitle();
                        String id = item.getId();
                        String url = item.getUrl();
                        String image = item.getImage();
                        String contentType = item.getType();

                        // The item's type string selects the destination; a type outside "1" to
                        // "8" matches no branch and the tap does nothing.
                        if ("1".equals(contentType)) {
                            //直播，按stype区分播放方式
                            int stype = 0;
                            // A stype that is null or not a number stays 0, which matches none of
                            // the branches below, so such a live item opens nothing.
                            try {
                                stype = Integer.parseInt(item.getStype());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            LogUtil.LogE("首页楼层stype：" + stype);
                            PlayDoInfo playDoInfo = new PlayDoInfo();
                            playDoInfo.setVid(id);
                            playDoInfo.setTitle(title);
                            playDoInfo.setImage(image);
                            playDoInfo.setModule(module);
                            // Only stype 1 copies the stream URL into playDoInfo; stype 2 opens
                            // the "/live/live" route with a slide-down animation, and stype 3
                            // opens LiveFullPlayActivity, both without the URL.
                            if (stype == 1) {
                                //移动直播
                                playDoInfo.setUrl(url);
                                Intent intent = new Intent(context, MobileLivePlayActivity.class);
                                intent.putExtra("live", playDoInfo);
                                context.startActivity(intent);
                            } else if (stype == 2) {
                                //网络直播
                                ActivityOptionsCompat compat = ActivityOptionsCompat
                                        .makeCustomAnimation(MobileLiveListActivity.this,
                                                R.anim.slide_down_in, 0);
                                ARouter.getInstance().build("/live/live")
                                        .withSerializable("live", playDoInfo)
                                        .withOptionsCompat(compat)
                                        .navigation();
                            } else if (stype == 3) {
                                //全屏地址播放
                                Intent intent = new Intent(context, LiveFullPlayActivity.class);
                                intent.putExtra("live", playDoInfo);
                                context.startActivity(intent);
                            }

                        } else if ("2".equals(contentType)) {
                            //播放点播视频
                            PlayDoInfo playDoInfo = new PlayDoInfo();
                            playDoInfo.setVid(id);
                            playDoInfo.setTitle(title);
                            playDoInfo.setImage(image);
                            // Type "2" passes the id as vid with video type 1, while type "3"
                            // below passes it through setVideosId with video type 2; both go to
                            // the same "/live/play" route under the "play" key.
                            playDoInfo.setVideoType(1);
                            playDoInfo.setModule(module);
                            ActivityOptionsCompat compat = ActivityOptionsCompat
                                    .makeCustomAnimation(context, R.anim.slide_down_in, 0);
                            ARouter.getInstance().build("/live/play")
                                    .withSerializable("play", playDoInfo)
                                    .withOptionsCompat(compat)
                                    .navigation();
                        } else if ("3".equals(contentType)) {
                            //播放点播视频
                            PlayDoInfo playDoInfo = new PlayDoInfo();
                            playDoInfo.setVideosId(id);
                            playDoInfo.setTitle(title);
                            playDoInfo.setImage(image);
                            playDoInfo.setVideoType(2);
                            playDoInfo.setModule(module);
                            ActivityOptionsCompat compat = ActivityOptionsCompat
                                    .makeCustomAnimation(context, R.anim.slide_down_in, 0);
                            ARouter.getInstance().build("/live/play")
                                    .withSerializable("play", playDoInfo)
                                    .withOptionsCompat(compat)
                                    .navigation();
                        } else if ("4".equals(contentType)) {
                            //打开H5活动界面 H5Activity
                            Intent intent = new Intent(context, H5Activity.class);
                            // Types "4" and "7" both open H5Activity with the same url, title and
                            // module extras.
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            intent.putExtra("module", module);
                            context.startActivity(intent);
                        } else if ("5".equals(contentType)) {
                            //打开H5/活动界面 WebViewActivity
                            Intent intent = new Intent(context, WebViewActivity.class);
                            // Unlike H5Activity, WebViewActivity also receives the item id as
                            // detailId and the image.
                            intent.putExtra("detailId", id);
                            intent.putExtra("title", title);
                            intent.putExtra("image", image);
                            intent.putExtra("module", module);
                            intent.putExtra("url", url);
                            context.startActivity(intent);
                        } else if ("6".equals(contentType)) {
                            //跳转到趣图的详情界面
                            ARouter.getInstance().build("/live/funpicdetail")
                                    .withString("album_id", id)
                                    .withString("title", title)
                                    .withString("module", module)
                                    .navigation();
                        } else if ("7".equals(contentType)) {
                            //直接打开url地址 H5Activity
                            Intent intent = new Intent(context, H5Activity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", title);
                            intent.putExtra("module", module);
                            context.startActivity(intent);
                        } else if ("8".equals(contentType)) {
                            //根据标题搜索内容
                            ARouter.getInstance().build("/live/search")
                                    .withString("key", title)
                                    .withBoolean("isFromHome", true)
                                    .withString("module", module)
                                    .navigation();
                        }
                    } catch (Exception e) {
                        // Any exception while reading the item or launching a screen is printed,
                        // and the tap then has no effect.
                        e.printStackTrace();
                    }
                }
            }
        });
        listRsv.setAdapter(mAdapter);
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap in quick succession is ignored, so onFinish runs once.
                if (FunctionUtils.isFastDoubleClick()) {
                    return;
                }
                onFinish();
            }
        });
    }

    @Override
    public void logicDispose() {
        // Without a connection, the retry frame replaces the list and no request is sent; a tap on
        // the frame later calls getLiveList.
        if (!FunctionUtils.checkNetworkInfo()) {
            mFlNotNet.setVisibility(View.VISIBLE);
            listRsv.setVisibility(View.GONE);
        } else {
            getLiveList();
        }
    }

    private void getLiveList() {
        // The dialog stays up until the handler runs, because that is the only place it is
        // dismissed.
        showLoadingDialog();
        HashMap<String, Object> reqMap = new HashMap<>();
        // The action code and the "moveVideo/v201" path select the service; the reply is parsed
        // into MobileLiveListResponse and delivered to the handler with WHAT_FUNPICLIST.
        reqMap.put("action", "svc30021");
        apiRequests.postEntityRequest(MobileLiveListResponse.class,
                reqMap, "moveVideo/v201", WHAT_FUNPICLIST);
    }
}
