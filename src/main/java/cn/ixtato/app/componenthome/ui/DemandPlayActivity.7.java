package cn.ixtato.app.componenthome.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.BaseLiveActivity;
import cn.ixtato.app.baselib.bean.BaseResponse;
import cn.ixtato.app.baselib.db.HistoryFlowModel;
import cn.ixtato.app.baselib.db.HistoryFlowModel_Table;
import cn.ixtato.app.baselib.emoji.EmojiKeyboard;
import cn.ixtato.app.baselib.emoji.EmojiLayout;
import cn.ixtato.app.baselib.manager.UserManager;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVidEntity;
import cn.ixtato.app.baselib.pandavideo.model.PlayVodByVsidEntity;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;
import cn.ixtato.app.baselib.pandavideo.video.SampleIpandaVideo;
import cn.ixtato.app.baselib.utils.DataParseUtil;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.utils.VdnUtil;
import cn.ixtato.app.componenthome.video.entity.PlayModeBean;
import cn.ixtato.app.componenthome.video.entity.VodHlsModel;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/live/play")
public class DemandPlayActivity extends BaseLiveActivity implements View.OnClickListener {
    OrientationUtils orientationUtils;
    LinearLayout llMoreExtract;
    private Animation animationOut;
    private EmojiLayout emojiLayout;
    private EmojiKeyboard mEmotionKeyboard;

    private String mplayUrl;
    private String title;
    private boolean isPlayCompleteWithNotAuto;
    private boolean isStartAnimationIn = false;
    private boolean isLast;
    private SampleIpandaVideo videoPlayer;
    private PlayVodByVidEntity playVodByVidEntity;
    private PlayVodByVsidEntity playVodByVsidEntity;
    private int videoType = 1;
    private int TYPE_VID = 1;
    private int TYPE_VSID = 2;
    private LinearLayout llAllComments;
    private boolean isOpenEdit = false;
    private boolean isSucReqVideoUrl;

