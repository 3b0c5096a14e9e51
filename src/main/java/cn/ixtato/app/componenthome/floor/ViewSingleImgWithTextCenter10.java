/*
 * Fills a single-image cell whose title sits in a text view over the image, with one corner badge.
 * Each bind reads five string params, runs AutoViewUtils.auto on the title view, and shows the
 * badge for the first non-empty of time, num and des. It then sets the title and loads imgUrl
 * through LiveFragmentEn.loadImgae. The cell itself receives the view's taps.
 */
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

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 单图片居中字幕构建视图
 */

public class ViewSingleImgWithTextCenter10 extends RelativeLayout implements ITangramViewLifeCycle {
    private ImageView iv;
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llNum;
    private TextView tvImgNum;
    private LinearLayout llLive;
    private TextView tvLive;
    /**
     * Holds the title text; it is the view passed to AutoViewUtils.auto on each bind.
     */
    private TextView tvCenter;


    public ViewSingleImgWithTextCenter10(Context context) {
        this(context,null);
    }

    public ViewSingleImgWithTextCenter10(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public ViewSingleImgWithTextCenter10(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_single_img_with_text_item10,this);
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
    public void cellInited(final BaseCell cell) {
        // The cell is the click listener, so taps on the view go to the cell.
        this.setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String title= cell.optStringParam("title");
        String time = cell.optStringParam("time");
        String num = cell.optStringParam("num");
        String des = cell.optStringParam("des");
        // Called on every bind, before the title text is set.
        AutoViewUtils.auto(tvCenter);


        // Priority example: with time empty, num "12" and des "LIVE", only the count badge shows,
        // and tvLive is not updated.
        if (!isEmpty(time)) {
            rlFlag.setVisibility(VISIBLE);
            // The time value is formatted by DateUtil.formateVideoDuration rather than shown raw.
            tvTime.setText(DateUtil.formateVideoDuration(time));
            tvTime.setVisibility(VISIBLE);
            llNum.setVisibility(GONE);
            llLive.setVisibility(GONE);

        }else if (!isEmpty(num)){
            rlFlag.setVisibility(VISIBLE);
            tvImgNum.setText(num);
            tvTime.setVisibility(GONE);
            llNum.setVisibility(VISIBLE);
            llLive.setVisibility(GONE);
        }else if (!isEmpty(des)){
            rlFlag.setVisibility(VISIBLE);
            tvLive.setText(des);
            tvTime.setVisibility(GONE);
            llNum.setVisibility(GONE);
            llLive.setVisibility(VISIBLE);
        }else {
            // With all three values empty, only the container is hidden; its children keep their
            // earlier states, but none show while it is gone.
            rlFlag.setVisibility(GONE);
        }


        tvCenter.setText(title);

        // With no URL nothing is loaded, and a recycled view's earlier image is cleared.
        if (!isEmpty(imgUrl)) {
            LiveFragmentEn.loadImgae(iv,imgUrl);
        }else {
            Glide.clear(iv);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * True for null, "" and "null" in any case; whitespace-only strings count as present.
     */
    public static boolean isEmpty(String string) {
        if (string == null || string.isEmpty() || "null".equalsIgnoreCase(string)) {
            return true;
        }
        return false;
    }
}
