/*
 * Shows a pull-to-refresh list of "floor" cards that a Tangram engine renders from a JSON floor
 * description. On creation, or when the fragment becomes visible while a network is available, it
 * first renders the cached floor JSON from shared preferences, or a bundled asset when that cache
 * is empty. It then posts a request carrying the cached timestamp: a "4000" reply is cached and
 * re-rendered, and a "2000" reply leaves the list unchanged. Without a network, a retry panel
 * replaces the content. open() and close() swap the cells of the first type-9 card between the
 * clickMore cells and its original cells, using jiuGongGeIndex, newBcs and oldBcs, which loadJson
 * fills. initTangram must run before parseData, because loadJson reads the engine.
 */
package cn.ixtato.app.componenthome.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrClassicDefaultHeader;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrClassicFrameLayout;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrFrameLayout;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrHandler;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.HomeConstans;
import cn.ixtato.app.componenthome.floor.ViewLiveRemind22;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterBiankuang8;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterBiankuang9;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterText3;
import cn.ixtato.app.componenthome.floor.click.LiveChinaFragClickSupport;
import cn.ixtato.app.componenthome.view.ShapeLoadingDialog;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 *  内容页
 *
 */
public class LiveChinaFragment extends LazyFragment {

    /**
     * Argument key for the index that newInstance stores; nothing shown here reads it back.
     */
    public static final String INTENT_INT_INDEX = "index";
    private ShapeLoadingDialog shapeLoadingDialog;
    TangramEngine engine;
    TangramBuilder.InnerBuilder builder;
    RecyclerView recyclerView;
    FrameLayout mFlNotNet;
    LinearLayout mLlChina;
    private ImageView searchIv;
    private PtrClassicFrameLayout ptrFrame;

