/*
 * Shows a scrolling feed of Tangram cards, called floors, with pull-to-refresh and a no-connection
 * panel. onCreateViewLazy sets the layout and runs initView, which wires the refresh frame and
 * builds the Tangram engine. It then draws the cached or bundled floor JSON through parseData and
 * loadJson, and asks the server for newer floors through getFloorData. The apiRequests handler
 * gets the reply, stores a changed answer in the "floor" preferences and parses it again. engine,
 * jiuGongGeIndex, oldBcs and newBcs are shared with open and close, which swap the cells of one
 * card. The engine must exist before any JSON is parsed.
 */
package cn.ixtato.app.componenthome.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrClassicDefaultHeader;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrClassicFrameLayout;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrFrameLayout;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrHandler;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.HomeConstans;
import cn.ixtato.app.componenthome.floor.ViewLiveRemind22;
import cn.ixtato.app.componenthome.floor.ViewLoadMore12;
import cn.ixtato.app.componenthome.floor.ViewModuleRemind5;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterBiankuang8;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterText3;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithText1;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithText4;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithTextCenter10;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithTextCenter15;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithTextLeft11;
import cn.ixtato.app.componenthome.floor.click.PandaScrollFragClickSupport;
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

/**
 * The views are created in onCreateViewLazy, so every view field is null until then and public
 * methods called earlier fail.
 */
public class PandaScrollFragment extends LazyFragment {

