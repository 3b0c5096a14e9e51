/*
 * Runs a full-screen player for either a live channel or an on-demand video with its album list,
 * chosen by the intent flag "isLive". logicDispose reads the intent, fills playDoInfo and
 * playLiveEntity, and calls dealPageData when online. dealPageData sends the HTTP requests whose
 * replies come back through apiRequests, tagged with the WHAT_ codes. A play URL goes to
 * loadSecVod, which reads the stream on a worker thread and hands it to bitRateHandler; that
 * builds the quality list, sets up the player and calls play(). Many private fields carry playback
 * state between these steps (isLive, objectId, mplayUrl, lastPosition, mCurrentPosition and
 * several one-shot flags). setPlayHistoryPosition stores on-demand progress as HistoryFlowModel
 * rows keyed by the video guid.
 */
package cn.ixtato.app.componenthome.en.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.db.HistoryFlowModel_Table;
import cn.ixtato.app.baselib.en.activity.BaseVideoActivity;
import cn.ixtato.app.baselib.en.adapter.VideoListAdapter;
import cn.ixtato.app.baselib.en.entity.VideoList;
import cn.ixtato.app.baselib.en.listener.ItemClickListener;
import cn.ixtato.app.baselib.en.video.IpandaLiveVideo;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.pandavideo.model.PlayLiveEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.utils.AliCountUtils;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.VdnUtil;
import cn.ixtato.app.baselib.utils.en.AppUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.en.entity.VideoInfo;
import cn.ixtato.app.componenthome.util.VodUtil;
import cn.ixtato.app.componenthome.video.entity.LiveData;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;
import cn.ixtato.app.componenthome.video.entity.VodHlsModel;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.shuyu.gsyvideoplayer.GSYPreViewManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 直播全屏页
 */
@Route(path = "/live/livePlay")
public class LivePlayActivity extends BaseVideoActivity implements View.OnClickListener {

    /**
     * Request tags: apiRequests returns them as msg.what on success, and as msg.whatTag with
     * msg.what -1 on failure. WHAT_PLAYSIGN and WHAT_GAOQING3 are never sent to apiRequests; they
     * are used only between loadSecVod and bitRateHandler.
     */
    private final int WHAT_VIDEO_INFO = 1;
    private final int WHAT_VIDEO_PLAYURL = 2;
    private final int WHAT_VIDEO_LIST = 3;
    private final int WHAT_GET_LIVE_DATA = 4;
    private final int WHAT_PLAYSIGN = 5;
    private final int WHAT_GAOQING3 = 6;
    private final int WHAT_PRAISEADD = 7;
    private final int WHAT_GETPRAISENUM = 8;
    /**
     * HLS address from the latest video-URL or live-data reply. VodUtil uses it as the base when
     * parsing bitrates, and it is the single-quality fallback and the history pageurl. In play(),
     * null means no address has arrived yet, so every request is sent again.
     */
    private String mplayUrl;
    /**
     * These three success flags are set by usable replies and are never reset in this class.
     * againRequest resends only the requests whose flag is still false.
     */
    private boolean isSucReqLiveUrl = false;
    private boolean isSucReqVideoUrl = false;
    private boolean isSucVideolistByVideoId = false;
    /**
     * Set by the first list click. From then on, each successful video-URL reply hides all player
     * widgets.
     */
    private boolean isClickVideoList = false;
    private boolean flag = true;
    private OrientationUtils orientationUtils;
    private Context mContext;
    private IpandaLiveVideo videoPlayer;
    private String module = "";
    private PlayDoInfo playDoInfo;
    private PlayLiveEntity playLiveEntity;
    private String channTitle = "";
    private String strPage = "";
    private String shareUrl = "";
    /**
     * Key of the current item: the guid for on-demand, the channel vid for live. It is the praise
     * id, the key of the local praise preference, and the pid of the video-URL request.
     */
    private String objectId;
    private boolean isLive = false;
    /**
     * Album list page sent as "p". It is rolled back by one when a page after the first comes back
     * empty.
     */
    private int page = 1;
    private String livePath;
    private String p2pLocalUrl;
    /**
     * Index in mDatas of the playing episode, or -1 until a list reply contains videoId. Compared
     * with total - 1 to decide between the next episode and lastPlay.
     */
    private int mCurrentPosition = -1;
    private VideoListAdapter adapter;
    private String videoId;
    private String albumId;
    private int total = 0;
    private List<VideoList.Data.ItemListBean> mDatas;

    /**
     * Resume point in whole seconds as a string; an empty string means none. Written by noNetShow
     * and setPlayHistoryPosition, cleared by list clicks and playNext. setDemandUp prefers it over
     * the database row.
     */
    private String lastPosition = "";
    private boolean isLast;
    protected int strPro = 0;
    /**
     * Set by a list click so the next setPlayHistoryPosition still saves the row but neither
     * copies the player position into lastPosition nor keeps it on the player. It stays set until
     * that save runs.
     */
    private boolean isClickFlag = false;
    /**
     * Set to the next index when playNext runs offline. In play() any value other than -1 restarts
     * the player from 0, and play() puts it back to -1 after each on-demand pass.
     */
    private int mLastPosition = -1;
    /**
     * True once dealPageData has run, so play() calls dealPageData at most once from its own path.
     */
    private boolean isInit = false;
    /**
     * One-shot flag from onPlayNext that play() consumes on its next on-demand pass.
     */
    private boolean isPlayNext = false;
    /**
     * Set by onAutoComplete only after its own history save, because setPlayHistoryPosition clears
     * it. The list click and onPlayNext consume it to skip a second save.
     */
    private boolean isPlayCompleteWithNotAuto;
    private VideoInfo mVideoInfo;
    FrameLayout mFlNotNet;
    ImageView mNotImg;
    ImageView mImgBack;

