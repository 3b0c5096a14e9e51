/*
 * Inflates the framed layout in init and keeps its child views. cellInited routes taps to the
 * cell. postBindView sets the title, picks the badge, and loads the image through Tangram's
 * ImageUtils. Each bind first shows the badge frame and hides all three badge views, then reveals
 * at most one, so a recycled view never keeps an earlier cell's badge.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.util.ImageUtils;

/**
 * 单图片下方字幕 边框构建视图: a framed image with the title under it and at most one badge.
 */
public class ViewSingleImgCenterBiankuang8 extends RelativeLayout implements ITangramViewLifeCycle {
    private ImageView iv;
    private TextView tvTitle;
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llNum;
    private TextView tvImgNum;
    private LinearLayout llLive;
    private TextView tvLive;

    public ViewSingleImgCenterBiankuang8(Context context) {
        this(context, null);
    }

    public ViewSingleImgCenterBiankuang8(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewSingleImgCenterBiankuang8(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_single_img_center_biankuang_item8, this);
        iv = (ImageView) findViewById(R.id.iv);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rlFlag = (RelativeLayout) findViewById(R.id.rl_flag);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llNum = (LinearLayout) findViewById(R.id.ll_img);
        tvImgNum = (TextView) findViewById(R.id.tv_img_num);
        llLive = (LinearLayout) findViewById(R.id.ll_live);
        tvLive = (TextView) findViewById(R.id.tv_live);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String time = cell.optStringParam("time");
        String num = cell.optStringParam("num");
        String des = cell.optStringParam("des");

        tvTitle.setText(cell.optStringParam("title"));

        // One badge, time before num before des; time is shown as sent (as in Biankuang9).
        rlFlag.setVisibility(VISIBLE);
        // Hiding all three first is needed because views are recycled: without it, a view that
        // once showed a time would keep it beside a new count.
        tvTime.setVisibility(GONE);
        llNum.setVisibility(GONE);
        llLive.setVisibility(GONE);
        // Only the first non-empty param wins. For example, time empty, num "12" and des "LIVE"
        // give the picture-count badge with 12, and des is not shown.
        if (!ViewSingleImgCenterBiankuang9.isEmpty(time)) {
            tvTime.setText(time);
            tvTime.setVisibility(VISIBLE);
        } else if (!ViewSingleImgCenterBiankuang9.isEmpty(num)) {
            tvImgNum.setText(num);
            llNum.setVisibility(VISIBLE);
        } else if (!ViewSingleImgCenterBiankuang9.isEmpty(des)) {
            tvLive.setText(des);
            llLive.setVisibility(VISIBLE);
        } else {
            // With all three empty, the whole frame is hidden, not only its children.
            rlFlag.setVisibility(GONE);
        }

        // The image is loaded only when the cell gives a URL; ImageUtils.doLoadImageUrl does the
        // loading.
        if (!ViewSingleImgCenterBiankuang9.isEmpty(imgUrl)) {
            ImageUtils.doLoadImageUrl(iv, imgUrl);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