    RecyclerView recyclerView;
    /**
     * Built in initTangram from builder. It stays null if build returns null, and open and close
     * then try to build it again.
     */
    TangramEngine engine;
    /**
     * Kept after initTangram so that close can build an engine again when engine is null.
     */
    TangramBuilder.InnerBuilder builder;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * The cells of the card at jiuGongGeIndex as open first finds them. It is filled only while
     * empty, so close puts back the first set even after several opens.
     */
    private List<BaseCell> oldBcs = new ArrayList<>();
    /**
     * The cells parsed from the first "clickMore" entry. loadJson clears it before each refill, so
     * a reply without "clickMore" leaves it empty.
     */
    private List<BaseCell> newBcs = new ArrayList<>();
    /**
     * Request code given to postStringRequestByUrl and matched in the handler's switch to tell a
     * floor reply apart.
     */
    private final int WHAT_GET_FLOOR = 1;
    /**
     * Position of the first card of type 9 in the last parsed list. If no card has that type it
     * keeps its earlier value, which starts at 0.
     */
    private int jiuGongGeIndex = 0;
    /**
     * Stays -1 until the fragment has been visible once, so a pause is reported only after a
     * resume.
     */
    private int index = -1;
    /**
     * Running sum of each scroll's dy. It is set to 0 whenever setUserVisibleHint scrolls the list
     * back to the top.
     */
    private int totalDy;
    private PtrClassicFrameLayout ptrFrame;
    public static final String INTENT_INT_INDEX = "index";


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        try {
            // The layout must be set before initView, because initView looks up every view by id
            // in it.
            this.setContentView(R.layout.home_fragment_pandascroll);
            initView();
            // The no-connection click listener uses this dialog; it is assigned before the view
            // can take any click.
            shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
            // The cached or bundled floors are drawn first, so an unchanged answer (2000) keeps them.
            String localData = getLocalData();
            // parseData needs the engine that initTangram built inside initView. If that build
            // failed, loadJson throws and the catch below skips the network check.
            if (!TextUtils.isEmpty(localData))
                parseData(localData);
            // With no network no request is sent, and the panel replaces the content that was just
            // drawn from local data.
            if (!FunctionUtils.checkNetworkInfo()) {
                mFlNotNet.setVisibility(View.VISIBLE);
                mLlRoot.setVisibility(View.GONE);
            } else {
                getFloorData(false);
                isTapNavi = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored floor JSON from preference file "floor", key "pandaScrollFloor". When
     * that is empty it reads the bundled asset as UTF-8 instead, and on an IOException it returns
     * "", which parseData ignores.
     */
    private String getLocalData() {
        String strLocalData = "";
        try {
            String homeFloor = SPUtils.getStringPreference("floor", "pandaScrollFloor", "");
            if (homeFloor.length() == 0) {
                InputStream in = getContext().getAssets().open("fragment_panda_scroll.json");
                // The whole asset goes into one buffer whose size comes from available(), and a
                // single read fills it.
                int size = in.available();

                byte[] buffer = new byte[size];
                in.read(buffer);

                strLocalData = new String(buffer, "utf-8");
            } else {
                strLocalData = SPUtils.getStringPreference("floor", "pandaScrollFloor", "");
            }
            return strLocalData;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Stores index, the lazy-load flag, the request URL and the dialog flag in the argument Bundle
     * under fixed keys, then attaches it to a new fragment.
     */
    public static PandaScrollFragment newInstance(int index, boolean lazyLoad, String url, boolean isNeedDisplayProgressDialog) {
        Bundle args = new Bundle();
        args.putInt(INTENT_INT_INDEX, index);
        args.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        args.putString("KEY_REQUEST_URL", url);
        args.putBoolean("KEY_DISPLAY_PROGRESSBAR", isNeedDisplayProgressDialog);
        PandaScrollFragment fragment = new PandaScrollFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Swaps the content for the no-connection panel. Before onCreateViewLazy has run, both fields
     * are null and this throws.
     */
    public void setmFlNotNet() {
        mFlNotNet.setVisibility(View.VISIBLE);
        mLlRoot.setVisibility(View.GONE);
    }

    LinearLayout mFlNotNet;
    LinearLayout mLlRoot;
    boolean isTapNavi = true;

    /**
     * On becoming visible it marks the page as seen, reports a resume to AliCountUtils, then shows
     * the panel or requests floors and scrolls to the top. On hiding it reports a pause only if
     * the page was seen before. A NullPointerException from views not yet created is caught at the
     * end.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                // Any value other than -1 makes the hidden branch below report a pause.
                index = 1;
                if (getActivity() != null) {
                    AliCountUtils.onFragmentResume(getActivity(), "page_2_videos", "2.2.0.0", this.getString(R.string.count_videos));
                }
                if (!FunctionUtils.checkNetworkInfo()) {
                    ToastManager.showEn(getString(R.string.en_no_connection_t));
                    mFlNotNet.setVisibility(View.VISIBLE);
                    mLlRoot.setVisibility(View.GONE);
                } else {
                    mFlNotNet.setVisibility(View.GONE);
                    mLlRoot.setVisibility(View.VISIBLE);
                    getFloorData(false);
                    // The first flag is whether the layout scrolls vertically at all; the second
                    // is whether the list can still move upward, that is, whether it is off the
                    // top.
                    boolean isVerticalScroll = engine.getLayoutManager().canScrollVertically();
                    boolean isHorizontalScroll = recyclerView.canScrollVertically(-1);
                    // For a vertical layout the first branch always wins, so the recyclerView
                    // branch runs only when the layout does not scroll vertically but the list can
                    // still move up.
                    if (isVerticalScroll) {
                        engine.getLayoutManager().scrollToPosition(0);
                        totalDy = 0;
                    } else if (isHorizontalScroll) {
                        recyclerView.scrollToPosition(0);
                        totalDy = 0;
                    }
                }
            } else {
                if (index != -1) {
                    if (getActivity() != null) {
                        AliCountUtils.onPause(getActivity());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ptrFrame must be found before initPtrFrame, and recyclerView before initTangram, which binds
     * the engine to it.
     */
    private void initView() {
        try {
            recyclerView = (RecyclerView) findViewById(R.id.main_view);
            mFlNotNet = (LinearLayout) findViewById(R.id.no_connection_ll);
            mLlRoot = (LinearLayout) findViewById(R.id.panda_ll_root);
            ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
            initPtrFrame();
            findViewById(R.id.iv_frgm_home_sliding).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getMyActivity(), SearchActivity.class));
                }
            });
            initTangram();
            // Retry tap: the dialog is shown and dismissed at once in both branches. With network
            // the panels swap back and floors are requested again.
            mFlNotNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shapeLoadingDialog.show();
                    if (!FunctionUtils.checkNetworkInfo()) {
                        ToastManager.showEn(getString(R.string.en_no_connection_t));
                        shapeLoadingDialog.dismiss();
                    } else {
                        shapeLoadingDialog.dismiss();
                        mFlNotNet.setVisibility(View.GONE);
                        mLlRoot.setVisibility(View.VISIBLE);
                        getFloorData(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up pull-to-refresh: header timings, pull resistance, refresh mode and a handler that
     * allows a pull only when the list is at the top.
     */
    private void initPtrFrame() {
        try {
            ptrFrame.setDurationToCloseHeader(1500);
            ptrFrame.setLastUpdateTimeRelateObject(this);
            ptrFrame.disableWhenHorizontalMove(true);
            ptrFrame.setMotionEventListener(
                    new PtrClassicFrameLayout.MotionEventListener() {
                        @Override
                        public void motionUp() {

                        }

                        @Override
                        public void motionMove() {

                        }

                        @Override
                        public void motionDown() {

                        }
                    }
            );
            // These callbacks only log each refresh state and change nothing.
            ptrFrame.setCallBack(new PtrClassicDefaultHeader.RefreshStateCallBack() {
                @Override
                public void onRefreshPrepare() {
                    LogUtil.LogI("onRefreshPrepare");
                }

                @Override
                public void onRefreshBegin() {
                    LogUtil.LogI("onRefreshBegin");
                }

                @Override
                public void onRefreshComplete() {
                    LogUtil.LogI("onRefreshComplete");
                }

                @Override
                public void onRefreshReset() {
                    LogUtil.LogI("onRefreshReset");
                }
            });
            ptrFrame.setResistance(1.7f);
            ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
            ptrFrame.setDurationToClose(500);
            ptrFrame.setDurationToCloseHeader(1000);
            ptrFrame.setPullToRefresh(false);
            ptrFrame.setKeepHeaderWhenRefresh(true);
            ptrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
            // The handler decides when a pull may start and what a started refresh does.
            ptrFrame.setPtrHandler(new PtrHandler() {

                // Returns true while the content can still scroll up. Below API 14 an AbsListView
                // counts as at the top when it has no children, or when its first visible item is
                // 0 and that child's top is at or below the top padding; other views use
                // getScrollY. From API 14 on it uses canScrollVertically(-1).
                public boolean canChildScrollUp(View view) {
                    boolean canScroll = true;
                    if (Build.VERSION.SDK_INT < 14) {
                        if (view instanceof AbsListView) {
                            AbsListView absListView = (AbsListView) view;
                            if (absListView.getChildCount() <= 0 || absListView.getFirstVisiblePosition() <= 0 && absListView.getChildAt(0).getTop() >= absListView.getPaddingTop()) {
                                canScroll = false;
                            }
                        } else {
                            if (view.getScrollY() <= 0) {
                                canScroll = false;
                            }
                        }
                    } else {
                        canScroll = view.canScrollVertically(-1);
                    }
                    return canScroll;
                }

                // A pull may begin only when the content cannot scroll further up. For example, a
                // list showing item 0 from its top gives false above, so the pull is allowed.
                public boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
                    return !canChildScrollUp(content);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    boolean canDoRefresh = checkContentCanBePulledDown(frame, content, header);
                    return canDoRefresh;
                }

                // With no network the header closes after 500 ms and the panel replaces the
                // content. Otherwise floors are requested after 500 ms with isHeaderRefresh true,
                // so no loading dialog shows.
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    if (!FunctionUtils.checkNetworkInfo()) {
                        ToastManager.show("No Connection");
                        ptrFrame.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrFrame.refreshComplete();
                                ptrFrame.performRefreshComplete();
                                mFlNotNet.setVisibility(View.VISIBLE);
                                mLlRoot.setVisibility(View.GONE);
                            }
                        }, 500);
                    } else {
                        try {
                            ptrFrame.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //延迟获取楼层数据刷新
                                    getFloorData(true);
                                    ptrFrame.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The header closes 1500 ms after the request is
                                            // posted, whether or not a reply has come.
                                            ptrFrame.refreshComplete();
                                        }
                                    }, 1500);
                                }
                            }, 500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDownBack() {
        return true;
    }


    /**
     * Registers one cell class per item type, builds the engine and binds it to recyclerView. If
     * build returns null it shows a toast and returns, and recyclerView stays unbound.
     */
    private void initTangram() {
        try {
            // Turns Tangram's own logging off.
            TangramBuilder.switchLog(false);
            builder = TangramBuilder.newInnerBuilder(getMyActivity());
            // Type 1 is registered by a literal number; every other type comes from HomeConstans.
            builder.registerCell(1, ViewSingleImgWithText1.class);
            builder.registerCell(HomeConstans.VIEW_LIVE_REMIND_VIEW, ViewLiveRemind22.class);
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_CENTER_TEXT, ViewSingleImgCenterText3.class);
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_BOTTOM_TEXT, ViewSingleImgWithText4.class);
            builder.registerCell(HomeConstans.VIEW_MODULE_REMIND, ViewModuleRemind5.class);
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_CHINA, ViewSingleImgCenterBiankuang8.class);
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_CENTER, ViewSingleImgWithTextCenter10.class);
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_CENTER_15, ViewSingleImgWithTextCenter15.class);
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_LEFT, ViewSingleImgWithTextLeft11.class);
            builder.registerCell(HomeConstans.VIEW_LOAD_MORE, ViewLoadMore12.class);
            engine = builder.build();
            if (engine == null) {
                ToastManager.show(getMyActivity().getString(R.string.init_failed));
                return;
            }
            PandaScrollFragClickSupport sampleClickSupport = new PandaScrollFragClickSupport(getActivity());
            // Taps on cells go to PandaScrollFragClickSupport.
            engine.addSimpleClickSupport(sampleClickSupport);
            engine.enableAutoLoadMore(true);
            engine.bindView(recyclerView);
            // Glide requests are paused while the list is dragging or settling and resumed once it
            // is idle, but only while the activity exists and is not finishing.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    try {
                        if (getMyActivity() != null && (!getMyActivity().isFinishing())) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                Glide.with((Activity) getMyActivity()).resumeRequests();
                            } else {
                                Glide.with((Activity) getMyActivity()).pauseRequests();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    try {
                        if (engine != null) {
                            // Passes each scroll to the engine before totalDy is updated.
                            engine.onScrolled();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    totalDy += dy;
                }
            });
            // The layout manager is given a zero fixed offset on all four sides.
            engine.getLayoutManager().setFixOffset(0, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when requestUrl is empty. A loading dialog shows only when the dialog flag is
     * set, the network is up, the call is not a pull refresh and the activity is a BaseActivity.
     * The request itself always goes out after 300 ms.
     */
    private void getFloorData(boolean isHeaderRefresh) {
        if (!TextUtils.isEmpty(requestUrl)) {
            if (isNeedDisplayProgressDialog && FunctionUtils.checkNetworkInfo() && !isHeaderRefresh) {
                Activity activity = getActivity();
                if (activity != null && activity instanceof BaseActivity) {
                    final BaseActivity baseActivity = (BaseActivity) activity;
                    // The runnable given with the dialog switches to the panel and stops the
                    // request timer if the network has gone.
                    baseActivity.showLoadingDialogNotCancel(new Runnable() {
                        @Override
                        public void run() {
                            if (!FunctionUtils.checkNetworkInfo()) {
                                mFlNotNet.setVisibility(View.VISIBLE);
                                mLlRoot.setVisibility(View.GONE);
                                stopRequestTimer();
                            }
                        }
                    });
                    // If the timer's runnable runs, it closes the dialog, removes every view from
                    // the layout manager and shows the panel. The handler stops this timer when a
                    // reply comes.
                    startRequestTimer(new Runnable() {
                        @Override
                        public void run() {
                            Activity activity = getActivity();
                            if (activity != null && activity instanceof BaseActivity) {
                                BaseActivity baseActivity = (BaseActivity) activity;
                                baseActivity.dismissLoadDialog();
                            }
                            try {
                                recyclerView.getLayoutManager().removeAllViews();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mFlNotNet.setVisibility(View.VISIBLE);
                            mLlRoot.setVisibility(View.GONE);
                        }
                    });
                }
            }
            // ptrFrame must already be set, so this call is only valid after initView.
            ptrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtil.LogE("enter getFloorData333");
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("uid", "00000000000");
                        map.put("type", "3");
                        map.put("osType", "1");
                        // timeStr is the value saved from the last reply with status "4000". It is
                        // empty at first and after any parse failure clears it.
                        map.put("timeStr", SPUtils.getStringPreference("floor", "pandaScrollTimeStr", ""));
                        map.put("action", HomeConstans.REQ_GET_FLOOR);
                        // The reply reaches the apiRequests handler with what equal to
                        // WHAT_GET_FLOOR.
                        apiRequests.postStringRequestByUrl(map, requestUrl, WHAT_GET_FLOOR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300L);
        }
    }

    /**
     * Empty input is ignored. A status equal to HomeConstans.REQ_SUCCESS goes to loadJson; any
     * other status, or JSON that does not parse, clears both stored values, so the next request
     * sends an empty timeStr and getLocalData falls back to the asset.
     */
    private void parseData(String floorInfo) {
        if (!TextUtils.isEmpty(floorInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(floorInfo);
                String status = jsonObject.optString("status");
                if (status.equals(HomeConstans.REQ_SUCCESS)) {
                    loadJson(jsonObject);
                } else {
                    SPUtils.setStringPreferences("floor", "pandaScrollTimeStr", "");
                    SPUtils.setStringPreferences("floor", "pandaScrollFloor", "");
                }
            } catch (JSONException e) {
                SPUtils.setStringPreferences("floor", "pandaScrollTimeStr", "");
                SPUtils.setStringPreferences("floor", "pandaScrollFloor", "");
                LogUtil.LogE("postGetFloorRequest error =" + e.toString());
            }
        }
    }

    /**
     * Shows the content, then turns data.cards into engine cards and sets them. It also records
     * the first type-9 card and refills newBcs from the items of the first "clickMore" entry. A
     * JSONException clears the stored floor and hides the content.
     */
    private void loadJson(JSONObject floorInfo) {
        try {
            mLlRoot.setVisibility(View.VISIBLE);
            JSONObject dataJsonObject = floorInfo.getJSONObject("data");
            JSONArray cards = dataJsonObject.optJSONArray("cards");
            List<Card> data = engine.parseData(cards);
            // For example, card types [1, 5, 9, 9] give jiuGongGeIndex 2, because the loop stops
            // at the first match.
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).type == 9) {
                    jiuGongGeIndex = i;
                    break;
                }
            }
            engine.setData(data);
            // Clearing first keeps cells from an earlier reply from piling up in newBcs.
            if (newBcs.size() > 0) {
                newBcs.clear();
            }
            JSONArray clickMoreArray = dataJsonObject.optJSONArray("clickMore");
            if (clickMoreArray != null && clickMoreArray.length() > 0) {
                JSONObject clickMore = clickMoreArray.getJSONObject(0);
                List<BaseCell> bcs = engine.parseComponent(clickMore.optJSONArray("items"));
                newBcs.addAll(bcs);
            }
        } catch (JSONException e) {
            LogUtil.LogI("楼层解析出错" + e.toString());
            SPUtils.setStringPreferences("floor", "pandaScrollTimeStr", "");
            SPUtils.setStringPreferences("floor", "pandaScrollFloor", "");
            mLlRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the cells of the card at jiuGongGeIndex for the "clickMore" cells parsed in loadJson.
     * With no engine, it rebuilds the engine, reparses the cached "pandaScrollFloor" data and
     * tries again once the engine is built.
     */
    public void open() {
        try {
            if (engine != null) {
                // An index beyond the adapter's groups throws here, and the catch below only logs
                // it.
                Card moduleRemindCard = (Card) engine.getGroupBasicAdapter().getGroups().get(jiuGongGeIndex);
                // Only the first capture counts, so after several opens oldBcs still holds the
                // card's own cells.
                if (oldBcs.size() == 0) {
                    oldBcs.addAll(moduleRemindCard.getCells());
                }
                // If the last reply had no "clickMore", newBcs is empty and the card is left with
                // no cells.
                engine.replaceCells(moduleRemindCard, newBcs);
            } else {
                // Reads the stored floor before rebuilding. If the host activity is not a
                // HomeActivity, the cast on the next line throws and the catch logs it.
                String homeFloor = SPUtils.getStringPreference("floor", "pandaScrollFloor", "");
                ((HomeActivity) (getMyActivity())).initTangram();
                initTangram();
                parseData(homeFloor);
                if (engine != null) {
                    // This second call takes the engine branch, because engine is now set. If the
                    // build failed again, nothing more is done.
                    open();
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("{open}error=" + e.toString());
        }
    }

    /**
     * Puts oldBcs back into the card at jiuGongGeIndex. If open never ran, oldBcs is empty and the
     * card is emptied.
     */
    public void close() {
        try {
            if (engine != null) {
                Card moduleRemindCard = (Card) engine.getGroupBasicAdapter().getGroups().get(jiuGongGeIndex);
                engine.replaceCells(moduleRemindCard, oldBcs);
            } else {
                // The builder exists only after initTangram; without it the method just logs.
                if (builder != null) {
                    engine = builder.build();
                    if (engine != null) {
                        Card moduleRemindCard = (Card) engine.getGroupBasicAdapter().getGroups().get(jiuGongGeIndex);
                        engine.replaceCells(moduleRemindCard, oldBcs);
                    } else {
                        LogUtil.LogE("{open}engine= null");
                    }
                } else {
                    LogUtil.LogE("{open}builder= null");
                }
            }
        } catch (Exception e) {
            LogUtil.LogE("{close}error=" + e.toString());
        }
    }

    /**
     * Created with the fragment, so it is ready before getFloorData sends anything.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                // The loading dialog is closed before the isRunning check, so it closes even when
                // the reply is then ignored.
                if (isNeedDisplayProgressDialog) {
                    Activity activity = getActivity();
                    if (activity != null && activity instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) activity;
                        baseActivity.dismissLoadDialog();
                    }
                }
                if (isRunning()) {
                    // Stopping the timer first keeps its runnable from switching to the panel
                    // after a reply has come.
                    stopRequestTimer();
                    switch (msg.what) {
                        case WHAT_GET_FLOOR:
                            String floorInfo = (String) msg.obj;
                            try {
                                JSONObject jsonObject = new JSONObject(floorInfo);
                                // getString throws if "status" is missing, which sets isInit to
                                // false. Under "4000" a missing "timeStr" throws before the body
                                // is stored.
                                if ("4000".equals(jsonObject.getString("status"))) {
                                    LogUtil.LogI("pandaScrollFloor有更新");
                                    SPUtils.setStringPreferences("floor", "pandaScrollTimeStr", jsonObject.getString("timeStr"));
                                    // The whole reply is stored before parseData checks its status
                                    // against REQ_SUCCESS, so the stored copy is cleared again if
                                    // that check fails.
                                    SPUtils.setStringPreferences("floor", "pandaScrollFloor", floorInfo);
                                    parseData(floorInfo);
                                    isInit = true;
                                } else if ("2000".equals(jsonObject.getString("status"))) {
                                    isInit = true;
                                } else {
                                    isInit = false;
                                }
                            } catch (JSONException e) {
                                isInit = false;
                                e.printStackTrace();
                            }
                            break;
                        // A what of -1 and any other unknown code both show the no-connection
                        // panel and set isInit to false.
                        case -1:
                            isInit = false;
                            mFlNotNet.setVisibility(View.VISIBLE);
                            mLlRoot.setVisibility(View.GONE);
                            break;
                        default:
                            isInit = false;
                            mFlNotNet.setVisibility(View.VISIBLE);
                            mLlRoot.setVisibility(View.GONE);
                            break;
                    }
                }
            } catch (Exception e) {
                isInit = false;
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });
}