    /**
     * Receives replies on the handler thread. The isFinishing check drops replies after the
     * activity closes, and the outer catch logs any exception thrown while reading a reply instead
     * of letting it escape.
     */
    @SuppressLint("HandlerLeak")
    private ApiRequests apiRequests = new ApiRequests(new HandlerListener() {

        @Override
        public void handlerMessage(HandlerMessage msg) {
            try {
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    //请求失败
                    case -1:
                        // A failed praise-add removes this objectId's entry under "dianzan", which
                        // onPraise and isPraise read.
                        if (msg.whatTag == WHAT_PRAISEADD) {
                            SPUtils.deletePrefereceKey("dianzan", objectId);
                        } else if (msg.whatTag == WHAT_VIDEO_PLAYURL || msg.whatTag == WHAT_GET_LIVE_DATA) {
                            Log.e("CXP", "LivePlayError");
                            // While connected, each failed request of a live page issues new
                            // praise-count and live-data requests, so repeated failures keep
                            // retrying without a limit. An on-demand page sends no live request.
                            if (isLive && isConnected()) {
                                loadPraiseNum();
                                loadLiveData(getCurPlayId());
                            }
                        }
                        break;
                    //视频信息
                    case WHAT_VIDEO_INFO:
                        // Copies the video-info reply into the shared title, share URL, guid, id
                        // and album fields, and keeps it as mVideoInfo. The list request is sent
                        // last because it needs the albumId taken from this reply.
                        VideoInfo data = (VideoInfo) msg.obj;
                        if (data != null) {
                            if (data.getTitle() != null) {
                                channTitle = data.getTitle();
                            }
                            if (data.getUrl() != null) {
                                shareUrl = data.getUrl();
                                playLiveEntity.setUrl(data.getUrl());
                            }
                            playLiveEntity.setImage(data.getLogo());
                            playLiveEntity.setTitle(channTitle);
                            if (data.getGuid() != null) {
                                objectId = data.getGuid();
                                playDoInfo.setGuid(objectId);
                            }
                            if (data.getId() != null) {
                                videoId = data.getId();
                            }
                            if (data.getAlbum_ids() != null) {
                                albumId = data.getAlbum_ids();
                            }
                            if (data != null) {
                                mVideoInfo = data;
                            }
                            if (data.getTitle() != null) {
                                playDoInfo.setTitle(data.getTitle());
                            }
                            if (data.getUrl() != null) {
                                playDoInfo.setUrl(data.getUrl());
                            }
                            videoPlayer.getTitleTextView().setText(channTitle);
                            loadVideoList();
                        }
                        break;
                    case WHAT_VIDEO_PLAYURL:
                        isLive = false;
                        VodHlsModel vodHlsModel = (VodHlsModel) msg.obj;
                        if (vodHlsModel != null) {
                            if (vodHlsModel.getHls_url() != null && vodHlsModel.getHls_url().trim().length() != 0) {
                                if (vodHlsModel.getCdn_info() != null && vodHlsModel.getCdn_info().getCdn_name() != null) {
                                    vodHlsModel.getCdn_info().getCdn_name();
                                }
                                playDoInfo.setGuid(objectId);
                                playDoInfo.setTitle(channTitle);
                                playDoInfo.setUrl(shareUrl);
                                // Analytics fields, added only when present: "v_n" is the title
                                // and "v_id" is objectId.
                                Map<String, Object> map = new HashMap<>();
                                if (AppUtils.notIsEmpty(channTitle)) {
                                    map.put("v_n", channTitle);
                                }
                                if (AppUtils.notIsEmpty(objectId)) {
                                    map.put("v_id", objectId);
                                }
                                AliCountUtils.onResume(mContext, "page_3_videoplayer", "3.3.0.0", map);
                                if (vodHlsModel.getIs_invalid_copyright() != null && !"".equals(vodHlsModel.getIs_invalid_copyright()) && "0".equals(vodHlsModel.getIs_invalid_copyright())) {
                                    isSucReqVideoUrl = true;
                                    mplayUrl = vodHlsModel.getHls_url();
                                    loadSecVod(vodHlsModel.getHls_url());
                                    if (isClickVideoList) {
                                        videoPlayer.hideAllWidget();
                                    }
                                } else {
                                    ((IpandaLiveVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.no_copyright));
                                }
                            } else {
                                ((IpandaLiveVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }

                        } else {
                            ((IpandaLiveVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                        }
                        break;
                    //视频列表
                    case WHAT_VIDEO_LIST:
                        // Set before the null check, so againRequest does not resend the list even
                        // when this reply was empty.
                        isSucVideolistByVideoId = true;
                        VideoList videoListInfo = (VideoList) msg.obj;
                        if (videoListInfo == null) {
                            videoPlayer.changeUiToNoDataError(getString(R.string.video_data_deletion));
                        } else {
                            total = videoListInfo.getData().getTotal();
                            if (videoListInfo.getData().getItemList() == null || videoListInfo.getData().getItemList().size() == 0) {
                                // An empty page after the first undoes the increment, so page 3
                                // with no items leaves page at 2. Page 1 stays 1.
                                if (page != 1) {
                                    page--;
                                }
                            } else {
                                // Old items are dropped and each new item is flagged by comparing
                                // its video_id with videoId. With ids A, B, C and videoId B,
                                // mCurrentPosition becomes 1 and only B is flagged. If nothing
                                // matches, mCurrentPosition keeps its earlier value.
                                if (mDatas != null && mDatas.size() != 0) {
                                    mDatas.clear();
                                }
                                for (int i = 0; i < videoListInfo.getData().getItemList().size(); i++) {
                                    if (videoListInfo.getData().getItemList().get(i).getVideo_id().equals(videoId)) {
                                        mCurrentPosition = i;
                                        videoListInfo.getData().getItemList().get(i).setCurrentPlay(true);
                                    } else {
                                        videoListInfo.getData().getItemList().get(i).setCurrentPlay(false);
                                    }
                                }

                                videoPlayer.rvExtract.scrollToPosition(mCurrentPosition);
                                mDatas.addAll(videoListInfo.getData().getItemList());
                                adapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    //直播信息
                    case WHAT_GET_LIVE_DATA:
                        // Marks the page as live. A reply with ack "no" shows the data-deleted
                        // error. Otherwise hls1 is used, and hls2 only when hls1 is null or empty.
                        isLive = true;
                        LiveData liveData = (LiveData) msg.obj;
                        if (liveData == null) {
                            ((IpandaLiveVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                        } else {
                            if (liveData.getAck().equals("no")) {
                                ((IpandaLiveVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            } else {
                                if (liveData.getHls_url() != null) {
                                    if (liveData.getHls_url().getHls1() != null && liveData.getHls_url().getHls1().length() != 0) {
                                        livePath = liveData.getHls_url().getHls1();
                                    } else {
                                        if (liveData.getHls_url().getHls2() != null && liveData.getHls_url().getHls2().length() != 0) {
                                            livePath = liveData.getHls_url().getHls2();
                                        }
                                    }
                                    LogUtil.LogI("livePath=" + livePath);
                                    // livePath is a field, so when both hls1 and hls2 are empty a
                                    // path from an earlier reply is played again. On the first
                                    // reply it stays null and the error is shown.
                                    if (livePath != null) {
                                        isSucReqLiveUrl = true;
                                        mplayUrl = livePath;
                                        loadSecVod(livePath);
                                    } else {
                                        ((IpandaLiveVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                                    }
                                } else {
                                    ((IpandaLiveVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                                }
                            }
                        }

                        break;
                    //点赞结果
                    case WHAT_PRAISEADD:
                        // Status "4000" keeps the local praise entry. Any other status, or a null
                        // reply, removes it.
                        PraiseNumInfo praiseInfo = (PraiseNumInfo) msg.obj;
                        if (praiseInfo != null) {
                            String status = praiseInfo.getStatus();
                            if ("4000".equals(status)) {
                                ;
                            } else {
                                SPUtils.deletePrefereceKey("dianzan", objectId);
                            }
                        } else {
                            SPUtils.deletePrefereceKey("dianzan", objectId);
                        }
                        break;

                    //点赞数量
                    case WHAT_GETPRAISENUM:
                        PraiseNumInfo praiseNumInfo = (PraiseNumInfo) msg.obj;
                        // AppUtils draws the count and the praised state into the player's praise
                        // icon and text.
                        AppUtils.getPraiseNum(praiseNumInfo, objectId, videoPlayer.mImgPraise, videoPlayer.mTvPraise);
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
     * Resends only what has not yet succeeded: live data on a live page, the video URL on an
     * on-demand page. The album-list request depends on isSucVideolistByVideoId alone, not on
     * isLive.
     */
    @Override
    public void againRequest() {
        if (!isSucReqLiveUrl) {
            if (isLive) {
                loadLiveData(getCurPlayId());
            }
        }
        if (!isSucReqVideoUrl) {
            if (!isLive) {
                loadVideoData();
            }
        }
        if (!isSucVideolistByVideoId) {
            loadVideoList();
        }
    }

    /**
     * Each call creates a new mDatas list and a new adapter and binds them to the player's list
     * view. play() can call it again, and the earlier list and adapter are then replaced.
     */
    private void initVideoListData() {
        mDatas = new ArrayList<>();
        adapter = new VideoListAdapter(mContext, mDatas);
        videoPlayer.rvExtract.setLayoutManager(new LinearLayoutManager(mContext));
        videoPlayer.rvExtract.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!FunctionUtils.isFastDoubleClick()) {
                    if (!FunctionUtils.checkNetworkInfo()) {
                        ToastManager.showEn(getString(R.string.en_no_connection_t));
                    } else {
                        // isClickFlag must be set before setPlayHistoryPosition runs. The outgoing
                        // episode is then saved under the old playDoInfo guid, which is replaced
                        // only further down.
                        isClickFlag = true;
                        lastPosition = "";
                        isClickVideoList = true;
                        // When the previous video ended on its own, onAutoComplete already saved
                        // its history, so release and save are skipped once and the flag is
                        // consumed. Otherwise the video being left is saved before it is switched
                        // and released.
                        if (isPlayCompleteWithNotAuto) {
                            isPlayCompleteWithNotAuto = false;
                        } else {
                            setPlayHistoryPosition();
                            GSYVideoManager.releaseAllVideos();
                        }
                        // Copies the clicked item into every holder of the current video: the
                        // title view, objectId, playLiveEntity, playDoInfo and mVideoInfo. The
                        // list is requested only after the video-info reply, so mVideoInfo is
                        // already set by then.
                        mCurrentPosition = position;
                        Log.e("CXP","POSITION："+position);
                        channTitle = mDatas.get(mCurrentPosition).getVideo_title();
                        shareUrl = mDatas.get(mCurrentPosition).getVideo_url();

                        videoPlayer.getTitleTextView().setText(channTitle);
                        objectId = mDatas.get(mCurrentPosition).getGuid();
                        playLiveEntity.setUrl(mDatas.get(mCurrentPosition).getVideo_url());
                        playLiveEntity.setTitle(mDatas.get(mCurrentPosition).getVideo_title());
                        playDoInfo.setGuid(objectId);
                        playDoInfo.setTitle(channTitle);
                        playDoInfo.setUrl(mDatas.get(mCurrentPosition).getVideo_url());
                        mVideoInfo.setTitle(channTitle);
                        mVideoInfo.setLogo(mDatas.get(mCurrentPosition).getVideo_image());
                        mVideoInfo.setGuid(objectId);
                        mVideoInfo.setUrl(mDatas.get(mCurrentPosition).getVideo_url());
                        mVideoInfo.setLength(mDatas.get(mCurrentPosition).getVideo_length());
                        videoPlayer.closeExtract();
                        if (isLast) {
                            isLast = false;
                        }
                        // The new video-URL reply then runs through loadSecVod, bitRateHandler,
                        // setDemandUp and play().
                        loadPraiseNum();
                        loadVideoData();
                        // The current-play flag is moved to the clicked row only, and the view is
                        // redrawn and scrolled to that row.
                        for (VideoList.Data.ItemListBean item : mDatas) {
                            item.setCurrentPlay(false);
                        }
                        mDatas.get(mCurrentPosition).setCurrentPlay(true);
                        adapter.notifyDataSetChanged();

                        videoPlayer.rvExtract.scrollToPosition(mCurrentPosition);
                    }
                }
            }
        });
    }

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.en_activity_live_play);
    }

    @Override
    public void initView() {

        videoPlayer = findView(R.id.video_player);
        // Stretches the player to the screenHeight value from the base class.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();
        layoutParams.height = screenHeight;
        videoPlayer.setLayoutParams(layoutParams);
        mFlNotNet = findViewById(R.id.fl_no_net);
        mNotImg = findViewById(R.id.iv_tryagain_no_net);
        // The retry button in the no-network layer hides the layer and loads the page only while a
        // network is available; otherwise it shows a toast.
        mNotImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.checkNetworkInfo()) {
                    mFlNotNet.setVisibility(View.GONE);
                    dealPageData();
                } else {
                    ToastManager.showEn(getString(R.string.en_no_connection_t));
                }
            }
        });
        mImgBack = findViewById(R.id.iv_back_img);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish();
            }
        });
        // mContext is set before initVideoPlayer because the user-agent option is built from it.
        mContext = this;
        initVideoPlayer();

    }

    @Override
    public void listener() {

    }

    private void dealPageData() {
        // isInit is set first, so a play() call made while these requests are pending does not
        // load the page a second time.
        isInit = true;
        Log.e("CXP", "dealPageData");
        LogUtil.LogI("进入全屏直播页");
        getCurPlay().setmIsLive(isLive);
        videoPlayer.changeUiToLive();
        // A live page asks for the praise count and the live stream address, then logs an
        // analytics event with "ch_n" (title) and "ch_id" (channel id); exceptions from that event
        // are ignored. An on-demand page loads praise state, praise count, play URL, list adapter
        // and video info.
        if (isLive) {
            loadPraiseNum();
            loadLiveData(getCurPlayId());
            try {
                Map<String, Object> map = new HashMap<>();
                if (AppUtils.notIsEmpty(playDoInfo.getTitle())) {
                    map.put("ch_n", playDoInfo.getTitle());
                }
                if (AppUtils.notIsEmpty(getCurPlayId())) {
                    map.put("ch_id", getCurPlayId());
                }
                AliCountUtils.onResume(mContext, "page_3_liveplayer", "3.4.0.0", map);
            } catch (Exception e) {
            }
        } else {
            isPraise();
            loadPraiseNum();
            loadVideoData();
            initVideoListData();
            loadVideoInfo(getCurPlayId());
        }
    }

    /**
     * Reads the "isLive", "page" and "live" extras. A null intent or a missing PlayDoInfo shows
     * the data-deleted error, and no request is sent.
     */
    @Override
    public void logicDispose() {
        videoPlayer.changeUiToPrepareing();
        registerInterVolume();
        Intent intent = getIntent();
        if (intent != null) {
            isLive = intent.getBooleanExtra("isLive", false);
            strPage = intent.getStringExtra("page");
            playDoInfo = (PlayDoInfo) intent.getSerializableExtra("live");
            // Falls back to a fixed default when the module extra is null or empty.
            if (playDoInfo != null && playDoInfo.getModule() != null && playDoInfo.getModule().length() != 0) {
                module = playDoInfo.getModule();
            } else {
                module = "列表";
            }

            if (playDoInfo != null && playDoInfo.getTitle() != null) {
                // Removes "<br/>" line-break tags from the title before it is shown or sent.
                playDoInfo.setTitle(playDoInfo.getTitle().replace("<br/>", ""));
            }
            if (playDoInfo == null) {
                ((IpandaLiveVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
            } else {
                playLiveEntity = new PlayLiveEntity();
                if (!TextUtils.isEmpty(playDoInfo.getVid())) {
                    playLiveEntity.setId(playDoInfo.getVid());
                }
                // A live page uses the channel vid as objectId and sets the praise icon straight
                // away. An on-demand page uses the guid and waits for its replies.
                if (isLive) {
                    objectId = playDoInfo.getVid();
                    isPraise();
                    shareUrl = playDoInfo.getUrl();
                    playLiveEntity.setUrl(shareUrl);
                    playLiveEntity.setImage(playDoInfo.getImage());
                    channTitle = playDoInfo.getTitle();
                    playLiveEntity.setTitle(channTitle);
                } else {
                    channTitle = playDoInfo.getTitle();
                    shareUrl = playDoInfo.getUrl();
                    playLiveEntity.setTitle(channTitle);
                    objectId = playDoInfo.getGuid();
                }

                // With no connection only the no-network layer is shown; its retry button calls
                // dealPageData later.
                if (isConnected()) {
                    dealPageData();
                } else {
                    mFlNotNet.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ((IpandaLiveVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
        }

    }

    /**
     * Live setup uses the title from playDoInfo and sets no start position.
     */
    private void setLiveUp(List<SwitchQualityModel> switchVideoModels) {
        videoPlayer.setUp(switchVideoModels, false, playDoInfo.getTitle());
    }


    /**
     * Entered from bitRateHandler after a setup, from onResume and from sureMobilePlay; it is
     * synchronized. If the player is already in a playing state it only resumes. Otherwise it
     * fills in missing page data and starts playback, but only while this activity is on top.
     */
    @Override
    public synchronized void play() {

        if (getCurPlay().isInPlayingState()) {
            doNetVideoResume();
        } else {
            if (isLive) {
                // A live page with no stream address yet sends its praise-count and live-data
                // requests again.
                if (!isSucReqLiveUrl) {
                    loadPraiseNum();
                    loadLiveData(getCurPlayId());
                }
            }
            if (!isInit) {
                dealPageData();
            }
            mFlNotNet.setVisibility(View.GONE);
            Log.e("CXP", "PLAY()");
            if (isTopActivity("cn.ixtato.app.componenthome.en.activity.LivePlayActivity")) {
                if (isFirstrequestVod) {
                    registerInterVolume();
                    isFirstrequestVod = false;
                }
                if (isLive) {
                    doNetVideoResume();
                } else {
                    Log.e("CXP", "URL：" + mplayUrl);
                    // Empty objectId, title or share URL are taken from playDoInfo before they are
                    // compared or sent.
                    if (playDoInfo != null) {
                        if (objectId == null || objectId.length() == 0) {
                            if (playDoInfo.getGuid() != null) {
                                objectId = playDoInfo.getGuid();
                            }
                        }
                        if (channTitle == null || channTitle.length() == 0) {
                            if (playDoInfo.getTitle() != null) {
                                channTitle = playDoInfo.getTitle();
                            }
                        }
                        if (shareUrl == null || shareUrl.length() == 0) {
                            if (playDoInfo.getUrl() != null) {
                                shareUrl = playDoInfo.getUrl();
                            }
                        }
                    }
                    // With no play URL yet, every on-demand request is sent again and the player
                    // starts with whatever it has been set up with.
                    if (mplayUrl == null) {
                        isPraise();
                        loadPraiseNum();
                        loadVideoData();
                        initVideoListData();
                        loadVideoInfo(getCurPlayId());
                        getCurPlay().startPlayLogic();
                    } else {
                        // After a skip, if objectId no longer matches the playDoInfo guid, a new
                        // URL is requested. Otherwise playback starts, seeking to lastPosition:
                        // "95" seeks to 95000 ms.
                        if (isPlayNext) {
                            isPlayNext = false;
                            if (!playDoInfo.getGuid().equals(objectId)) {
                                loadPraiseNum();
                                loadVideoData();
                            } else {
                                if (lastPosition.length() != 0) {
                                    getCurPlay().setSeekOnStart(Long.valueOf(lastPosition) * 1000);
                                }
                                getCurPlay().startPlayLogic();
                            }

                        } else {
                            if (mLastPosition == -1) {
                                if (!playDoInfo.getGuid().equals(objectId)) {
                                    loadPraiseNum();
                                    loadVideoData();
                                } else {
                                    if (lastPosition.length() != 0) {
                                        getCurPlay().setSeekOnStart(Long.valueOf(lastPosition) * 1000);
                                    }
                                    getCurPlay().startPlayLogic();
                                }
                            } else {
                                // Reached after playNext ran offline. The saved player position is
                                // cleared, so the episode starts from 0.
                                videoPlayer.mCurrentPosition = 0;
                                Log.e("CXP", "getCurPlay().getCurrentPositionWhenPlaying():" + getCurPlay().getCurrentPositionWhenPlaying());

                                getCurPlay().startPlayLogic();
                            }
                        }
                    }
                    mLastPosition = -1;
                    curUserPlayState = -2;


                }
            }
        }


    }


    /**
     * 点播，直播继续播放方法
     */
    public void doNetVideoResume() {
        // Resumes according to the two saved states. curSysTemPlayState is 5 after doPause, and
        // curUserPlayState holds a player state recorded at pause time; -2 means nothing is
        // recorded.
        LogUtil.LogI("curUserPlayState =" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "curPlayJinDu =" + curPlayJinDu + "|" + isDoShare() + "|" + isNowRecordGifCut);

        if (isInPlayingState()) {

            // A recorded user state of 5 keeps the video paused. The record is cleared only when
            // no gif cut is running; isDoShare always returns false here.
            if (curUserPlayState == 5) {
                doPause();
                if (!isDoShare() && !isNowRecordGifCut) {
                    curUserPlayState = -2;
                }
            } else if (curSysTemPlayState == 5) {
                if (!isDoShare() && !isNowRecordGifCut) {
                    isPause = false;
                    // After a network change the stream is started again from the beginning
                    // instead of being resumed.
                    if (isChangeNoNet) {
                        isChangeNoNet = false;
                        videoPlayer.startPlayLogic();
                    } else {
                        videoPlayer.onVideoResume();
                    }
                    curUserPlayState = -2;
                }
            }
        } else {
            // If the player is not playing, a live stream is restarted and an on-demand video is
            // resumed.
            if (isLive) {
                videoPlayer.startPlayLogic();
            } else {
                getCurPlay().onVideoResume();
            }
            curUserPlayState = -2;
        }
    }

    @Override
    public void doPause() {
        // Pauses only a playing player, and marks the pause as made by the system with the value
        // 5.
        if (videoPlayer.isInPlayingState()) {
            videoPlayer.onVideoPause();
            curSysTemPlayState = 5;
        }
    }

    @Override
    public boolean isCheckNetWork() {
        return isCheckNetWork;
    }

    @Override
    public void doPauseWithUserState() {
        // The player state is recorded only when nothing is recorded yet (-2), so repeated pauses
        // keep the first state.
        if (curUserPlayState == -2 && videoPlayer.isInPlayingState()) {
            curUserPlayState = videoPlayer.getCurrentState();
        }
        doPause();
    }

    @Override
    public synchronized void showNetworkChangeDialgo() {
        // Records the state and pauses like doPauseWithUserState, then hides the player's
        // no-network layout.
        if (curUserPlayState == -2 && videoPlayer.isInPlayingState()) {
            curUserPlayState = videoPlayer.getCurrentState();
        }
        doPause();
        videoPlayer.toggleLayoutNoNet(View.GONE);
    }

    @Override
    public boolean isLlNoNetShow() {
        return videoPlayer.isLayoutNoNetShow();
    }

    @Override
    public void sureMobilePlay() {
        // Clears the network-check flag and plays. When the base class reports isPlay, it switches
        // to the video_3 quality with source 1.
        isCheckNetWork = false;
        play();
        if (isPlay) {
            switchQuality(getString(R.string.video_3), 1);
        }
    }

    @Override
    public void noNetShow() {
        // Saves the position in whole seconds for setDemandUp: 125400 ms becomes "125".
        int position = videoPlayer.getCurrentPositionWhenPlaying() / 1000;
        lastPosition = position + "";
    }

    @Override
    public void switchQuality(String quality, int from) {
        videoPlayer.switchQuality(quality, from);
    }


    private void setDemandUp(List<SwitchQualityModel> switchVideoModels) {
        // Setup for on-demand playback with a resume point. Title and length come from
        // playLiveEntity, and the history row is looked up by the playDoInfo guid. With
        // lastPosition "" and a stored "300", the player seeks to 300000 ms and is set up at 300;
        // a stored "-1" or "0" starts at 0.
        String videoLength = "";
        HistoryFlowModel history = null;
        if (playLiveEntity != null) {
            channTitle = playLiveEntity.getTitle();
            videoLength = playLiveEntity.getTime();
            history = getPlayHistoryPosition(playDoInfo.getGuid());
        }
        IpandaLiveVideo mIpandaLiveVideo = ((IpandaLiveVideo) getCurPlay());
        // A non-empty lastPosition (this visit) wins over the stored history row; a value below 1
        // (-1 = played to the end) starts from 0.
        if (history == null && lastPosition.length() == 0) {
            mIpandaLiveVideo.setUp(switchVideoModels, false, channTitle, 0, videoLength);
        } else {
            String position = lastPosition.length() != 0 ? lastPosition : history.position;
            if (!TextUtils.isEmpty(position)) {
                long longPosition = Long.parseLong(position);
                if (longPosition < 1) {
                    mIpandaLiveVideo.setUp(switchVideoModels, false, channTitle, 0, videoLength);
                } else {
                    mIpandaLiveVideo.setSeekOnStart(longPosition * 1000);
                    mIpandaLiveVideo.setUp(switchVideoModels, false, channTitle, longPosition, videoLength);
                }

            } else {
                mIpandaLiveVideo.setUp(switchVideoModels, false, channTitle, 0, videoLength);
            }
        }

    }


    /**
     * Returns the single history row whose vid equals the given id, or null when there is none.
     */
    private HistoryFlowModel getPlayHistoryPosition(String videoId) {
        return SQLite.select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.vid.eq(videoId)).querySingle();
    }

    private void initVideoPlayer() {
        //清除 dns 缓存
        VideoOptionModel videoOptionModel =
                new VideoOptionModel(1, "dns_cache_clear", 1);
        VideoOptionModel videoOptionModel1 =
                new VideoOptionModel(1, "safe", 0);
        VideoOptionModel videoOptionModel2 =
                new VideoOptionModel(1,
                        "protocol_whitelist", "rtmp,concat,ffconcat,file,subfile,http,https,tls,rtp,tcp,udp,crypto");
        //根据帧率丢帧
        VideoOptionModel videoOptionModel3 =
                new VideoOptionModel(4, "framedrop", 50);
        //user-agent
        VideoOptionModel videoOptionModel4 =
                new VideoOptionModel(1, "user_agent", AppUtils.getPlayerUserAgent(mContext));
        List<VideoOptionModel> videoOptionModels = new ArrayList<>();
        videoOptionModels.add(videoOptionModel);
        videoOptionModels.add(videoOptionModel1);
        videoOptionModels.add(videoOptionModel2);
        videoOptionModels.add(videoOptionModel3);
        videoOptionModels.add(videoOptionModel4);
        GSYVideoManager.instance().setOptionModelList(videoOptionModels);
        //增加title
        videoPlayer.setFullHideStatusBar(true);
        videoPlayer.setFullHideActionBar(true);
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.setShowPauseCover(true);


        // Rotation is left to the player, which follows the system setting. OrientationUtils is
        // created but stays disabled.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        //是否开启自动旋转
        orientationUtils.setRotateWithSystem(true);
        videoPlayer.setShowFullAnimation(false);

        //是否需要全屏锁定屏幕功能
        videoPlayer.setNeedLockFull(true);
        videoPlayer.setRotateViewAuto(false);
        //是否自动旋转
        videoPlayer.setRotateWithSystem(true);
        // The player's back icon is routed to this activity's onClick.
        videoPlayer.getIvBack().setOnClickListener(this);
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {


            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                if (flag) {
                    flag = false;
                }
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                Debuger.printfError("***** onPrepared **** " + objects[0]);
                Debuger.printfError("***** onPrepared **** " + objects[1]);
                super.onPrepared(url, objects);
                LogUtil.LogE("enter onPrepared");
            }


            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                LogUtil.LogE("enter onEnterFullscreen");
                Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前真全屏的播放器

            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {
                // Leaving full screen saves on-demand progress; live pages save nothing.
                LogUtil.LogE("enter onClickStopFullscreen");
                if (!isLive) {
                    setPlayHistoryPosition();
                }

            }

            @Override
            public void onClickResume(String url, Object... objects) {
                LogUtil.LogE("enter onClickResume");
            }


            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {
                LogUtil.LogE("enter onClickResumeFullscreen");

            }

            @Override
            public void onPlayError(String url, Object... objects) {
                LogUtil.LogE("enter onPlayError");

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                LogUtil.LogE("enter onAutoComplete");
                // History is saved first because the save clears isPlayCompleteWithNotAuto; the
                // flag is then set, but only while online.
                setPlayHistoryPosition();
                if (FunctionUtils.checkNetworkInfo()) {
                    isPlayCompleteWithNotAuto = true;
                    flag = true;
                }

            }

        });

        videoPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {

            }
        });
        // At 100 % the player is released and the next episode starts if one exists. With total 5,
        // index 3 auto-plays because 3 < 4; index 4 calls lastPlay and sets isLast.
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int
                    currentPosition, int duration) {
                Log.e("CXP", " progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                strPro = progress;
                if (progress == 100) {
                    videoPlayer.mCurrentPosition = 0;
                    GSYVideoManager.releaseAllVideos();
                    if (mCurrentPosition < total - 1) {
                        videoPlayer.doAutoPlay();
                        Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                    } else {
                        isLast = true;
                        videoPlayer.lastPlay();
                    }
                }
            }
        });
    }

    @Override
    public void setRotateEnable(boolean isEnable) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onFinish();
        }
    }


    @Override
    protected void onPause() {
        // Ends the analytics page. The user's player state is recorded unless a gif cut is running
        // or the no-network layout is showing. The player is then always paused and isPause is set
        // before the base class runs.
        AliCountUtils.onPause(mContext);
        if (isDoShare() || isNowRecordGifCut || isLlNoNetShow()) {

        } else {
            if (curUserPlayState == -2 && videoPlayer.isInPlayingState()) {
                curUserPlayState = videoPlayer.getCurrentState();
            }
            LogUtil.LogI("enter onPause curUserPlayState=" + curUserPlayState);
        }
        doPause();
        isPause = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.LogI("直播中国onResume" + getFangxiang());
        // Asks for landscape 500 ms later whenever getFangxiang does not report "landscape".
        if (!getFangxiang().equals("landscape")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }, 500);
        }
        // Nothing is resumed while the no-network layout is showing.
        if (isLlNoNetShow()) {

        } else {
            // Same resume rules as doNetVideoResume, except that a recorded user state of 5 is
            // cleared here before pausing.
            if (isInPlayingState()) {
                if (curUserPlayState == 5) {
                    curUserPlayState = -2;
                    doPause();
                } else if (curSysTemPlayState == 5) {
                    isPause = false;
                    if (isChangeNoNet) {
                        isChangeNoNet = false;
                        videoPlayer.startPlayLogic();
                    } else {
                        videoPlayer.onVideoResume();
                    }
                    curUserPlayState = -2;
                }
            } else {
                // A player in state 0 that has a URL and a successful live address is started.
                // Otherwise only a live page starts playback.
                if ((videoPlayer.getCurrentState() == 0) && !TextUtils.isEmpty(videoPlayer.mUrl) && isSucReqLiveUrl) {
                    videoPlayer.startPlayLogic();
                    curUserPlayState = -2;
                } else {
                    if (isLive) {
                        videoPlayer.startPlayLogic();
                    }
                }

            }
            // isPlayFlag makes this resume call play() only once.
            if (!isPlayFlag) {
                isPlayFlag = true;
                play();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this player, the preview manager's player and all players of the shared
        // manager.
        videoPlayer.release();
        GSYPreViewManager.instance().releaseMediaPlayer();
        GSYVideoManager.releaseAllVideos();
    }


    /**
     * Extract-list callbacks of the base class. This page keeps its own list, so most do nothing
     * or return null; only the index and total are reported.
     */
    @Override
    public void onItemClickExtract(PlayLiveEntity playLiveEntity, int position, boolean isScroll) {
    }

    @Override
    public List<PlayLiveEntity> getPlayLiveEntities() {
        return null;
    }

    @Override
    public void onItemClickExtract(PlayVodByVidEntity playVodByVidEntity, PlayVodByVsidEntity playVodByVsidEntity, int curPlayPosition, boolean isScroll) {

    }

    @Override
    public List<PlayVodByVidEntity> getPlayVodByVidEntities() {
        return null;
    }

    @Override
    public List<PlayVodByVsidEntity> getPlayVodByVsidEntities() {
        return null;
    }

    @Override
    public int getCurrentPlayIndex() {
        return mCurrentPosition;
    }

    @Override
    public int getExtractTotal() {
        return total;
    }

    @Override
    public int getExtractCurrentPage() {
        return 0;
    }


    /**
     * Handles the next button and automatic advance. Offline, only a toast is shown.
     */
    @Override
    public void onPlayNext(boolean isAuto) {
        if (isConnected()) {
            isPlayNext = true;
            // History is saved here only for a manual skip, before the player is reset. After an
            // automatic finish, onAutoComplete has already written it; that applies to the video
            // that ended only, so the flag is consumed here.
            if (!isAuto && !isPlayCompleteWithNotAuto && mCurrentPosition < total - 1) {
                setPlayHistoryPosition();
            }
            isPlayCompleteWithNotAuto = false;
            // Resets the player's state, progress, timer and UI and releases the players, so the
            // next episode starts from a clean player.
            videoPlayer.setCurrentState(-1);
            videoPlayer.resetProgressAndTime();
            videoPlayer.cancelProgressTimer();
            videoPlayer.changeUiToPrepareing();
            GSYVideoManager.releaseAllVideos();
            // With total 5, index 3 moves on to index 4; index 4 stays put and calls lastPlay.
            if (mCurrentPosition < total - 1) {
                playNext();
            } else {
                videoPlayer.lastPlay();
                isLast = true;
            }
        } else {
            ToastManager.show(getString(R.string.en_no_connection_t));
        }

    }

    /**
     * Nothing is saved while getDemandCurEntity (playLiveEntity) is null. The position is whole
     * seconds of the current player time.
     */
    private void setPlayHistoryPosition() {
        if (getDemandCurEntity() != null) {
            int position = videoPlayer.getCurrentPositionWhenPlaying() / 1000;
            videoPlayer.mCurrentPosition = 0;
            if (!isClickFlag) {
                videoPlayer.mCurrentPosition = videoPlayer.getCurrentPositionWhenPlaying();
                lastPosition = position + "";
            }
            // Both one-shot flags are consumed here, including on a live page or when no row is
            // written below.
            isClickFlag = false;
            isPlayCompleteWithNotAuto = false;
            LogUtil.LogE("记录当前播放进度：" + position);

            if (playDoInfo != null && !TextUtils.isEmpty(playDoInfo.getGuid()) && mVideoInfo != null) {

                // mVideoInfo is set by the video-info response (its length follows an episode
                // switch); until it has answered nothing is saved. The length is turned into
                // seconds here so it can be compared with the position.
                int length = DateUtil.timeTosecond(mVideoInfo.getLength());
                //已播放到结尾
                if (length - position > -2 && length - position < 2) {
                    position = -1;
                }

                HistoryFlowModel history = getPlayHistoryPosition(playDoInfo.getGuid());
                //往数据库插入数据
                objectId = playDoInfo.getGuid();
                channTitle = playDoInfo.getTitle();
                shareUrl = playDoInfo.getUrl();
                videoPlayer.getTitleTextView().setText(channTitle);
                playLiveEntity.setUrl(playDoInfo.getUrl());
                playLiveEntity.setTitle(playDoInfo.getTitle());
                LogUtil.LogE("视频ID：" + playDoInfo.getGuid());
                // A new row is written only after isNeedDeleteLocalData has trimmed old local
                // rows. It stores the current time in seconds, the user id from preferences and
                // the device IP. An existing row only gets a new URL, image, position and time.
                if (history == null) {
                    history = new HistoryFlowModel();
                    history.pageurl = mplayUrl;
                    history.clienttype = "2";
                    history.isCloud = "0";
                    isNeedDeleteLocalData();
                    history.position = position + "";
                    history.playtime = String.valueOf(System.currentTimeMillis() / 1000);
                    history.vid = playDoInfo.getGuid();
                    history.videoimg = mVideoInfo.getLogo();
                    history.title = playDoInfo.getTitle();
                    history.length = mVideoInfo.getLength();
                    history.uid = SPUtils.getStringPreference("user", "userSeqId", "");
                    history.ip = FunctionUtils.getIpAddress(this);
                    history.insert();
                } else {
                    history.pageurl = mplayUrl;
                    history.clienttype = "2";
                    history.videoimg = mVideoInfo.getLogo();
                    history.position = position + "";
                    history.playtime = String.valueOf(System.currentTimeMillis() / 1000);
                    history.update();
                }
            }
        }
    }

    /**
     * Advances to the next item already loaded. Nothing changes when the current index is the last
     * loaded item, even if total is larger, or when it is at total - 1.
     */
    private void playNext() {
        lastPosition = "";
        videoPlayer.mCurrentPosition = 0;
        if (mCurrentPosition < total - 1) {
            if (mCurrentPosition != mDatas.size() - 1) {
                // Offline, the target index is kept in mLastPosition so play() starts that episode
                // from 0.
                if (!FunctionUtils.checkNetworkInfo()) {
                    mLastPosition = mCurrentPosition + 1;
                }
                mCurrentPosition++;
                channTitle = mDatas.get(mCurrentPosition).getVideo_title();
                shareUrl = mDatas.get(mCurrentPosition).getVideo_url();
                videoPlayer.getTitleTextView().setText(channTitle);
                objectId = mDatas.get(mCurrentPosition).getGuid();
                // Only the length in mVideoInfo is updated, so setPlayHistoryPosition can tell
                // when this episode has reached its end.
                mVideoInfo.setLength(mDatas.get(mCurrentPosition).getVideo_length());
                playLiveEntity.setUrl(mDatas.get(mCurrentPosition).getVideo_url());
                playLiveEntity.setTitle(mDatas.get(mCurrentPosition).getVideo_title());
                loadPraiseNum();
                loadVideoData();
                for (VideoList.Data.ItemListBean bean : mDatas) {
                    bean.setCurrentPlay(false);
                }
                mDatas.get(mCurrentPosition).setCurrentPlay(true);
                adapter.notifyDataSetChanged();
                if (videoPlayer.rvExtract != null && mDatas.size() != 0) {
                    videoPlayer.rvExtract.scrollToPosition(mCurrentPosition);
                }
            }
        } else {
            isLast = true;
        }

    }

    /**
     * Local rows (isCloud "0") are read newest first, and every row from index 49 on is deleted.
     * With 50 rows one is deleted, and the insert that follows brings the count back to 50.
     */
    private void isNeedDeleteLocalData() {
        List<HistoryFlowModel> query = new Select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.isCloud.eq("0")).orderBy(HistoryFlowModel_Table.playtime, false).queryList();
        if (query != null && query.size() >= 50) {
            for (int i = 49; i < query.size(); i++) {
                HistoryFlowModel historyFlowModel = query.get(i);
                if (historyFlowModel != null) {
                    historyFlowModel.delete();
                }
            }
        }
    }

    @Override
    public void onRequestDanmu(int curDanmuPage) {

    }

    @Override
    public void onSendDanmu(String content) {

    }


    @Override
    public boolean getCollectState() {
        return false;
    }

    @Override
    public void onCollect() {

    }

    @Override
    public PlayDoInfo getPlayDoInfo() {
        return playDoInfo;
    }

    @Override
    public void onShare(String platname, String picPath) {
    }

    @Override
    public void onShareEn() {
        // Shares the title and the URL joined with no separator.
        AppUtils.shareText(mContext, (channTitle + shareUrl));
    }

    @Override
    public void onPraise() {
        // Only a locally recorded praise blocks a second one; the server is not asked.
        if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
            ToastManager.show(getString(R.string.liked));
        } else {
            loadPraise();
        }
    }

