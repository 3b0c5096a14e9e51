/*
 * Inflates its layout once in init and keeps its views. cellInited hands taps to the cell, and
 * postBindView fills one badge, the title and the image from the cell's imgUrl, time, num, des and
 * title params. The duration text comes from DateUtil.formateVideoDuration and the image from
 * LiveFragmentEn.loadImgae, so the look of this cell also depends on those two helpers.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.ui.LiveFragmentEn;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 单图片下方字幕构建视图: one image, the title under it and at most one badge (time, num or des).
 */
public class ViewSingleImgWithText1 extends RelativeLayout implements ITangramViewLifeCycle {
    private ImageView iv;
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llNum;
    private TextView tvImgNum;
    private LinearLayout llLive;
    private TextView tvLive;
    private TextView tvTitle;

    public ViewSingleImgWithText1(Context context) {
        this(context, null);
    }

    public ViewSingleImgWithText1(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewSingleImgWithText1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_single_img_with_text_item1, this);
        iv = (ImageView) findViewById(R.id.iv);
        rlFlag = (RelativeLayout) findViewById(R.id.rl_flag);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llNum = (LinearLayout) findViewById(R.id.ll_img);
        tvImgNum = (TextView) findViewById(R.id.tv_img_num);
        llLive = (LinearLayout) findViewById(R.id.ll_live);
        tvLive = (TextView) findViewById(R.id.tv_live);
        tvTitle = (TextView) findViewById(R.id.tv_title);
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

        // Badge order is time, then num, then des, as in ViewSingleImgWithText4.
        rlFlag.setVisibility(VISIBLE);
        // Reset before choosing: the frame is shown and all three badge views hidden, because a
        // recycled view may still carry the badge of the cell it held before.
        tvTime.setVisibility(GONE);
        llNum.setVisibility(GONE);
        llLive.setVisibility(GONE);
        // Only the first non-empty of time, num and des is used. For example, num "8" with des
        // "LIVE" shows the picture-count badge with 8.
        if (!ViewSingleImgWithText4.isEmpty(time)) {
            // Unlike the framed cell 8, which shows time as sent, time here goes through
            // formateVideoDuration first.
            tvTime.setText(DateUtil.formateVideoDuration(time));
            tvTime.setVisibility(VISIBLE);
        } else if (!ViewSingleImgWithText4.isEmpty(num)) {
            tvImgNum.setText(num);
            llNum.setVisibility(VISIBLE);
        } else if (!ViewSingleImgWithText4.isEmpty(des)) {
            tvLive.setText(des);
            llLive.setVisibility(VISIBLE);
        } else {
            // Nothing to badge, so the frame itself goes away.
            rlFlag.setVisibility(GONE);
        }

        tvTitle.setText(cell.optStringParam("title"));
        // Called on every bind, even with an empty imgUrl; that case is left to the helper.
        LiveFragmentEn.loadImgae(iv, imgUrl);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