    private void setPlayHistoryPosition() {
        if (getDemandCurEntity() != null) {
            SampleIpandaVideo sampleIpandaView = ((SampleIpandaVideo) getCurPlay());

            isPlayCompleteWithNotAuto = false;

            // Positions are stored in whole seconds, so milliseconds from the player are
            // truncated; for example, 75 900 ms becomes 75.
            int currentPosition = sampleIpandaView.getCurrentPositionWhenPlaying() / 1000;
            LogUtil.LogE("记录当前播放进度：" + currentPosition);
            HistoryFlowModel historyFlowModel = null;
            if (videoType == 1) {
                if (null == playVodByVidEntity) return;
                if (TextUtils.isEmpty(playVodByVidEntity.getVideoPlayID())) return;
                int videoTime = DateUtil.timeTosecond(playVodByVidEntity.getVideoLength());
                // Only integer differences of -1, 0 or 1 pass, so a position within a second of
                // the length counts as finished and is stored as -1. For example, a length of 120
                // s and a position of 119 s gives -1. setDemandUp treats any value below 1 as
                // "start from 0".
                if (videoTime - currentPosition > -2 && videoTime - currentPosition < 2) {
                    currentPosition = -1;
                }
                // Only a logged-in user gets the position sent to the server; the local row below
                // is written either way.
                if (UserManager.getInstance().isUserLogged()) {
                    setVideoPosition(playVodByVidEntity.getVideoPlayID(), currentPosition + "");
                }
                // The row is matched by vid alone, so the result decides between inserting a new
                // row and updating an existing one.
                historyFlowModel = getPlayHistoryPosition(playVodByVidEntity.getVideoPlayID());
                LogUtil.LogE("视频ID：" + playVodByVidEntity.getVideoPlayID());
                if (historyFlowModel == null) {

                    historyFlowModel = new HistoryFlowModel();

                    historyFlowModel.pageurl = playVodByVidEntity.getVideoUrl();
                    historyFlowModel.clienttype = "2";

                    if (UserManager.getInstance().isUserLogged()) {
                        historyFlowModel.isCloud = "1";
                    } else {
                        historyFlowModel.isCloud = "0";
                        // Trimming runs before the insert, so a guest ends up with at most 50
                        // local rows including the new one.
                        isNeedDeleteLocalData();
                    }
                    historyFlowModel.videoType = videoType;
                    historyFlowModel.position = currentPosition + "";
                    historyFlowModel.playtime = System.currentTimeMillis() / 1000 + "";
                    historyFlowModel.vid = playVodByVidEntity.getVideoPlayID();
                    historyFlowModel.videoimg = playVodByVidEntity.getVideoImage();
                    historyFlowModel.title = playVodByVidEntity.getVideoTitle();
                    historyFlowModel.length = playVodByVidEntity.getVideoLength();
                    historyFlowModel.uid = SPUtils.getStringPreference("user", "userSeqId", "");
                    historyFlowModel.ip = FunctionUtils.getIpAddress(this);
                    historyFlowModel.insert();
                } else {
                    // An existing row keeps its vid, title, length, uid and ip from when it was
                    // inserted; only the fields below are refreshed.
                    if (UserManager.getInstance().isUserLogged()) {
                        historyFlowModel.isCloud = "1";
                    } else {
                        historyFlowModel.isCloud = "0";
                    }
                    historyFlowModel.videoType = videoType;
                    historyFlowModel.pageurl = mplayUrl;
                    historyFlowModel.clienttype = "2";
                    historyFlowModel.videoimg = playVodByVidEntity.getVideoImage();
                    historyFlowModel.position = currentPosition + "";
                    historyFlowModel.playtime = System.currentTimeMillis() / 1000 + "";
                    historyFlowModel.update();
                }
            } else if (videoType == 2) {
                if (null == playVodByVsidEntity) return;
                if (TextUtils.isEmpty(playVodByVsidEntity.getGuid())) return;
                int videoTime = DateUtil.timeTosecond(playVodByVsidEntity.getVideo_length());
                // Same end-of-video rule as the vid branch: an integer gap of at most one second
                // stores -1.
                if (videoTime - currentPosition > -2 && videoTime - currentPosition < 2) {
                    currentPosition = -1;
                }
                if (UserManager.getInstance().isUserLogged()) {
                    setVideoPosition(playVodByVsidEntity.getGuid(), currentPosition + "");
                }
                historyFlowModel = getPlayHistoryPosition(playVodByVsidEntity.getGuid());
                LogUtil.LogE("视频ID：" + playVodByVsidEntity.getGuid());
                if (historyFlowModel == null) {
                    historyFlowModel = new HistoryFlowModel();

                    historyFlowModel.pageurl = playVodByVsidEntity.getVideo_url();
                    historyFlowModel.clienttype = "2";

                    if (UserManager.getInstance().isUserLogged()) {
                        historyFlowModel.isCloud = "1";
                    } else {
                        historyFlowModel.isCloud = "0";
                        // Same guest trim before the insert as in the vid branch.
                        isNeedDeleteLocalData();
                    }
                    historyFlowModel.videoType = videoType;
                    historyFlowModel.position = currentPosition + "";
                    historyFlowModel.playtime = System.currentTimeMillis() / 1000 + "";
                    historyFlowModel.vid = playVodByVsidEntity.getGuid();
                    historyFlowModel.videoimg = playVodByVsidEntity.getVideo_image();
                    historyFlowModel.title = playVodByVsidEntity.getShow_title();
                    historyFlowModel.length = playVodByVsidEntity.getVideo_length();
                    historyFlowModel.uid = SPUtils.getStringPreference("user", "userSeqId", "");
                    historyFlowModel.ip = FunctionUtils.getIpAddress(this);
                    historyFlowModel.insert();
                } else {
                    if (UserManager.getInstance().isUserLogged()) {
                        historyFlowModel.isCloud = "1";
                    } else {
                        historyFlowModel.isCloud = "0";
                    }
                    historyFlowModel.videoType = videoType;
                    historyFlowModel.pageurl = mplayUrl;
                    historyFlowModel.clienttype = "2";
                    historyFlowModel.videoimg = playVodByVsidEntity.getVideo_image();
                    historyFlowModel.position = currentPosition + "";
                    historyFlowModel.playtime = System.currentTimeMillis() / 1000 + "";
                    historyFlowModel.update();
                }
            }
        }
    }

