/*
 * Shows a photo album in a swipeable pager with a per-photo index, title and caption, plus like
 * and share buttons. logicDispose reads the album id from the intent and fires the album and
 * like-count requests. Those replies, and the like request's reply, all come back to the one
 * apiRequests handler. It switches on the request code and refills mDatas, the list the pager
 * adapter was built with. Whether the user already liked an album is a boolean in the dianzan
 * preference store keyed by album id; it is read on resume and on click, and deleted when a like
 * request fails.
 */
package cn.ixtato.app.componenthome.en.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.en.widget.CViewPager;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.en.AppUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.en.adapter.GalleryInfoPagerAdapter;
import cn.ixtato.app.componenthome.en.entity.GalleryInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图集详细信息
 */
@Route(path = "/gallery/galleryInfo")
public class GalleryInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes: each successful reply arrives with msg.what set to one of these. On failure
     * msg.what is -1 and msg.whatTag holds the code.
     */
    private final int WHAT_GALLERY_INFO = 1;
    private final int WHAT_PRAISEADD = 2;
    private final int WHAT_GETPRAISENUM = 3;

    private Context mContext;
    private ImageView ivBack, mImgShare, mImgPraise;
    private CViewPager mViewPager;
    private TextView mTvIndex, mTvTitle, mTvContent, mTvPraise;
    private ScrollView mScrollView;
    private LinearLayout mLlContent, mLlNoConnection, mLlPraise;
    private FrameLayout mFl;

    private GalleryInfoPagerAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so the handler refills it in place and
     * then calls notifyDataSetChanged.
     */
    private List<GalleryInfo.PhotoAlbumListBean> mDatas;

    /**
     * Album id from the intent extra album_id; used in every request and as the preference key for
     * the liked state.
     */
    private String objectId;
    private String page;
    private String title;
    /**
     * Share link, taken from the album reply; sharing sends the title followed directly by it.
     */
    private String url;

    /**
     * Last album reply; onPageSelected reads its title, which works because pages exist only after
     * this reply has filled mDatas.
     */
    private GalleryInfo info;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.en_activity_gallery_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the like icon from the stored flag on each resume, default false, so a like
        // removed after a failed request shows as unliked.
        if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
            mImgPraise.setSelected(true);
        } else {
            mImgPraise.setSelected(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.clearHV();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the AliCountUtils.onResume call made when album data arrives, not with this
        // class's onResume.
        AliCountUtils.onPause(mContext);
    }

    @Override
    public void initView() {
        mContext = this;
        mDatas = new ArrayList<>();
        ivBack = findViewById(R.id.gallery_info_back);
        mImgShare = findViewById(R.id.gallery_info_share);
        mViewPager = findViewById(R.id.gallery_info_viewpager);
        mTvIndex = findViewById(R.id.gallery_info_index);
        mTvTitle = findViewById(R.id.gallery_info_title);
        mTvContent = findViewById(R.id.gallery_info_content);
        mScrollView = findViewById(R.id.gallery_info_sc);
        mLlContent = findViewById(R.id.gallery_info_ll);
        mLlPraise = findViewById(R.id.gallery_info_praise_ll);
        mImgPraise = findViewById(R.id.gallery_info_praise);
        mTvPraise = findViewById(R.id.gallery_info_praise_tv);
        mFl = findViewById(R.id.gallery_info_fl);
        mLlNoConnection = findViewById(R.id.gallery_info_no_connection_ll);
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Built while mDatas is still empty; the pager gets pages only when the album reply
        // arrives.
        adapter = new GalleryInfoPagerAdapter(this, mDatas, mViewPager);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page change the photo's photo_path1 is loaded again as a bitmap. It is
                // handed to AppUtils.setHV together with the PhotoView stored as the pager's tag,
                // and errors there are only printed.
                Glide.with(mContext).load(mDatas.get(position).getPhoto_path1())
                        .asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        try {
                            AppUtils.setHV(mContext, resource, (PhotoView) mViewPager.getTag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The index uses the item's own num field, not position + 1, over the list size;
                // e.g. num 3 among 12 items shows 3/12.
                mTvIndex.setText(toSpannableString(mDatas.get(position).getNum() + "/" + mDatas.size()));
                mTvTitle.setText(info.getTitle());
                mTvContent.setText(mDatas.get(position).getPhoto_brief());

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void listener() {
        ivBack.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
        mLlNoConnection.setOnClickListener(this);
        mLlPraise.setOnClickListener(this);
    }

    @Override
    public void logicDispose() {
        // Intent extras: album_id drives the requests, and title is prefixed to the shared link.
        objectId = getIntent().getStringExtra("album_id");
        title = getIntent().getStringExtra("title");
        page = getIntent().getStringExtra("page");

        // Offline at start, the no-connection layout replaces the content and the album is not
        // fetched; tapping that layout retries.
        if (!FunctionUtils.checkNetworkInfo()) {
            mLlNoConnection.setVisibility(View.VISIBLE);
            mFl.setVisibility(View.GONE);
        } else {
            getGalleryData(objectId);
        }
        // The like count is requested even offline; a failure lands in the -1 branch of the
        // handler.
        loadPraiseNum();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while isFastDoubleClick reports a repeat, which keeps a double tap from
        // sending two likes or two retries.
        if (!FunctionUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.gallery_info_back) {
                onFinish();
            } else if (v.getId() == R.id.gallery_info_no_connection_ll) {
                // Retry only acts once the network is back: it restores the content layout and
                // repeats both requests.
                if (FunctionUtils.checkNetworkInfo()) {
                    mFl.setVisibility(View.VISIBLE);
                    mLlNoConnection.setVisibility(View.GONE);
                    getGalleryData(objectId);
                    loadPraiseNum();
                }

            } else if (v.getId() == R.id.gallery_info_praise_ll) {
                if (FunctionUtils.checkNetworkInfo()) {
                    // A stored like only shows a toast; otherwise loadPraise runs.
                    if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
                        ToastManager.showEn(getString(R.string.liked));
                    } else {
                        loadPraise();
                    }
                }

            } else if (v.getId() == R.id.gallery_info_share) {
                if (FunctionUtils.checkNetworkInfo()) {
                    AppUtils.shareText(mContext, title + url);
                }
            }
        }

    }


    private void getGalleryData(String albumId) {
        // mContext is this activity once initView has run, so the check holds after setup. The
        // dialog cannot be cancelled and is closed by the failure branch or the album branch of
        // the handler.
        if (mContext != null && mContext instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) mContext;
            baseActivity.showLoadingDialogNotCancel();
        }

        // Query sets id to the album id and fixes serviceId to panda, e.g.
        // ?id=abc&serviceId=panda.
        String url = IpandaApi.getGalleryInfo + "?id=" + albumId + "&serviceId=panda";
        apiRequests.getEntityKeyValueRequest(GalleryInfo.class, url, WHAT_GALLERY_INFO);
    }

    /**
     * 获取点赞数
     */
    private void loadPraiseNum() {
        // Parameters type=ipanda and id=album id are appended to IpandaApi.getPraiseNum, and the
        // reply goes to the WHAT_GETPRAISENUM branch.
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        String lastUrl = DataParseUtil.appendParameter(IpandaApi.getPraiseNum, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_GETPRAISENUM);
    }

    /**
     * 点赞
     */
    private void loadPraise() {
        // AppUtils.addPraise runs before the request is sent. If the request fails or returns a
        // status other than 4000, the handler deletes this album's dianzan entry.
        AppUtils.addPraise(objectId, mImgPraise, mTvPraise);
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        // num is always 1: one tap adds one like.
        reqMap.put("num", "1");
        String lastUrl = DataParseUtil.appendParameter(IpandaApi.praiseAdd, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_PRAISEADD);
    }

    /**
     * Created as a field initializer, so it exists before any lifecycle callback sends a request.
     */
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {
        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                switch (msg.what) {
                    // Any failed request, including the like and like-count ones, swaps the
                    // content for the no-connection layout.
                    case -1:
                        dismissLoadDialog();
                        mLlNoConnection.setVisibility(View.VISIBLE);
                        mFl.setVisibility(View.GONE);
                        if (msg.whatTag == WHAT_PRAISEADD) {//如果点赞请求失败，就取消本地的点赞状态
                            SPUtils.deletePrefereceKey("dianzan", objectId);
                        }
                        break;
                    case WHAT_GALLERY_INFO:
                        dismissLoadDialog();

                        info = (GalleryInfo) msg.obj;
                        if (info != null) {
                            // Cleared before adding, so a retry replaces the old photos instead of
                            // appending to them.
                            if (mDatas != null && mDatas.size() != 0) {
                                mDatas.clear();
                            }

                            mDatas.addAll(info.getPhoto_album_list());
                            url = info.getUrl();
                            if (mDatas != null && mDatas.size() != 0) {
                                mTvIndex.setText(toSpannableString("1/" + mDatas.size()));
                                mTvTitle.setText(info.getTitle());
                                // Page statistics start only here, once the album title is known.
                                AliCountUtils.onResume(mContext, "page_3_gallery", "3.2.0.0", info.getTitle());
                                mTvContent.setText((mDatas.get(0)).getPhoto_brief());
                                adapter.notifyDataSetChanged();

                            }
                        } else {
                            ToastManager.show("connect failed");
                        }
                        break;
                    case WHAT_PRAISEADD:
                        PraiseNumInfo praiseInfo = (PraiseNumInfo) msg.obj;
                        // A missing reply object or any status other than 4000 removes the stored
                        // like, so the next resume shows the icon unselected.
                        if (praiseInfo == null) {
                            SPUtils.deletePrefereceKey("dianzan", objectId);
                        } else if ("4000".equals(praiseInfo.getStatus())) {
                            // 点赞成功，保留本地的点赞状态
                        } else {
                            SPUtils.deletePrefereceKey("dianzan", objectId);
                        }
                        break;

                    case WHAT_GETPRAISENUM:
                        PraiseNumInfo praiseNumInfo = (PraiseNumInfo) msg.obj;

                        // Passes the reply, the album id and both like views to
                        // AppUtils.getPraiseNum.
                        AppUtils.getPraiseNum(praiseNumInfo, objectId, mImgPraise, mTvPraise);
                        break;
                }

            } catch (Exception e) {
                // Exceptions from any branch are logged here and not rethrown, so one bad reply
                // does not crash the handler call.
                LogUtil.LogE("handel error" + e.toString());
            }
        }
    });

    private SpannableString toSpannableString(String text) {
        SpannableString spannable = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#01c190"));

        // Text must contain '/', as both callers' strings do, or indexOf gives -1 and setSpan
        // fails. For 3/12 the slash is at 1, so 3 gets the color and /12 is drawn at 0.6 size.
        spannable.setSpan(colorSpan, 0, text.indexOf("/"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
        spannable.setSpan(sizeSpan, text.indexOf("/"), text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
