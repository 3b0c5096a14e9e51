package cn.ixtato.app.baselib.pandavideo.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.en.activity.BaseVideoActivity;
import cn.ixtato.app.baselib.en.video.IpandaLiveVideo;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * IpandaLiveVideo for any BaseVideoActivity, with the mobile-data prompt (no-wifi layout): its
 * play button hands on to the activity's sureMobilePlay.
 */
public class SampleIpandaFullLiveVideo extends IpandaLiveVideo {

    private RelativeLayout rlNoWife;

    public SampleIpandaFullLiveVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleIpandaFullLiveVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleIpandaFullLiveVideo(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_ipanda_full_live_video;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        rlNoWife = findViewById(R.id.rl_no_wife);
        rlNoWife.setOnClickListener(this);
        findViewById(R.id.iv_no_wife_back).setOnClickListener(this);
        findViewById(R.id.tv_no_wife_play).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_no_wife_play) {//流量播放
            toggleLayoutNoWife(GONE);
            ((BaseVideoActivity) mContext).sureMobilePlay();
        }
    }

    /**
     * As in IpandaLiveVideo, but the activity checked for being in front is the hosting one.
     */
    @Override
    public void onAfterPreparedPlay() {
        CommonUtil.hideNavKey(mContext);
        BaseVideoActivity activity = (BaseVideoActivity) mContext;
        activity.isPlay = true;
        if (!activity.isTopActivity(activity.getClass().getName())) {
            activity.doPauseWithUserState();
        }
    }

    public void toggleLayoutNoWife(int whichUi) {
        setViewShowState(rlNoWife, whichUi);
    }

    public boolean isLayoutNoWifeShow() {
        return rlNoWife != null && rlNoWife.getVisibility() == VISIBLE;
    }

    /**
     * The full-screen share layout shares a screenshot of the picture, which this player does not
     * draw, so it has none to show.
     */
    public boolean isFullShareLayoutShow() {
        return false;
    }
}