    /**
     * 非登录用户 历史记录最多保存50条
     */
    private void isNeedDeleteLocalData() {
        // Only guest rows (isCloud "0") are counted; the newest playtime comes first, so the
        // oldest rows are at the tail.
        List<HistoryFlowModel> historyFlowModelList = new Select()
                .from(HistoryFlowModel.class)
                .where(HistoryFlowModel_Table.isCloud.eq("0"))
                .orderBy(HistoryFlowModel_Table.playtime, false)//插入时间从大到小排序 最新的排最前面
                .queryList();
        if (historyFlowModelList != null && historyFlowModelList.size() >= 50) {//如果观看历史大于50 则去除多余部分
            // Indices 0 to 48 are kept (49 rows), leaving one slot for the row about to be
            // inserted. For example, 55 rows delete indices 49 to 54, which is 6 rows.
            for (int i = 49; i < historyFlowModelList.size(); i++) {
                HistoryFlowModel historyFlowModel = historyFlowModelList.get(i);
                if (historyFlowModel != null) {
                    historyFlowModel.delete();
                }
            }
        }
    }

    /**
     * 上报播放记录
     */
    private void setVideoRecordToServer(String vid, String pageurl) {
        if (UserManager.getInstance().isUserLogged()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", UserManager.getInstance().getUserId());
            params.put("vid", vid);
            params.put("ip", FunctionUtils.getIpAddress(this));
            try {
                // If encoding throws, pageurl is left out of the request and the other fields are
                // still sent.
                params.put("pageurl", URLEncoder.encode(pageurl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Seconds, matching the playtime stored in the local history rows.
            params.put("playtime", System.currentTimeMillis() / 1000);
            params.put("clienttype", "2");
            HashMap<String, String> pMap = new HashMap<>();
            pMap.put("method", "newvideoformobile.setVideoRecord");
            pMap.put("client", "9");
            apiRequests.getJsRequest(BaseResponse.class, IpandaApi.userVideoRecordList, params, 14, pMap);
        }
    }

    /**
     * 上报播放进度
     *
     * @param vid
     */
    private void setVideoPosition(String vid, String position) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", UserManager.getInstance().getUserId());
        params.put("vid", vid);
        params.put("position", position);
        HashMap<String, String> pMap = new HashMap<>();
        pMap.put("method", "newvideoformobile.setVideoPosition");
        pMap.put("client", "9");
        apiRequests.getJsRequest(BaseResponse.class, IpandaApi.userVideoRecordList, params, 16, pMap);
    }

    private HistoryFlowModel getPlayHistoryPosition(String vid) {
        // querySingle gives null when no row has this vid, which callers use to mean "not yet
        // recorded".
        HistoryFlowModel historyFlowModel = (HistoryFlowModel) SQLite.select().from(HistoryFlowModel.class).where(HistoryFlowModel_Table.vid.eq(vid)).querySingle();
        return historyFlowModel;
    }

    private void requestSecVod(final String path) {
        // The URL connection runs off the main thread because Android rejects network I/O on the
        // UI thread. Results go back through handlerXX.
        new Thread() {
            public void run() {
                try {
                    URL myURL = new URL(path);
                    System.out.println(path);
                    URLConnection ucon = myURL.openConnection();
                    // The stream is passed on unread and unclosed, so the receiver of message 13
                    // owns reading and closing it.
                    InputStream is = ucon.getInputStream();
                    Message msg = new Message();
                    msg.what = 13;
                    msg.obj = is;
                    handlerXX.sendMessage(msg);
                } catch (Exception e) {
                    // On any failure, message 12 carries an empty list, so the receiver always
                    // gets a message.
                    ArrayList<PlayModeBean> playList = new ArrayList<>();
                    Message msg = new Message();
                    msg.what = 12;
                    msg.obj = playList;
                    handlerXX.sendMessage(msg);
                    LogUtil.LogE("获取分辨率地址 error" + e.toString());
                }
            }
        }.start();
    }

    private ApiRequests apiRequests;

    public void requestDemand(String curPlayID) {
        // The play record is reported from the entity currently held, not from curPlayID.
        if (UserManager.getInstance().isUserLogged()) {//登录状态下 播放视频上报服务器
            if (videoType == 1) {
                if (null != playVodByVidEntity) {
                    setVideoRecordToServer(playVodByVidEntity.getVideoPlayID(), playVodByVidEntity.getVideoUrl());
                }
            } else if (videoType == 2) {
                if (null != playVodByVsidEntity) {
                    setVideoRecordToServer(playVodByVsidEntity.getGuid(), playVodByVsidEntity.getVideo_url());
                }
            }
        }

        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("pid", curPlayID);
        reqMap.put("tsp", VdnUtil.getTsp() + "");
        reqMap.put("vn", VdnUtil.getVn());
        reqMap.put("vc", VdnUtil.getVc());
        String url = IpandaApi.getVideoInfoForCBox;
        String lastUrl = DataParseUtil.appendParameter(url, reqMap);
        apiRequests.getEntityKeyValueRequest(VodHlsModel.class, lastUrl, 11);
    }

    //demand
    private void setDemandUp(List<SwitchQualityModel> switchQualityModelList) {
        HistoryFlowModel historyFlowModel = null;
        String videoLenth = "";
        if (videoType == TYPE_VID) {
            if (playVodByVidEntity != null) {
                title = playVodByVidEntity.getVideoTitle();
                videoLenth = playVodByVidEntity.getVideoLength();
                historyFlowModel = getPlayHistoryPosition(playVodByVidEntity.getVideoPlayID());
            }
        } else if (videoType == TYPE_VSID) {
            if (playVodByVsidEntity != null) {
                title = playVodByVsidEntity.getShow_title();
                videoLenth = playVodByVsidEntity.getVideo_length();
                historyFlowModel = getPlayHistoryPosition(playVodByVsidEntity.getGuid());
            }
        }

        SampleIpandaVideo sampleIpandaVideo = ((SampleIpandaVideo) getCurPlay());
        // A stored position of -1 (finished) or 0 starts from the beginning; positive values
        // resume.
        if (historyFlowModel != null) {
            String curPosition = historyFlowModel.position;
            if (!TextUtils.isEmpty(curPosition)) {
                // Stored positions are always written as integer strings above, so parsing expects
                // digits only.
                long position = Long.parseLong(curPosition);
                if (position < 1) {
                    sampleIpandaVideo.setUp(
                            switchQualityModelList,
                            false,
                            title, 0
                            , videoLenth
                    );
                } else {
                    // The seek takes milliseconds while history holds seconds; for example, 75
                    // becomes 75000.
                    sampleIpandaVideo.setSeekOnStart(position * 1000);
                    sampleIpandaVideo.setUp(
                            switchQualityModelList,
                            false,
                            title, position
                            , videoLenth
                    );
                }

            } else {
                sampleIpandaVideo.setUp(
                        switchQualityModelList,
                        false,
                        title, 0
                        , videoLenth
                );

            }
        } else {
            sampleIpandaVideo.setUp(
                    switchQualityModelList,
                    false,
                    title, 0
                    , videoLenth
            );
        }
    }

    /**
     * Each guard returns without changing curUserPlayState. Order matters: sharing, GIF cutting,
     * the landscape login flow and not being the top activity all win over the network checks.
     */
    @Override
    public synchronized void play() {
        if (isDoShare()) {
            return;
        }
        if (isNowRecordGifCut) {
            return;
        }
        if (isLandGoLogin) {
            return;
        }
        if (!isTopActivity("cn.ixtato.app.componenthome.ui.DemandPlayActivity"))//如果当前非视频播放页面则不播放
            return;
        // The first call always registers the volume listener and checks the network once, even
        // when isCheckNetWork is false.
        if (isFirstrequestVod) {
            registerInterVolume();
            isFirstrequestVod = false;
            if (checkNetwork()) return;
        }
        //上述条件都不满足则播放
        if (isCheckNetWork) {//需要检测网络状态时才判断
            if (checkNetwork()) return;
        }
        // A player already in a playing state is resumed from its saved state; otherwise playback
        // starts from scratch.
        if (getCurPlay().isInPlayingState()) {
            doNetVideoResume();
        } else {
            getCurPlay().startPlayLogic();
        }
        // -2 is the value meaning no user state has been captured; doPauseWithUserState only
        // records a state while this holds.
        curUserPlayState = -2;
    }

    public void doNetVideoResume() {
        LogUtil.LogI("curUserPlayState =" + curUserPlayState + "|curSysTemPlayState =" + curSysTemPlayState + "curPlayJinDu ="
                + curPlayJinDu + "|" + isDoShare() + "|" + isNowRecordGifCut);
        //前提播放中
        if (isInPlayingState()) {
            // A captured user state of 5 keeps the video paused. Rotation stays locked while
            // sharing or GIF cutting, and otherwise the capture is cleared.
            if (curUserPlayState == 5) {
                doPause();
                if (isDoShare() || isNowRecordGifCut) {
                    setRotateEnable(false);
                } else {
                    curUserPlayState = -2;
                    setRotateEnable(true);
                }

            } else if (curSysTemPlayState == 5) {
                if (isDoShare() || isNowRecordGifCut) {
                    setRotateEnable(false);
                } else {
                    isPause = false;
                    getCurPlay().onVideoResume();
                    setRotateEnable(true);
                    curUserPlayState = -2;
                }
            }
        } else {
            //未取得播放地址时重新请求，否则直接播放
            if (videoType == TYPE_VID && playVodByVidEntity != null && !isSucReqVideoUrl) {
                requestDemand(playVodByVidEntity.getVideoPlayID());
                getVideoComments(playVodByVidEntity.getVideoPlayID());
                getPraiseNum(playVodByVidEntity.getVideoPlayID());
                getReqCollectState(playVodByVidEntity.getVideoPlayID());
            } else if (videoType == TYPE_VSID && playVodByVsidEntity != null && !isSucReqVideoUrl) {
                requestDemand(playVodByVsidEntity.getGuid());
                getVideoComments(playVodByVsidEntity.getGuid());
                getPraiseNum(playVodByVsidEntity.getGuid());
                getReqCollectState(playVodByVsidEntity.getGuid());
            } else {
                getCurPlay().startPlayLogic();
            }
            curUserPlayState = -2;
        }
    }

    @Override
    public boolean isCheckNetWork() {
        return isCheckNetWork;
    }

    @Override
    public void showNetworkChangeDialgo() {
        doPauseWithUserState();
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.VISIBLE);
        setRotateEnable(false);
    }

    @Override
    public boolean isLlNoWifeShow() {
        return ((SampleIpandaVideo) getCurPlay()).isLayoutNoWifeShow();
    }

    @Override
    public boolean isLlNoNetShow() {
        return ((SampleIpandaVideo) getCurPlay()).isLayoutNoNetShow();
    }

    @Override
    public void sureMobilePlay() {
        // Clearing the flag first stops play() from running checkNetwork again, which would bring
        // back the mobile-data prompt.
        isCheckNetWork = false;
        play();
        if (isPlay) {
            //执行播放操作了才进行切换到标清
            switchQuality("标清", 1);
        }
    }

    @Override
    public void noNetShow() {
        ToastManager.show("网络无法连接，请检查网络");
        doPauseWithUserState();
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.VISIBLE);
        setRotateEnable(false);
    }