    /**
     * Passes values through the arguments bundle rather than the constructor, so the framework can
     * recreate the fragment with an empty constructor and keep them.
     */
    public static LiveChinaFragment newInstance(int index, boolean isLazyLoad) {
        Bundle args = new Bundle();
        args.putInt(INTENT_INT_INDEX, index);
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        LiveChinaFragment fragment = new LiveChinaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switches to the no-network panel from outside; it needs initView to have run, otherwise both
     * view fields are still null.
     */
    public void setmFlNotNet() {
        mFlNotNet.setVisibility(View.VISIBLE);
        mLlChina.setVisibility(View.GONE);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        try {
            // The layout must be set before initView, because every findViewById there looks
            // inside this content view.
            setContentView(R.layout.home_fragment_livechina);
            initView();
            // The retry click listener uses this dialog; it is created after initView, but that
            // listener can only fire after this method returns.
            shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
            boolean isNetWorkAvailable = FunctionUtils.checkNetworkInfo();
            if (!isNetWorkAvailable) {
                mFlNotNet.setVisibility(View.VISIBLE);
                mLlChina.setVisibility(View.GONE);
            } else {
                // Renders the cached floor first so content shows before the network reply;
                // getFloorData then sends the timestamp stored with that same cache.
                String tagData = getLocalData();
                if (!TextUtils.isEmpty(tagData))
                    parseData(tagData);
                getFloorData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached server reply when it is non-empty, otherwise the bundled asset, decoded
     * as UTF-8; an IOException yields "", which callers skip. The cache is empty on first run and
     * after parseData or loadJson have cleared it.
     */
    private String getLocalData() {
        try {
            String result = "";
            if (SPUtils.getStringPreference("floor", "liveChinaFloor", "").length() == 0) {
                InputStream is = getContext().getAssets().open("fragment_livechina.json");
                int lenght = is.available();
                byte[] buffer = new byte[lenght];
                is.read(buffer);
                is.close();
                result = new String(buffer, "utf-8");
            } else {
                result = SPUtils.getStringPreference("floor", "liveChinaFloor", "");
            }

            return result;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before the views exist, so the null checks skip that case and leave
        // the first load to onCreateViewLazy. After that, each time the fragment becomes visible
        // with a network it re-renders the cache and requests again.
        super.setUserVisibleHint(isVisibleToUser);
        try {

            if (isVisibleToUser) {
                if (mFlNotNet != null && recyclerView != null) {
                    boolean isNetWorkAvailable = FunctionUtils.checkNetworkInfo();
                    if (!isNetWorkAvailable) {
                        mFlNotNet.setVisibility(View.VISIBLE);
                        mLlChina.setVisibility(View.GONE);
                    } else {
                        mFlNotNet.setVisibility(View.GONE);
                        mLlChina.setVisibility(View.VISIBLE);
                        String tagData = getLocalData();
                        if (!TextUtils.isEmpty(tagData))
                            parseData(tagData);
                        getFloorData();
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            // initPtrFrame runs before initTangram; that is fine because checkCanDoRefresh touches
            // the engine only when the user actually pulls.
            recyclerView = (RecyclerView) findViewById(R.id.main_view);
            mFlNotNet = (FrameLayout) findViewById(R.id.china_fl_bt);
            mLlChina = (LinearLayout) findViewById(R.id.china_ll_root);
            ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
            initPtrFrame();
            findViewById(R.id.iv_frgm_home_sliding).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getMyActivity(), SearchActivity.class);
                    startActivity(intent);
                }
            });
            // initTangram needs recyclerView already found, since the engine binds to it.
            initTangram();
            mFlNotNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed again in the same call on both branches; the reload
                    // itself finishes asynchronously.
                    shapeLoadingDialog.show();
                    boolean isNetWorkAvailable = FunctionUtils.checkNetworkInfo();
                    if (!isNetWorkAvailable) {
                        shapeLoadingDialog.dismiss();
                        ToastManager.showEn(getString(R.string.en_no_connection_t));
                    } else {
                        shapeLoadingDialog.dismiss();

                        mLlChina.setVisibility(View.VISIBLE);
                        mFlNotNet.setVisibility(View.GONE);
                        String tagData = getLocalData();
                        if (!TextUtils.isEmpty(tagData))
                            parseData(tagData);
                        getFloorData();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPtrFrame() {

        try {

            // Both durations are later set again further down this method, and those later calls
            // are the values that take effect.
            ptrFrame.setDurationToCloseHeader(1500);
            ptrFrame.setLastUpdateTimeRelateObject(this);
            ptrFrame.disableWhenHorizontalMove(true);
            ptrFrame.setMotionEventListener(new PtrClassicFrameLayout.MotionEventListener() {
                @Override
                public void motionUp() {
                }

                @Override
                public void motionMove() {

                }

                @Override
                public void motionDown() {
                }
            });
            // These callbacks only log the header's refresh stages; the actual reload is in the
            // PtrHandler below.
            ptrFrame.setCallBack(new PtrClassicDefaultHeader.RefreshStateCallBack() {
                @Override
                public void onRefreshPrepare() {
                    LogUtil.LogI("onRefreshPrepare");

                }

                @Override   //下拉到一定位置刷新
                public void onRefreshBegin() {
                    LogUtil.LogI("onRefreshBegin");

                }

                @Override   // 刷新完毕
                public void onRefreshComplete() {
                    LogUtil.LogI("onRefreshComplete");

                }

                @Override   // 回弹回去的一段时间
                public void onRefreshReset() {
                    LogUtil.LogI("onRefreshReset");

                }
            });
            ptrFrame.setResistance(1.7f);
            // A refresh is armed once the pull reaches 1.2 times the header height. Because
            // pull-to-refresh is off, it starts on release rather than as soon as that distance is
            // reached.
            ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
            ptrFrame.setDurationToClose(200);
            ptrFrame.setDurationToCloseHeader(1000);
            ptrFrame.setPullToRefresh(false);
            ptrFrame.setKeepHeaderWhenRefresh(true);
            ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
            ptrFrame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // Refresh is allowed only at the top of the list. For example, if item 0 is
                    // partly scrolled off, the first completely visible position is 1 (or -1), so
                    // the pull is refused.
                    int index = engine.getLayoutManager().findFirstCompletelyVisibleItemPosition();   // 第一个完全可见的下标，如果为0 可以下拉刷新
                    if (index == 0)
                        return true;
                    else
                        return false;
                }

                @Override
                public void onRefreshBegin(final PtrFrameLayout frame) {
                    try {
                        // Waits 500 ms, sends the request, then closes the header 1500 ms later
                        // whether or not the reply has arrived. The reply is handled separately by
                        // apiRequests.
                        ptrFrame.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getFloorData();
                                ptrFrame.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ptrFrame.refreshComplete();
                                    }
                                }, 1500);
                            }
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDownBack() {
        // Always returns true for the back key.
        return true;
    }

    /**
     * Request code passed to postStringRequest and matched in the handler's switch.
     */
    private final int WHAT_GET_FLOOR = 1;
    /**
     * Original cells of the type-9 card, captured by the first open() and never cleared here.
     */
    private List<BaseCell> oldBcs = new ArrayList<>();
    /**
     * Cells built from the first clickMore entry; each successful loadJson refills them.
     */
    private List<BaseCell> newBcs = new ArrayList<>();
    /**
     * Position of the first card whose type is 9. It stays 0 if no parse has found one, and keeps
     * its previous value when a later parse finds none.
     */
    private int jiuGongGeIndex = 0;

    /**
     * Registers four cell views under HomeConstans type keys; the card JSON must use those same
     * keys for these views to be used.
     */
    private void initTangram() {

        try {

            builder = TangramBuilder.newInnerBuilder(getMyActivity());

            builder.registerCell(HomeConstans.VIEW_LIVE_REMIND_VIEW, ViewLiveRemind22.class);  //直播提醒

            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_CENTER_TEXT, ViewSingleImgCenterText3.class);
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_CHINA, ViewSingleImgCenterBiankuang8.class);  // 单张有边框图片

            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_CENTER_TEXT_CHINA, ViewSingleImgCenterBiankuang9.class);
            engine = builder.build();
            if (engine == null) {
                // With no engine, nothing is bound, and later engine calls in parseData or open
                // fail inside their own try blocks.
                ToastManager.show(getMyActivity().getString(R.string.init_failed));
            } else {
                // The cast requires the host activity to be a HomeActivity; any other host throws
                // here, and the outer catch swallows it.
                LiveChinaFragClickSupport sampleClickSupport = new LiveChinaFragClickSupport((HomeActivity) getMyActivity());
                engine.addSimpleClickSupport(sampleClickSupport);
                engine.enableAutoLoadMore(true);
                engine.bindView(recyclerView);

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        try {
                            // Scroll events can still arrive while the activity is finishing, and
                            // Glide must not be started with a finishing activity.
                            if (getMyActivity() == null || getMyActivity().isFinishing()) {
                                return;
                            }

                            // Image loads are paused during drag and fling and resumed only when
                            // scrolling stops.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                Glide.with((Activity) getMyActivity()).resumeRequests();
                            } else {
                                Glide.with((Activity) getMyActivity()).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        try {
                            // Forwarding each scroll lets the engine trigger the auto load-more
                            // enabled above.
                            if (engine != null)
                                engine.onScrolled();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                engine.getLayoutManager().setFixOffset(0, 0, 0, 0);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives request replies by code: -1 marks the fragment not initialised. For a floor reply,
     * status "4000" means new data and "2000" means unchanged; any other status or malformed JSON
     * leaves isInit false.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                switch (msg.what) {
                    case -1:
                        isInit = false;
                        break;
                    case WHAT_GET_FLOOR:
                        String temData = (String) msg.obj;
                        try {
                            JSONObject jsonObject = new JSONObject(temData);
                            if ("4000".equals(jsonObject.getString("status"))) {
                                LogUtil.LogI("liveChinaFloor有更新");
                                // The timestamp is saved with the body so the next getFloorData
                                // sends it, letting the server answer "2000" when nothing changed.
                                SPUtils.setStringPreferences("floor", "liveChinaTimeStr", jsonObject.getString("timeStr"));
                                SPUtils.setStringPreferences("floor", "liveChinaFloor", temData);
                                // parseData renders this only if its status also equals
                                // HomeConstans.REQ_SUCCESS; otherwise it clears the two entries
                                // just written.
                                parseData(temData);
                                isInit = true;
                            } else if ("2000".equals(jsonObject.getString("status"))) {
                                // 不更新
                                isInit = true;
                            } else {
                                isInit = false;
                            }

                        } catch (JSONException e) {
                            isInit = false;
                            e.printStackTrace();
                        }

                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    /**
     * Sends the request asynchronously; its reply reaches the handler above as code
     * WHAT_GET_FLOOR.
     */
    private void getFloorData() {
        try {
            LogUtil.LogE("enter getFloorData222");
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("uid", "10000000000");
            hashMap.put("osType", "1");
            // An empty timeStr, as on first run or after the cache is cleared, asks for the full
            // floor.
            hashMap.put("timeStr", SPUtils.getStringPreference("floor", "liveChinaTimeStr", ""));
            hashMap.put("type", "livechina");
            hashMap.put("action", HomeConstans.REQ_GET_FLOOR);
            apiRequests.postStringRequest(hashMap, HomeConstans.FIND_FLOOR, WHAT_GET_FLOOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty input is ignored. A non-success status or bad JSON clears both cache entries, so the
     * next getLocalData falls back to the asset and the next request sends an empty timestamp.
     */
    private void parseData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String status = jsonObject.optString("status");
                if (status.equals(HomeConstans.REQ_SUCCESS)) {
                    loadJson(jsonObject);
                } else {
                    SPUtils.setStringPreferences("floor", "liveChinaTimeStr", "");
                    SPUtils.setStringPreferences("floor", "liveChinaFloor", "");
                }
            } catch (JSONException e) {
                SPUtils.setStringPreferences("floor", "liveChinaTimeStr", "");
                SPUtils.setStringPreferences("floor", "liveChinaFloor", "");
                LogUtil.LogE("postGetFloorRequest error =" + e.toString());
            }
        }
    }

    private void loadJson(JSONObject jsonObject) {
        try {
            JSONObject object = jsonObject.getJSONObject("data");
            JSONArray data = object.optJSONArray("cards");
            List<Card> cards = engine.parseData(data);
            // Stops at the first type-9 card; for card types [1, 9, 9] the index becomes 1.
            for (int i = 0; i < cards.size(); i++) {
                LogUtil.LogI("cards.get(i).type =" + cards.get(i).type);
                if (cards.get(i).type == 9) {
                    jiuGongGeIndex = i;
                    break;
                }
            }
            engine.setData(cards);

            // 初始化记录
            if (newBcs.size() > 0) {
                // Cleared so newBcs holds only the cells from this parse and does not accumulate
                // them across refreshes.
                newBcs.clear();
            }
            JSONArray clickMore = object.optJSONArray("clickMore");
            // Only the items of the first clickMore entry become the replacement cells.
            JSONArray items = clickMore.getJSONObject(0).optJSONArray("items");
            List<BaseCell> bcs = engine.parseComponent(items);
            newBcs.addAll(bcs);
            Log.e("mao", "newBcs =" + newBcs.size());

        } catch (JSONException e) {
            // The cards may already have been set on the engine at this point; clearing the cache
            // makes the next request fetch the full floor.
            SPUtils.setStringPreferences("floor", "liveChinaTimeStr", "");
            SPUtils.setStringPreferences("floor", "liveChinaFloor", "");
        }
    }

    /**
     * Swaps the cells of the type-9 card for the clickMore cells. The first call saves the card's
     * original cells in oldBcs, and later calls keep that copy, so close() always restores the
     * first set seen. If no engine exists yet, it is rebuilt from the cached floor and this method
     * runs again once the engine is built.
     */
    public void open() {
        try {
            if (engine != null) {
                List<Card> cards = engine.getGroupBasicAdapter().getGroups();
                // Uses the index found by loadJson, so the engine's groups must still be in the
                // order they were parsed.
                Card card = cards.get(jiuGongGeIndex);
                // Capturing only when empty keeps the card's original cells rather than the
                // clickMore cells that a second open() would see.
                if (oldBcs.size() == 0) {
                    oldBcs.addAll(card.getCells());
                }
                Log.e("mao", "oldBcs1 =" + oldBcs.size());

                engine.replaceCells(card, newBcs);
            } else {
                String floorData = SPUtils.getStringPreference("floor", "liveChinaFloor", "");
                ((HomeActivity) getMyActivity()).initTangram();
                initTangram();
                parseData(floorData);
                // Re-enters only when the engine now exists, so this fallback recurses at most
                // once.
                if (engine != null) {
                    open();
                }

            }
        } catch (Exception e) {
            LogUtil.LogE("{open}error=" + e.toString());
        }

    }

    /**
     * Puts oldBcs back into the card at jiuGongGeIndex. When no engine exists, it builds one from
     * the builder saved by initTangram, and only logs if either the builder or the built engine is
     * missing.
     */
    public void close() {
        try {
            if (engine != null) {
                List<Card> cards = engine.getGroupBasicAdapter().getGroups();
                Card card = cards.get(jiuGongGeIndex);
                engine.replaceCells(card, oldBcs);
            } else {
                if (builder != null) {
                    engine = builder.build();
                    if (engine != null) {
                        List<Card> cards = engine.getGroupBasicAdapter().getGroups();
                        Card card = cards.get(jiuGongGeIndex);
                        engine.replaceCells(card, oldBcs);
                    } else
                        LogUtil.LogE("{open}engine= null");
                } else
                    LogUtil.LogE("{open}builder= null");
            }
        } catch (Exception e) {
            LogUtil.LogE("{close}error=" + e.toString());
        }
    }
}
