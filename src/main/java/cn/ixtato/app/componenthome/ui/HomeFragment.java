/*
 * Shows a scrolling home list of card floors, drawn by a Tangram engine bound to a RecyclerView
 * and fed by JSON text. Local text is shown first, from the cached home.txt or, when that holds no
 * floors, the bundled fragment_home.json. getFloorData then posts a request, and apiRequests
 * caches and re-parses the reply when it carries new floors. Every load passes through parseData
 * and loadJson, which then post message 153 so a nearly empty list gets refilled. A promotional
 * image can shrink into a draggable corner view, and open and close swap the cells of the grid
 * card.
 */
package cn.ixtato.app.componenthome.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrClassicDefaultHeader;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrClassicFrameLayout;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrFrameLayout;
import cn.ixtato.app.baselib.ptrFrameLayout.PtrHandler;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ScreenUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.baselib.widget.DragRelative;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.base.HomeConstans;
import cn.ixtato.app.componenthome.bean.FloorEntity;
import cn.ixtato.app.componenthome.bean.HomeConfigResponse;
import cn.ixtato.app.componenthome.floor.ViewLiveRemind22;
import cn.ixtato.app.componenthome.floor.ViewLoadMore12;
import cn.ixtato.app.componenthome.floor.ViewModuleRemind5;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterText3;
import cn.ixtato.app.componenthome.floor.ViewSingleImgText7;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithText1;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithText4;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithTextCenter10;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithTextLeft11;
import cn.ixtato.app.componenthome.floor.ViewSingleImgWithTextLeft16;
import cn.ixtato.app.componenthome.floor.ViewZhuanTi6;
import cn.ixtato.app.componenthome.floor.click.HomeFragClickSupport;
import cn.ixtato.app.componenthome.floor.click.ViewOnlyTextCenter17;
import cn.ixtato.app.componenthome.util.FloorCacheUtil;
import cn.ixtato.app.componenthome.view.ShapeLoadingDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tmall.wireless.tangram.TangramBuilder;
import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends LazyFragment {
    /**
     * Set to false together with totalDy each time the list is sent back to its first position.
     */
    private boolean canScroll;
    /**
     * Built by initTangram; loadJson and open rebuild it when it is null, and a failed build
     * leaves it null so callers check before use.
     */
    TangramEngine engine;
    TangramBuilder.InnerBuilder builder;
    /**
     * Filled by createDir with the tangramlog folder on external storage; saveCrashToFile returns
     * early while it is null.
     */
    private static String dirPath = null;
    private static String dirName = "";
    /**
     * Original cells of the grid card, captured only on the first open() while the list is empty,
     * so close() can put them back after later opens too.
     */
    private List<BaseCell> oldBcs = new ArrayList<>();
    /**
     * Expanded grid cells parsed from the first clickMore entry; loadJson clears and refills it on
     * every successful parse.
     */
    private List<BaseCell> newBcs = new ArrayList<>();
    /**
     * Request id passed to postStringRequestByUrl and matched again in the apiRequests callback to
     * recognise the floor reply.
     */
    private final int WHAT_GET_FLOOR = 1;
    /**
     * Grows by each dy reported to onScrolled and is reset to 0 whenever the list jumps back to
     * the top.
     */
    private int totalDy;//竖直滑动的距离
    /**
     * Position of the first card whose type is 9 in the last parsed card list; open and close use
     * it to pick that card from the adapter groups, and it keeps its old value when no such card
     * exists.
     */
    private int jiuGongGeIndex = 0;
    /**
     * Becomes true once a floating image has loaded, and is passed to HomeActivity.getHomeConfig
     * when the no-network panel retries.
     */
    private boolean isFloat;
    /**
     * Stays -1 until the fragment is first shown, so a pause is reported only after at least one
     * resume was reported.
     */
    private int index = -1;
    RecyclerView recyclerView;
    private ImageView searchIv;
    private ImageView floatView;
    RelativeLayout home_fragment_main_rl;
    private RelativeLayout centerView;
    private ImageView ibCancel;
    private View mengceng;
    private PtrClassicFrameLayout ptrFrame;

    /**
     * Puts the position, the lazy-load flag and the request URL into the arguments bundle under
     * fixed keys, so the framework can hand them back if it recreates the fragment.
     */
    public static HomeFragment newInstance(int index, boolean lazyLoad, String requestUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        bundle.putString("KEY_REQUEST_URL", requestUrl);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 对用户可见时刷新楼层数据并回到顶部
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When shown, reports the resume, redraws from local text at once, asks the network for
        // newer floors, then returns the list to its top.
        if (isVisibleToUser) {
            index = 1;
            if (getActivity() != null) {
                AliCountUtils.onFragmentResume(getActivity(), "page_1_home", "1.1.0.0", getString(R.string.count_home_en));
            }
            // A visibility hint can arrive before onCreateViewLazy has built the views; the stats
            // call above still runs, but nothing that touches views does.
            if (null == mFlNotNet || null == home_fragment_main_rl) {
                return;
            }
            String data = getDataNotEmpty();
            if (!TextUtils.isEmpty(data)) {
                parseData(data);
            }
            // Offline, the local floors stay on screen and only a toast is shown.
            if (FunctionUtils.checkNetworkInfo()) {
                getFloorData();
            } else {
                ToastManager.showEn("No connection");
            }
            // engine or its layout manager may be null if the Tangram build failed, so the scroll
            // reset is wrapped and any failure is only printed.
            try {
                // 当前是否可以往上滚动
                boolean layoutCanScroll = engine.getLayoutManager().canScrollVertically();
                boolean listCanScrollUp = recyclerView.canScrollVertically(-1);
                // The engine's layout manager is asked first and scrolled to position 0; the
                // RecyclerView's own upward-scroll check is the fallback. Both branches also reset
                // canScroll and totalDy.
                if (layoutCanScroll) {
                    engine.getLayoutManager().scrollToPosition(0);
                    canScroll = false;
                    totalDy = 0;
                } else if (listCanScrollUp) {
                    recyclerView.scrollToPosition(0);
                    canScroll = false;
                    totalDy = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without the index check a pause would be reported for a fragment that was never
            // shown to the user.
            if (index != -1 && getActivity() != null) {
                AliCountUtils.onPause(getActivity());
            }
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Builds the views, shows whatever local floors exist, then requests fresh ones only when
        // a network is present. Any exception stops the rest of the setup and leaves later fields
        // null, which other methods guard against.
        super.onCreateViewLazy(savedInstanceState);
        try {
            setContentView(R.layout.home_fragment_main);
            initView();
            // Created after initView, but it is only used in the no-network click handler, which
            // cannot fire before this line has run.
            shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
            String data = getDataNotEmpty();
            if (!TextUtils.isEmpty(data)) {
                parseData(data);
            }
            if (FunctionUtils.checkNetworkInfo()) {
                getFloorData();
            }
            isTapNavi = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try so the AutoLayout scaling is applied to the content view even when
        // setup failed part way.
        AutoUtils.auto(getContentView());
    }

    private ShapeLoadingDialog shapeLoadingDialog;

    public HomeFragment() {

    }

    /**
     * Does nothing unless isShowFlatView is true. With isFlaotOnTap false it shows the image
     * centred with a cancel button and overlay, then shrinks it after 4 s. With isFlaotOnTap true
     * it only swaps the image, tag and click target of the view that is already docked.
     */
    public void startFloatView(HomeConfigResponse.Image imageUrl, boolean isFlaotOnTap) {
        if (isShowFlatView) {
            LogUtil.LogI("startFloatView  refresh:" + isFlaotOnTap);
            try {
                // The Glide request is tied to the activity, so no load is started once the
                // activity is finishing.
                if (!getMyActivity().isFinishing() && imageUrl != null) {
                    if (!isFlaotOnTap) {
                        floatView.setVisibility(View.VISIBLE);
                    }
                    if (isFlaotOnTap && dragImage != null) {
                        dragImage.setTag(imageUrl);
                    }
                    Glide.with(getMyActivity()).load(imageUrl.getFullImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation glideAnimation) {
                            //请求成功回调, 设置进去即可
                            float picW = drawable.getIntrinsicWidth();
                            float picH = drawable.getIntrinsicHeight();
                            float screenW = getResources().getDisplayMetrics().widthPixels;
                            float screenH = getResources().getDisplayMetrics().heightPixels;
                            float scale = (picW / picH);
                            float sco_scale = 0.8f;//所占的屏幕比例
                            float neww = screenW * sco_scale;
                            float newH = neww * picH / picW;
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
                            layoutParams.width = (int) neww;
                            layoutParams.height = (int) newH;
                            RelativeLayout.LayoutParams floatIvlayoutParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();
                            floatIvlayoutParams.width = (int) neww - Emoji.dip2px(12);
                            floatIvlayoutParams.height = (int) newH - Emoji.dip2px(12);
                            // Recorded so a later network retry can tell HomeActivity that a
                            // floating image is already present.
                            isFloat = true;
                            if (!isFlaotOnTap) {
                                ibCancel.setVisibility(View.VISIBLE);
                                mengceng.setVisibility(View.VISIBLE);
                            }
                            floatView.setImageDrawable(drawable);
                            if (isFlaotOnTap && dragImage != null) {
                                dragImage.setImageDrawable(drawable);
                            }
                            // The Image bean is kept as the view tag because dragImageClick reads
                            // the navigation target back from the tag of whichever view was
                            // tapped.
                            floatView.setTag(imageUrl);
                            floatView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dragImageClick(view);
                                }
                            });
                            // Both this timer and the cancel button check animatorFlag, so the
                            // shrink animation runs once whichever comes first.
                            if (!isFlaotOnTap) {
                                Handler mHandler = new Handler();
                                mHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        if (!animatorFlag) {
                                            animatorFlag = true;
                                            beginAnimator();
                                        }

                                    }
                                }, 4000);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 浮动图片点击跳转
     *
     * @param v
     */
    private void dragImageClick(View v) {
        // Reads the Image bean from the view tag and picks a destination from its type string.
        // Types 1 to 3 open players with a PlayDoInfo: live, where the subtype chooses the
        // activity, single video, or video set. Types 4, 5 and 7 open web pages, and 6 and 8 to 11
        // navigate by ARouter path. Other types do nothing, and any exception, such as a tag of
        // another type, is printed and swallowed.
        LogUtil.LogI("dragImageClick");
        try {
            HomeConfigResponse.Image btag = (HomeConfigResponse.Image) v.getTag();
            String ltype = btag.getType();
            String lstype = btag.getStype();

            if ("1".equals(ltype)) {
                final PlayDoInfo playDoInfo = new PlayDoInfo();
                playDoInfo.setVid(btag.getId());
                Intent intent = null;
                // The subtype picks the live player screen: 1, 2 or 3 each map to a different
                // activity, and all of them receive the same "live" extra.
                if ("1".equals(lstype))
                    intent = new Intent(getContext(), MobileLivePlayActivity.class);
                else if ("2".equals(lstype))
                    intent = new Intent(getContext(), LivePlayActivity1.class);
                else if ("3".equals(lstype))
                    intent = new Intent(getContext(), LiveFullPlayActivity.class);
                intent.putExtra("live", playDoInfo);
                startActivity(intent);
            } else if ("2".equals(ltype)) {
                PlayDoInfo playDoInfo = new PlayDoInfo();
                playDoInfo.setVid(btag.getId());
                // Type 2 fills vid with video type 1, while type 3 below fills videosId with video
                // type 2; both go to DemandPlayActivity under the "play" extra.
                playDoInfo.setVideoType(1);
                Intent intent = new Intent(getContext(), DemandPlayActivity.class);
                intent.putExtra("play", playDoInfo);
                startActivity(intent);
            } else if ("3".equals(ltype)) {
                PlayDoInfo playDoInfo = new PlayDoInfo();
                playDoInfo.setVideosId(btag.getId());
                playDoInfo.setVideoType(2);
                Intent intent = new Intent(getContext(), DemandPlayActivity.class).putExtra("play", playDoInfo);
                startActivity(intent);
            } else if ("4".equals(ltype)) {
                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("url", btag.getUrl());
                intent.putExtra("title", btag.getTitle());
                intent.putExtra("module", btag.getTitle());
                startActivity(intent);
            } else if ("5".equals(ltype)) {
                // Unlike types 4 and 7, the web view screen also receives the item id as detailId.
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("detailId", btag.getId());
                intent.putExtra("url", btag.getUrl());
                intent.putExtra("title", btag.getTitle());
                startActivity(intent);
            } else if ("6".equals(ltype)) {
                ARouter.getInstance().build("/live/funpicdetail").withString("album_id", btag.getId()).navigation();
            } else if ("7".equals(ltype)) {
                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("url", btag.getUrl());
                startActivity(intent);
            } else if ("8".equals(ltype)) {
                ARouter.getInstance().build("/live/search").withString("key", btag.getTitle()).withBoolean("isFromHome", true).withString("module", btag.getTitle()).navigation();
            } else if ("9".equals(ltype)) {
                ARouter.getInstance().build("/live/mobilelivelist").navigation();
            } else if ("10".equals(ltype)) {
                ARouter.getInstance().build("/live/funnypicture").withString("module", btag.getTitle()).navigation();
            } else if ("11".equals(ltype)) {
                ARouter.getInstance().build("/live/pandabroadcast").withString("module", btag.getTitle()).navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * One-shot guard shared by the 4 s timer and the cancel button; nothing resets it, so each
     * fragment instance shrinks the image at most once.
     */
    private boolean animatorFlag = false;

    /**
     * 开始动画，进入
     */
    private void beginAnimator() {

        // Shrinks centerView to scale (0.3) while moving it by the offsets from
        // calculateTranslation, over 1.5 s. With a single value per property, each translation
        // animates from its current value to that target.
        try {
            LogUtil.LogI("benginAnimator");
            // The cancel button and overlay are hidden first so they do not stay behind while the
            // image moves away.
            ibCancel.setVisibility(View.GONE);
            mengceng.setVisibility(View.GONE);
            // Computed before the animators start, from the views' current measured sizes.
            float[] transas = calculateTranslation();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(centerView, "scaleY", new float[]{1.0f, scale});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(centerView, "scaleX", new float[]{1.0f, scale});
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(centerView, "translationX", new float[]{transas[0]});
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(centerView, "translationY", new float[]{transas[1]});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2, animator3, animator4);
            animatorSet.setDuration(1500);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    int cX = Emoji.dip2px(24);
                    int w = (int) (centerView.getWidth() * scale);
                    int h = (int) (centerView.getHeight() * scale);
                    try {
                        // The container gets the parent's size, and it is placed flush with the
                        // right edge at 1.5 container heights above the bottom.
                        dragRelative = new DragRelative(getContext(), home_fragment_main_rl.getWidth(), home_fragment_main_rl.getHeight());
                        w = w + cX / 2;
                        h = h + cX / 2;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                        layoutParams.setMargins(0, 0, 0, 0);
                        dragRelative.setLayoutParams(layoutParams);
                        dragRelative.setPadding(0, 0, 0, 0);
                        dragRelative.setX(home_fragment_main_rl.getWidth() - w);
                        dragRelative.setY(home_fragment_main_rl.getHeight() - h * 1.5f);

                        dragImage = new ImageView(getContext());
                        // The image is inset by half the icon at top and right and pinned
                        // bottom-left, leaving the top-right corner free for the close icon.
                        RelativeLayout.LayoutParams widthparams = new RelativeLayout.LayoutParams(w - cX / 2, h - cX / 2);
                        widthparams.setMargins(0, cX / 2, cX / 2, 0);
                        widthparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        widthparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        dragImage.setLayoutParams(widthparams);
                        dragImage.setImageDrawable(floatView.getDrawable());
                        dragImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Copies the tag so taps on the docked image reach the same destination as
                        // taps on the centred one.
                        dragImage.setTag(floatView.getTag());
                        dragImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dragImageClick(v);
                            }
                        });
                        dragRelative.addView(dragImage);

                        ImageView canelImageView = new ImageView(getContext());
                        RelativeLayout.LayoutParams canelImageViewParams = new RelativeLayout.LayoutParams(cX, cX);
                        canelImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        canelImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        canelImageView.setLayoutParams(canelImageViewParams);
                        canelImageView.setImageResource(R.drawable.guanbi);
                        canelImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LogUtil.LogD("floatLog", "点击了X");
                                // Closing only hides the container; it stays in the layout and
                                // dragImage keeps its reference.
                                dragRelative.setVisibility(View.GONE);
                            }
                        });
                        dragRelative.addView(canelImageView);
                        home_fragment_main_rl.addView(dragRelative);
                        // floatView is hidden only once the docked copy has been added, so the
                        // image stays visible throughout.
                        floatView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After docking, the list's item count is checked again through message 153.
                    handler.sendEmptyMessage(153);
                }
            });
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 拖动的界面
     */
    DragRelative dragRelative;
    /**
     * Created when the shrink animation ends; until then it is null, which is why startFloatView
     * checks it before updating.
     */
    ImageView dragImage;

    /**
     * 获取assets下面的本地资源
     *
     * @return
     */
    private String getAssetsData() {
        // Sizes the buffer from available() and reads once before decoding as UTF-8. Returns null
        // when the fragment has no context and an empty string when opening or reading fails.
        String Result = "";
        try {
            if (getContext() == null) {
                return null;
            }
            // 获取资源
            InputStream in = getContext().getAssets().open("fragment_home.json");
            // 获取文件的字节数
            int lenght = in.available();
            // 创建byte数组
            byte[] buffer = new byte[lenght];
            // 将文件中的数据读到byte数组中
            in.read(buffer);
            in.close();
            Result = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Result;
    }

    /**
     * 获取本地缓存的数据
     *
     * @return
     */
    private String getCacheData() {
        // Any failure while reading home.txt is printed and gives null, which callers treat like a
        // missing cache.
        String result = null;
        try {
            result = FloorCacheUtil.readFloorData("home.txt");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取缓存数据，缓存为空时取assets数据
     *
     * @return
     */
    private String getDataNotEmpty() {
        // A missing cache gives null, which Gson turns into a null entity, so the bundled asset is
        // used instead. A cache whose data reports no floors falls back to the asset the same way.
        String cacheData = null;
        cacheData = getCacheData();
        if (checkFloorDataIsEmpty(cacheData)) {
            cacheData = getAssetsData();
        }
        return cacheData;
    }

    /**
     * 检查当前缓存数据是不是为空
     *
     * @param cacheData
     * @return
     */
    private boolean checkFloorDataIsEmpty(String cacheData) {
        // Parses only to validate: the entity counts as empty when Gson returns null or when its
        // data reports empty content.
        Gson gson = new GsonBuilder().create();
        FloorEntity floorEntity = gson.fromJson(cacheData, FloorEntity.class);
        if (floorEntity == null || floorEntity.data.isEmptyData()) {
            return true;
        }
        return false;
    }

    /**
     * 无网络时显示的view
     */
    LinearLayout mFlNotNet;

    /**
     * 初始化视图控件
     */
    private void initView() {
        // Order matters: initPtrFrame needs ptrFrame to be looked up first, and initTangram binds
        // the engine to recyclerView, so it runs last.
        try {
            floatView = (ImageView) findViewById(R.id.iv_home_float_view);
            ibCancel = (ImageView) findViewById(R.id.iv_home_float_delete);
            mengceng = findViewById(R.id.mengceng);

            recyclerView = (RecyclerView) findViewById(R.id.main_view);
            searchIv = (ImageView) findViewById(R.id.iv_frgm_home_search);

            home_fragment_main_rl = (RelativeLayout) findViewById(R.id.home_fragment_main_rl);
            ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_frame);
            initPtrFrame();
            mFlNotNet = (LinearLayout) findViewById(R.id.no_connection_ll);
            mFlNotNet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading dialog covers the network check; on success it closes, the main
                    // layout comes back, local floors are drawn and a request is sent.
                    shapeLoadingDialog.show();
                    if (FunctionUtils.checkNetworkInfo()) {
                        shapeLoadingDialog.dismiss();
                        home_fragment_main_rl.setVisibility(View.VISIBLE);
                        mFlNotNet.setVisibility(View.GONE);
                        String data = getDataNotEmpty();
                        if (!TextUtils.isEmpty(data)){
                            parseData(data);
                        }
                        getFloorData();
                        if (getActivity() != null) {
                            ((HomeActivity) getActivity()).getHomeConfig(isFloat);
                        }
                    } else {
                        ToastManager.showEn(getString(R.string.en_no_connection_t));
                        shapeLoadingDialog.dismiss();
                    }
                }
            });

            ibCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping cancel starts the shrink early; the shared flag stops the 4 s timer
                    // from starting it a second time.
                    if (!animatorFlag) {
                        animatorFlag = true;
                        beginAnimator();
                    }

                }
            });
            // 拦截蒙层点击
            mengceng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            searchIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getMyActivity(), SearchActivity.class));
                }
            });
            centerView = (RelativeLayout) findViewById(R.id.centerview);
            initTangram();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置没网络view
     */
    public void setmFlNotNet() {
        // Swaps the main layout for the no-network panel; both views must already exist, so this
        // works only after initView.
        mFlNotNet.setVisibility(View.VISIBLE);
        home_fragment_main_rl.setVisibility(View.GONE);
    }

    /**
     * 初始化下拉刷新
     */
    private void initPtrFrame() {
        try {
            // This close-header duration is overridden further down, where 750 ms is set; the
            // later call is the one that applies.
            ptrFrame.setDurationToCloseHeader(1500);
            ptrFrame.setLastUpdateTimeRelateObject(this);

            ptrFrame.disableWhenHorizontalMove(true);
            ptrFrame.setMotionEventListener(new PtrClassicFrameLayout.MotionEventListener() {
                @Override
                public void motionDown() {
                }

                @Override
                public void motionMove() {

                }

                @Override
                public void motionUp() {
                }

            });

            ptrFrame.setCallBack(new PtrClassicDefaultHeader.RefreshStateCallBack() {
                @Override
                public void onRefreshBegin() {
                    LogUtil.LogI("onRefreshBegin");
                }

                @Override
                public void onRefreshComplete() {
                    LogUtil.LogI("onRefreshComplete");
                }

                @Override
                public void onRefreshPrepare() {
                    LogUtil.LogI("onRefreshPrepare");
                }

                @Override
                public void onRefreshReset() {
                    LogUtil.LogI("onRefreshReset");
                }
            });

            // The pull must travel 1.2 times the header height to trigger a refresh, with 1.7 as
            // the drag resistance.
            ptrFrame.setResistance(1.7f);
            ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
            ptrFrame.setDurationToClose(500);
            ptrFrame.setDurationToCloseHeader(750);
            ptrFrame.setPullToRefresh(false);
            ptrFrame.setKeepHeaderWhenRefresh(true);

            ptrFrame.setMode(PtrFrameLayout.Mode.BOTH);
            ptrFrame.setPtrHandler(new PtrHandler() {
                // Decides whether the content can still scroll up; while it can, a downward drag
                // scrolls the list instead of pulling the header.
                public boolean canChildScrollUp(View view) {
                    //判断内容部分是否还能向下移动，移动不了就不去触发PULL DOWN TO REFRESH
                    boolean canScrollUp = false;
                    // Before API 14 there is no canScrollVertically, so a list view is judged by
                    // its first visible position and top child offset, and any other view by its
                    // scroll Y.
                    if (Build.VERSION.SDK_INT < 14) {
                        if (view instanceof AbsListView) {
                            AbsListView absListView = (AbsListView) view;
                            if (absListView.getChildCount() > 0) {
                                if (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop()) {
                                    canScrollUp = true;
                                }
                                return canScrollUp;
                            }
                            return false;
                        }
                        return view.getScrollY() > 0;
                    } else {
                        return view.canScrollVertically(-1);
                    }
                }

                public boolean checkContentCanBePulledDown(PtrFrameLayout ptrFrameLayout, View content, View header) {
                    return !canChildScrollUp(content);
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                    return checkContentCanBePulledDown(ptrFrameLayout, content, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                    // Offline, no request is sent; after 500 ms the header is told to complete
                    // and, if it still reports refreshing 1 s later, completion is forced.
                    if (!FunctionUtils.checkNetworkInfo()) {
                        ToastManager.showEn("No connection");
                        ptrFrame.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                ptrFrame.refreshComplete();
                                if (ptrFrame.isRefreshing()) {
                                    ptrFrame.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ptrFrame.performRefreshComplete();
                                        }
                                    }, 1000);
                                }
                            }
                        }, 500);
                    } else {
                        // The request's reply closes the header in apiRequests as well, so
                        // whichever happens first hides it.
                        getFloorData();

                        ptrFrame.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                ptrFrame.refreshComplete();
                                if (ptrFrame.isRefreshing()) {
                                    ptrFrame.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ptrFrame.performRefreshComplete();
                                        }
                                    }, 1000);
                                }

                            }
                        }, 500);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取滚动到的位置信息
     *
     * @return
     */
    public int getScollYDistance() {
        // Returns the RecyclerView's own computed scroll offset rather than totalDy.
        int position = recyclerView.computeVerticalScrollOffset();
        return position;
    }

    /**
     * Shared by the scale animators and the docked container size, so the animation ends exactly
     * at the size the container is built with.
     */
    private float scale = 0.3f;//缩放比例

    /**
     * Gives the translation targets for the shrink animation. X centres a floatView shrunk by
     * scale on the screen width; for example, a 1080 px screen and an 828 px image give 540 −
     * 124.2 = 415.8. Y is the main layout height minus twice the centerView height. The design
     * size from the manifest metadata defaults to 1440×2560 when absent.
     */
    private float[] calculateTranslation() {
        int designWidth = 1440;
        int designHeight = 2560;
        try {
            if (getApplicationContext() != null) {
                ApplicationInfo appInfo = getApplicationContext().getPackageManager().getApplicationInfo(getMyActivity().getPackageName(), PackageManager.GET_META_DATA);
                designWidth = appInfo.metaData.getInt("design_width", 1440);
                designHeight = appInfo.metaData.getInt("design_height", 2560);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //新的imageview宽度
        int newImageViewW = floatView.getMeasuredWidth();
        //新的imageview高度
        int newImageViewH = floatView.getMeasuredHeight();

        //屏幕尺寸：0屏幕宽度   1屏幕高度
        int[] screenSize = getDisplaySize();
        //宽度上的缩放系数
        float wRatio = ((float) screenSize[0]) / designWidth;
        //高度上的缩放系数
        float hRatio = ((float) screenSize[1]) / designHeight;

        float realiv_add_groupX = ScreenUtils.getScreenSize(getContext(), true)[0] / 2 - newImageViewW * scale / 2;
        float realiv_add_groupY = home_fragment_main_rl.getMeasuredHeight() - centerView.getMeasuredHeight() * 2;

        return new float[]{realiv_add_groupX, realiv_add_groupY};
    }


    /**
     * Display.getSize fills the point with the display width and height in pixels, returned as
     * {width, height}.
     */
    private int[] getDisplaySize() {
        //以下都是屏幕信息的获取与回显
        Point point = new Point();


        getMyActivity().getWindowManager().getDefaultDisplay().getSize(point);
        LogUtil.LogI("the screen size is:" + point.toString());

        int[] arg = new int[2];
        arg[0] = point.x;
        arg[1] = point.y;
        return arg;
    }


    @Override
    public boolean onKeyDownBack() {
        // Returns true for every back key event passed in.
        return true;

    }


    /**
     * Gate for startFloatView; it starts false.
     */
    private boolean isShowFlatView = false;//是否开启浮动图片

    /**
     * 初始化tangram信息
     */
    private void initTangram() {
        try {
            // Tangram logging is switched off before the builder is created.
            TangramBuilder.switchLog(false);
            LogUtil.LogD("getActivity() =" + (getMyActivity() == null));
            builder = TangramBuilder.newInnerBuilder(getMyActivity());

            // registe your business cells/cards
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT, ViewSingleImgWithText1.class);
            builder.registerCell(HomeConstans.VIEW_LIVE_REMIND_VIEW, ViewLiveRemind22.class);
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_CENTER_TEXT, ViewSingleImgCenterText3.class);
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_BOTTOM_TEXT, ViewSingleImgWithText4.class);
            builder.registerCell(HomeConstans.VIEW_MODULE_REMIND, ViewModuleRemind5.class);
            builder.registerCell(HomeConstans.VIEW_FOREIGNER_LOOK, ViewZhuanTi6.class);
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_TEXT, ViewSingleImgText7.class);
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_CENTER, ViewSingleImgWithTextCenter10.class);
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_LEFT, ViewSingleImgWithTextLeft11.class);
            builder.registerCell(HomeConstans.VIEW_SINGLE_IMG_WITH_TEXT_LEFT_SHIJINGZHONGGUO, ViewSingleImgWithTextLeft16.class);
            builder.registerCell(HomeConstans.VIEW_LOAD_MORE, ViewLoadMore12.class);
            builder.registerCell(HomeConstans.VIEW_ONLY_TEXT_CENTER, ViewOnlyTextCenter17.class);
            engine = builder.build();

            if (engine == null) {
                // A failed build only shows a toast and leaves engine null; later calls rebuild or
                // skip it.
                ToastManager.show(getMyActivity().getString(R.string.init_failed));
            } else {
                // The click support needs the host cast to HomeActivity, so hosting this fragment
                // elsewhere throws here, and that is caught below.
                HomeFragClickSupport sampleClickSupport = new HomeFragClickSupport((HomeActivity) getMyActivity());

                engine.addSimpleClickSupport(sampleClickSupport);

                // With first-page card loading and auto load-more off, cards change only through
                // setData and replaceCells in this class.
                engine.setEnableLoadFirstPageCard(false);

                engine.enableAutoLoadMore(false);

                engine.bindView(recyclerView);

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        try {
                            if (engine != null) {
                                // Scroll events are forwarded so the engine can react to the list
                                // position.
                                engine.onScrolled();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        totalDy += dy;
                        LogUtil.LogE("homefloor", "recyclerView scroll y:" + dy + " ,totalDy=" + totalDy);
                        if (totalDy >= AutoLayoutConifg.getInstance().getScreenHeight() * 2) {
                        }


                    }
                });
                // All four fixed offsets are set to zero on the engine's layout manager.
                engine.getLayoutManager().setFixOffset(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求，请求外部楼层的数据
     */
    private void getFloorData() {
        try {
            LogUtil.LogE("enter getFloorData111");
            // Form parameters for the floor request; the reply comes back to apiRequests under
            // WHAT_GET_FLOOR.
            HashMap<String, Object> map = new HashMap<>();
            map.put("uid", "10000000001");
            map.put("type", "1");
            map.put("osType", "1");
            // The stored homeTimeStr value is sent as timeStr; parseData resets it to empty
            // whenever a payload fails.
            String timeStr = SPUtils.getStringPreference("floor", "homeTimeStr", "");
            map.put("timeStr", timeStr);
            map.put("action", HomeConstans.REQ_GET_FLOOR);
            apiRequests.postStringRequestByUrl(map, requestUrl, WHAT_GET_FLOOR);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param data 解析json
     */
    private void parseData(String data) {
        LogUtil.LogI("解析楼层数据");
        // Empty text is ignored. A status other than HomeConstans.REQ_SUCCESS, or text that is not
        // JSON, clears both stored floor preferences instead of loading.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String status = jsonObject.optString("status");

                if (status.equals(HomeConstans.REQ_SUCCESS)) {
                    loadJson(jsonObject);
                } else {
                    SPUtils.setStringPreferences("floor", "homeTimeStr", "");
                    SPUtils.setStringPreferences("floor", "homeFloor", "");
                }
            } catch (JSONException e) {
                SPUtils.setStringPreferences("floor", "homeTimeStr", "");
                SPUtils.setStringPreferences("floor", "homeFloor", "");
                LogUtil.LogE("postGetFloorRequest error =" + e.toString());
            }
        }
    }

    private void loadJson(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray jsonArray = data.optJSONArray("cards");
            // Rebuilds the engine if an earlier build failed, since parseData needs it.
            if (engine == null) {
                initTangram();
            }
            List<Card> cards = engine.parseData(jsonArray);

            if (cards != null) {

                // Only the first card of type 9 is recorded; if none exists, jiuGongGeIndex keeps
                // its previous value.
                for (int i = 0; i < cards.size(); i++) {
                    LogUtil.LogI("cards.get(i).type =" + cards.get(i).type);
                    if (cards.get(i).type == 9) {
                        jiuGongGeIndex = i;
                        break;
                    }
                }
                // Replaces all cards on screen with the newly parsed list.
                engine.setData(cards);

                if (newBcs.size() > 0) {
                    newBcs.clear();
                }
                // clickMore中是九宫格展开后的数据
                JSONArray clickMore = data.optJSONArray("clickMore");
                if (null != clickMore && clickMore.length() > 0) {
                    List<BaseCell> bcs = engine.parseComponent(clickMore.getJSONObject(0).optJSONArray("items"));
                    newBcs.addAll(bcs);
                }
                engine.getCardById("modify");
                Log.e("floorLog", "newBcs =" + newBcs.size());
                // Message 153 is scheduled 1 s after a load, and also after a JSON error, so the
                // item-count check runs either way.
                handler.sendEmptyMessageDelayed(153, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("floorLog", "JSONException =" + e.toString());

            handler.sendEmptyMessageDelayed(153, 1000);
            // Writes two logs: the exception, then the whole payload wrapped as an exception
            // message.
            saveCrashToFile(e);
            saveCrashToFile(new Exception(jsonObject.toString()));

        }
    }

    /**
     * 用展开的数据替换九宫格卡片内容
     */
    public void open() {
        // Saves the grid card's current cells the first time and shows the expanded cells from
        // newBcs in their place. Without an engine, it rebuilds everything, reloads local floors
        // and calls itself again.
        try {
            LogUtil.LogD("engine =" + (engine == null) + "|" + jiuGongGeIndex);
            if (engine != null) {
                Card card = engine.getGroupBasicAdapter().getGroups().get(jiuGongGeIndex);
                if (oldBcs.size() == 0) {
                    oldBcs.addAll(card.getCells());
                }
                Log.e("floorLog", "oldBcs1 =" + oldBcs.size() + "|" + newBcs.size());
                engine.replaceCells(card, newBcs);

            } else {
                ((HomeActivity) getMyActivity()).initTangram();
                initTangram();
                String data = getDataNotEmpty();
                parseData(data);
                open();
            }
        } catch (Exception e) {
            LogUtil.LogE("{open}error=" + e.toString());
            ((HomeActivity) getMyActivity()).initTangram();
            initTangram();
            String data = getDataNotEmpty();
            parseData(data);
            // Tries again only when the rebuilt floors hold the grid card; else it fails the same way.
            if (engine != null && jiuGongGeIndex < engine.getGroupBasicAdapter().getGroups().size()) {
                open();
            }
        }
    }

    /**
     * Handles the floor request. msg.what WHAT_GET_FLOOR carries the response text;
     * -1 marks a failed request.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                switch (msg.what) {
                    // Status "4000" is checked with Gson before use: non-empty data is saved to
                    // home.txt and then drawn, while empty data only goes to the crash log. Status
                    // "2000" sets isInit to true without changing the list, and other statuses or
                    // bad JSON set it to false.
                    case WHAT_GET_FLOOR:
                        String result = (String) msg.obj;
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                if ("4000".equals(status)) {
                                    LogUtil.LogI("homeFloor有更新");
                                    // getJSONObject throws when "data" is missing, which lands in
                                    // the JSONException branch and sets isInit to false.
                                    jsonObject.getJSONObject("data");
                                    GsonBuilder builder = new GsonBuilder();
                                    Gson gson = builder.create();
                                    FloorEntity floorEntity = gson.fromJson(result, FloorEntity.class);
                                    if (floorEntity != null && floorEntity.data != null && !floorEntity.data.isEmptyData()) {
                                        FloorCacheUtil.saveFloorData("home.txt", result);
                                        parseData(result);
                                    } else {
                                        saveCrashToFile(new Exception(result));
                                    }
                                    //成功
                                    isInit = true;

                                } else if ("2000".equals(status)) {
                                    isInit = true;
                                } else {
                                    isInit = false;
                                }
                            } catch (JSONException e) {
                                isInit = false;
                                e.printStackTrace();
                            }
                        }
                        //取消刷新
                        try {
                            // The refresh header is closed here and again after the switch; the
                            // second close still runs when the switch throws.
                            ptrFrame.refreshComplete();
                            ptrFrame.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ptrFrame.performRefreshComplete();
                                }
                            }, 500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case -1:
                        isInit = false;
                        //取消刷新
                        try {
                            ptrFrame.refreshComplete();
                            ptrFrame.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ptrFrame.performRefreshComplete();
                                }
                            }, 500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            } catch (Exception e) {
                isInit = false;
                LogUtil.LogE("handel error" + e.toString());
            }
            //不管成功或者失败，都消失在隐藏刷新的进度框
            try {
                ptrFrame.refreshComplete();
                ptrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrame.performRefreshComplete();
                    }
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    });

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 153 is posted after each load and after the floating image docks. If the
            // adapter holds five items or fewer, the list is refilled from the cache file 500 ms
            // later. If counting fails, itemCount stays 0 and the refill happens too.
            String data;
            switch (msg.what) {
                case 153:
                    try {
                        int itemCount = 0;
                        try {
                            itemCount = recyclerView.getAdapter().getItemCount();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 列表数据过少时重新从缓存加载
                        if (itemCount <= 5) {
                            handler.sendEmptyMessageDelayed(170, 500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 170://获取缓存
                    // An empty cache leads to one more try with the bundled asset 500 ms later.
                    data = getCacheData();
                    if (TextUtils.isEmpty(data)) {
                        handler.sendEmptyMessageDelayed(187, 500);
                    } else {
                        parseData(data);
                    }
                    break;

                case 187://获取本地资源
                    data = getAssetsData();
                    if (!TextUtils.isEmpty(data)) {
                        parseData(data);
                    }
                    break;
            }
        }
    };

    /**
     * Set to true at the end of a successful onCreateViewLazy.
     */
    private boolean isTapNavi = false;

    /**
     * 恢复九宫格卡片原来的内容
     */
    public void close() {
        // Puts the saved original cells back into the grid card. Without an engine, it rebuilds
        // from the homeFloor preference rather than from home.txt, then calls itself again.
        try {
            if (engine != null) {
                Card card = engine.getGroupBasicAdapter().getGroups().get(jiuGongGeIndex);
                engine.replaceCells(card, oldBcs);
            } else {
                String data = SPUtils.getStringPreference("floor", "homeFloor", "");
                ((HomeActivity) getMyActivity()).initTangram();
                initTangram();
                parseData(data);
                close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 返回到最顶部
     */
    public void scrollToTop() {
        // Resets the scroll bookkeeping along with the position, the same way setUserVisibleHint
        // does.
        recyclerView.scrollToPosition(0);
        canScroll = false;
        totalDy = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Releases the engine when the fragment is destroyed.
            if (engine != null) {
                engine.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void createDir() {
        // Builds the folder path on external storage and creates it if missing; the result of
        // mkdirs is not checked.
        dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tangramlog";
        LogUtil.LogI("saveCrashToFile enter dirPath = " + dirPath);
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 保存错误日志
     */
    private static void saveCrashToFile(final Throwable ex) {
        // Prints the stack trace into a temporary file, then builds a report: device Build fields,
        // the open file-descriptor count from /proc/<pid>/fd, /proc/<pid>/status, and heap maximum
        // and usage in MiB (bytes / 1048576). The stack-trace lines are appended after that and
        // the report is written to a timestamped TangramLog file.
        createDir();
        if (dirPath == null) {
            return;
        }
        //使用Calendar类进行日期分割
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
        // The name carries the time down to the second, so each call in a new second writes a new
        // file.
        String name = "TangramLog-" + simpleDateFormat.format(Calendar.getInstance().getTime()) + ".txt";

        final File temp = new File(dirPath + File.separator + "temp");
        // An old temp file is removed first so the stack trace is not mixed with leftovers; the
        // finally block deletes it again.
        if (temp.exists()) {
            temp.delete();
        }
        FileOutputStream out = null;
        FileInputStream in = null;
        BufferedReader reader = null;
        FileOutputStream fileOut = null;
        BufferedWriter writer = null;
        try {
            File file = new File(dirPath + File.separator + name);
            out = new FileOutputStream(temp);
            PrintWriter pw = new PrintWriter(out);
            ex.printStackTrace(pw);
            // The PrintWriter is closed before the stream is reopened for reading, so the stack
            // trace is flushed to the file first.
            pw.close();

            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            in = new FileInputStream(temp);
            reader = new BufferedReader(new InputStreamReader(in));
            fileOut = new FileOutputStream(file);
            writer = new BufferedWriter(new OutputStreamWriter(fileOut));
            // 设备信息
            String tAGS = "Product: " + Build.PRODUCT;
            tAGS = tAGS + "\r\n, CPU_ABI: " + Build.CPU_ABI;
            tAGS = tAGS + "\r\n, TAGS: " + Build.TAGS;
            tAGS = tAGS + "\r\n, VERSION_CODES.BASE: " + android.os.Build.VERSION_CODES.BASE;
            tAGS = tAGS + "\r\n, MODEL: " + android.os.Build.MODEL;
            tAGS = tAGS + "\r\n, SDK: " + android.os.Build.VERSION.SDK;
            tAGS = tAGS + "\r\n, VERSION.RELEASE: " + android.os.Build.VERSION.RELEASE;
            tAGS = tAGS + "\r\n, DEVICE: " + android.os.Build.DEVICE;
            tAGS = tAGS + "\r\n, DISPLAY: " + android.os.Build.DISPLAY;
            tAGS = tAGS + "\r\n, BRAND: " + android.os.Build.BRAND;
            tAGS = tAGS + "\r\n, BOARD: " + android.os.Build.BOARD;
            tAGS = tAGS + "\r\n, FINGERPRINT: " + android.os.Build.FINGERPRINT;
            tAGS = tAGS + "\r\n, ID: " + android.os.Build.ID;
            tAGS = tAGS + "\r\n, MANUFACTURER: " + android.os.Build.MANUFACTURER;
            tAGS += "\r\n, USER: " + Build.USER + "\r\n";
            // 当前进程打开的文件描述符数
            File procDir = new File("/proc/" + android.os.Process.myPid() + "/fd");
            File[] tempList = procDir.listFiles();
            tAGS += "\r\n, FD: " + tempList.length;
            tAGS += "========================";
            tAGS += "\r\n, status: " + showFileContent("/proc/" + android.os.Process.myPid() + "/status");
            tAGS += "========================";
            tAGS += "\r\n, Java Heap Max: " + Runtime.getRuntime().maxMemory() / 1048576L;
            tAGS += "========================";
            tAGS += "\r\n, Current used: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1048576L;
            tAGS += "========================";
            StringBuffer sb = new StringBuffer();
            sb.append(tAGS);
            String line = "";
            // Each stack-trace line is appended with CRLF, matching the device header above.
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\r\n");
            }
            LogUtil.LogE(sb.toString());
            writer.write(sb.toString());
            writer.close();
            reader.close();
            in.close();
            fileOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                temp.delete();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示文件内容
     *
     * @param pathName 文件路径
     */
    private static String showFileContent(String pathName) {
        // Returns an empty string for an empty path or a read failure. Otherwise each line is
        // joined with CRLF; RandomAccessFile.readLine turns each byte into one char, which suits
        // ASCII files such as /proc status.
        String result = "";
        if (TextUtils.isEmpty(pathName)) {
            return result;
        }
        try {
            RandomAccessFile raf = new RandomAccessFile(pathName, "r");
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = raf.readLine()) != null) {
                sb.append(line).append("\r\n");
            }
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