    @Override
    public void showNetWifi() {
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoWife(View.GONE);
        ((SampleIpandaVideo) getCurPlay()).toggleLayoutNoNet(View.GONE);
    }

    @Override
    public void switchQuality(String title, int clarity) {
        ((SampleIpandaVideo) getCurPlay()).switchQuality(title, clarity);
    }

    @Override
    public void doPauseWithUserState() {
        // The state is captured only while it is still -2, so repeated pauses don't overwrite the
        // first captured state.
        if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
            curUserPlayState = getCurPlay().getCurrentState();
        }
        doPause();
    }

    @Override
    public void doPause() {
        //播放中才执行暂停
        if (getCurPlay().isInPlayingState()) {
            getCurPlay().onVideoPause();
            // Saved in milliseconds, unlike the second-based history position.
            curPlayJinDu = getCurPlay().getCurrentPositionWhenPlaying();
            curSysTemPlayState = 5;
        }

    }

    @Override
    public void onBackPressed() {
        // Back presses are consumed in order: the player itself, the emoji keyboard, the edit box,
        // the comments panel, then the extra panel. Each one that handles the press stops the
        // rest.
        if (videoPlayer.getCurrentPlayer() != null) {
            if (((SampleIpandaVideo) videoPlayer.getCurrentPlayer()).onBackPressed()) {
                return;
            }
        }
        if (emojiLayout != null && mEmotionKeyboard.interceptBackPress()) {
            return;
        }
        if (isOpenEdit) {
            isOpenEdit = false;
            controllEditOpen(isOpenEdit);
            return;
        }
        if (isStartAnimationIn) {
            llAllComments.startAnimation(animationOut);
            llAllComments.setVisibility(View.GONE);
            isStartAnimationIn = false;
            return;
        }
        if (llMoreExtract.getVisibility() == View.VISIBLE) {
            llMoreExtract.startAnimation(animationOut);
            llMoreExtract.setVisibility(View.GONE);
            return;
        }
        LogUtil.LogI("enter orientationUtils.isEnable() =" + orientationUtils.isEnable());
        // While cutting or sharing, back is swallowed unless a no-wifi or no-network overlay is
        // showing; then any GIF cut is cancelled before leaving.
        if (isNowRecordGifCut || isFullVideoShowShareLayout()) {//处于裁剪或分享状态时 仅在显示无wifi或无网络提示时继续返回
            if (!isLlNoWifeShow() && !isLlNoNetShow()) {
                return;
            }
            if (isNowRecordGifCut) {
                ((SampleIpandaVideo) getCurPlay()).doNetChangeCancelClickBack();
            }
        }
        if (orientationUtils != null) orientationUtils.backToProtVideo();
        // backFromWindowFull returns true when it left window fullscreen, which consumes the
        // press.
        if (!GSYVideoManager.backFromWindowFull(this)) {
            super.onBackPressed();
        }
    }

    private Handler handlerXX;

    @Override
    protected void onPause() {
        LogUtil.LogI("enter onPause");
        // The user state is captured only when no overlay, share, cut or page switch is in
        // progress, so doPause below doesn't mask the real state.
        if (!isDoShare() && !isNowRecordGifCut && !isLlNoNetShow() && !isLlNoWifeShow() && !isGotoPlayPage) {
            if (curUserPlayState == -2 && getCurPlay().isInPlayingState()) {
                curUserPlayState = getCurPlay().getCurrentState();
            }
            LogUtil.LogI("enter onPause curUserPlayState=" + curUserPlayState);
        }
        doPause();
        LogUtil.LogI("暂停播放");
        // History is saved after the pause so the position read is the one where playback stopped;
        // it is skipped when either flag is set.
        if (!isPlayCompleteWithNotAuto && !isLast) {
            setPlayHistoryPosition();
        }
        isPause = true;
        super.onPause();
    }

}
