package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.ui.LiveFragmentEn;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 单图片居中字幕构建视图 (Videos tab, cell type 15): the image with its title centred on it and at
 * most one badge.
 */
public class ViewSingleImgWithTextCenter15 extends RelativeLayout implements ITangramViewLifeCycle {
    private ImageView iv;
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llNum;
    private TextView tvImgNum;
    private LinearLayout llLive;
    private TextView tvLive;
    private TextView tvCenter;

    public ViewSingleImgWithTextCenter15(Context context) {
        this(context, null);
    }

    public ViewSingleImgWithTextCenter15(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewSingleImgWithTextCenter15(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_single_img_with_text_item15, this);
        iv = (ImageView) findViewById(R.id.iv);
        rlFlag = (RelativeLayout) findViewById(R.id.rl_flag);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llNum = (LinearLayout) findViewById(R.id.ll_img);
        tvImgNum = (TextView) findViewById(R.id.tv_img_num);
        llLive = (LinearLayout) findViewById(R.id.ll_live);
        tvLive = (TextView) findViewById(R.id.tv_live);
        tvCenter = (TextView) findViewById(R.id.tv_center);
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
        AutoViewUtils.auto(tvCenter);

        // One badge, time (formatted) before num before des, as in ViewSingleImgWithTextCenter10.
        rlFlag.setVisibility(VISIBLE);
        tvTime.setVisibility(GONE);
        llNum.setVisibility(GONE);
        llLive.setVisibility(GONE);
        if (!ViewSingleImgWithTextCenter10.isEmpty(time)) {
            tvTime.setText(DateUtil.formateVideoDuration(time));
            tvTime.setVisibility(VISIBLE);
        } else if (!ViewSingleImgWithTextCenter10.isEmpty(num)) {
            tvImgNum.setText(num);
            llNum.setVisibility(VISIBLE);
        } else if (!ViewSingleImgWithTextCenter10.isEmpty(des)) {
            tvLive.setText(des);
            llLive.setVisibility(VISIBLE);
        } else {
            rlFlag.setVisibility(GONE);
        }

        tvCenter.setText(cell.optStringParam("title"));
        LiveFragmentEn.loadImgae(iv, imgUrl);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