    @Override
    public void onVideoList() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        LogUtil.LogI("enter 直播中国onConfigurationChanged isNowRecordGifCut =" + isNowRecordGifCut + "|isShare =" + isDoShare() + "isGotoSharePage =" + isGotoSharePage + "|isLandGoLogin =" + isLandGoLogin + "|" + Build.MODEL + "|" + Build.BRAND + "newConfig.orientation=" + newConfig.orientation);
    }

    @Override
    public void onLoadDown() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPlayResume() {
        // Calls the activity's own onResume directly to replay the resume rules.
        onResume();
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public int onPlayDestroy() {
        return 0;
    }

    @Override
    public boolean isDoShare() {
        return false;
    }

    private void isPraise() {
        // The praise icon is shown as selected when this objectId has a local praise entry.
        if (videoPlayer.mImgPraise != null) {
            if (SPUtils.getBooleanPreference("dianzan", objectId, false)) {
                videoPlayer.mImgPraise.setSelected(true);
            } else {
                videoPlayer.mImgPraise.setSelected(false);
            }
        }
    }

    private GSYBaseVideoPlayer getCurPlay() {

        // Returns the player that is actually on screen: the full-screen child if it exists,
        // otherwise the embedded player.
        return videoPlayer.getCurrentPlayer() != null ? videoPlayer.getCurrentPlayer() : videoPlayer;
    }

    public String getCurPlayId() {

        // Returns "" when there is no entity, and null when no vid was copied into it.
        // loadLiveData turns null into the data-deleted error.
        return playLiveEntity != null ? playLiveEntity.getId() : "";
    }

    private void loadLiveData(String liveID) {
        if (liveID == null) {
            ((IpandaLiveVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
        } else {
            // The channel parameter is the live id appended to a fixed prefix. It is sent with the
            // client name and the timestamp and version values from VdnUtil.
            p2pLocalUrl = "pa://cctv_p2p_hd" + liveID;
            Map<String, String> reqMap = new HashMap<>();
            reqMap.put("channel", p2pLocalUrl);
            reqMap.put("client", "androidapp");
            reqMap.put("tsp", VdnUtil.getTsp() + "");
            reqMap.put("vn", VdnUtil.getVn());
            reqMap.put("vc", VdnUtil.getVc());
            String url = IpandaApi.live;
            String lastUrl = DataParseUtil.appendParameter(url, reqMap);
            apiRequests.getEntityKeyValueRequest(LiveData.class, lastUrl, WHAT_GET_LIVE_DATA);

        }
    }

    //获取视频地址接口
    private void loadVideoData() {
        Map<String, String> reqMap = new HashMap<>();
        // Falls back to the playDoInfo guid when objectId is null.
        reqMap.put("pid", objectId != null ? objectId : playDoInfo.getGuid());
        reqMap.put("tsp", VdnUtil.getTsp() + "");
        reqMap.put("vn", VdnUtil.getVn());
        reqMap.put("vc", VdnUtil.getVc());
        String url = IpandaApi.getVideoInfoForCBox;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(VodHlsModel.class, lastUrl, WHAT_VIDEO_PLAYURL);
    }

    //获取视频信息接口
    private void loadVideoInfo(String videoID) {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("id", videoID);
        reqMap.put("serviceId", "panda");
        String url = IpandaApi.getContentinfo;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(VideoInfo.class, lastUrl, WHAT_VIDEO_INFO);
    }

    //根据专辑ID获取视频列表
    private void loadVideoList() {
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("id", albumId);
        reqMap.put("serviceId", "panda");
        reqMap.put("p", page + "");
        // Asks for up to 999 items per page.
        reqMap.put("n", "999");
        String url = IpandaApi.getVideoList;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(VideoList.class, lastUrl, WHAT_VIDEO_LIST);
    }

    //点赞数量请求
    private void loadPraiseNum() {
        HashMap<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        String url = IpandaApi.getPraiseNum;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_GETPRAISENUM);
    }

    //点赞请求
    private void loadPraise() {
        // The praise count and icon are updated at once. A failed or rejected reply later removes
        // the local entry again.
        AppUtils.addPraise(objectId, videoPlayer.mImgPraise, videoPlayer.mTvPraise);
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("type", "ipanda");
        reqMap.put("id", objectId);
        reqMap.put("num", "1");
        String url = IpandaApi.praiseAdd;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(PraiseNumInfo.class, lastUrl, WHAT_PRAISEADD);
    }

    //分辨率请求网络
    private void loadSecVod(final String path) {
        // Opens the HLS address on a worker thread and passes the open stream to bitRateHandler on
        // the main thread. Any exception posts an empty list instead, which leads to the
        // single-quality fallback.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL myURL = new URL(path);
                    System.out.println(path);
                    URLConnection ucon = myURL.openConnection();
                    InputStream is = ucon.getInputStream();
                    Message msg = new Message();
                    msg.what = WHAT_GAOQING3;
                    msg.obj = is;
                    bitRateHandler.sendMessage(msg);

                } catch (Exception e) {
                    ArrayList<PlayModeBean> playModeBeanList = new ArrayList<>();
                    Message msg = new Message();
                    msg.what = WHAT_PLAYSIGN;
                    msg.obj = playModeBeanList;
                    bitRateHandler.sendMessage(msg);
                    LogUtil.LogE("获取分辨率地址 error" + e.toString());
                }
            }
        }.start();

    }


    //分辨率逻辑返回处理
    @SuppressLint("HandlerLeak")
    private Handler bitRateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // The stream is parsed on another worker thread against mplayUrl, and the
                    // result returns as WHAT_PLAYSIGN.
                    case WHAT_GAOQING3:
                        InputStream is = (InputStream) msg.obj;
                        //在子线程中解析码率
                        new Thread() {
                            @Override
                            public void run() {
                                ArrayList<PlayModeBean> playModeBeans = VodUtil.setBitRateEn(mContext, mplayUrl, is);
                                Message msg = bitRateHandler.obtainMessage();
                                msg.what = WHAT_PLAYSIGN;
                                msg.obj = playModeBeans;
                                bitRateHandler.sendMessage(msg);
                            }
                        }.start();
                        break;
                    // Each parsed entry becomes a quality option. The order is reversed, so a
                    // parsed list A, B, C is offered as C, B, A; then the live or on-demand player
                    // is set up and play() is called.
                    case WHAT_PLAYSIGN:
                        ArrayList<PlayModeBean> playList = (ArrayList<PlayModeBean>) msg.obj;
                        if (playList != null && playList.size() != 0) {
                            List<SwitchQualityModel> switchVideoModels = new ArrayList<>();
                            for (int i = 0; i < playList.size(); i++) {
                                final PlayModeBean playModeBean = playList.get(i);
                                String name = playModeBean.getTitle();
                                String playUrl = playModeBean.getPlayUrl();
                                SwitchQualityModel switchQualityModel = new SwitchQualityModel();
                                switchQualityModel.setQualityDesc(name);
                                switchQualityModel.setUrl(playUrl);
                                switchVideoModels.add(switchQualityModel);
                                LogUtil.LogI("name=" + name);
                                LogUtil.LogI("palyUrl=" + playUrl);
                            }
                            Collections.reverse(switchVideoModels);
                            if (isLive) {
                                setLiveUp(switchVideoModels);
                                play();
                            } else {
                                setDemandUp(switchVideoModels);
                                play();
                            }

                        } else {
                            // With no parsed qualities, one option is built from mplayUrl,
                            // labelled video_3 for live and video_2 for on-demand. With no URL at
                            // all, the data-deleted error is shown.
                            if (mplayUrl != null) {
                                List<SwitchQualityModel> switchVideoModels = new ArrayList<>();
                                SwitchQualityModel switchVideoModel = new SwitchQualityModel();
                                if (isLive) {
                                    switchVideoModel.setQualityDesc(getString(R.string.video_3));
                                } else {
                                    switchVideoModel.setQualityDesc(getString(R.string.video_2));
                                }
                                switchVideoModel.setUrl(mplayUrl);
                                switchVideoModels.add(switchVideoModel);
                                if (isLive) {
                                    setLiveUp(switchVideoModels);
                                    play();
                                } else {
                                    setDemandUp(switchVideoModels);
                                    play();
                                }
                            } else {
                                ((IpandaLiveVideo) getCurPlay()).changeUiToNoDataError(getString(R.string.video_data_deletion));
                            }
                        }
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtil.LogE("播放地址 error" + e.toString());

            }
        }
    };

    @Override
    public Object getDemandCurEntity() {
        // setPlayHistoryPosition uses this result to decide whether progress can be saved.
        return playLiveEntity;
    }
}
