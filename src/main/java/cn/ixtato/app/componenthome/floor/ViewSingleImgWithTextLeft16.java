/*
 * Renders one Tangram card: an image, its title in tvLeft and an optional corner badge. cellInited
 * makes the whole card forward clicks to its cell. postBindView runs on each bind of a possibly
 * recycled view and reads imgUrl, title, time, num and des from the cell params. The badge shows
 * at most one of duration, image count or description, picked in that order, and is hidden when
 * all three are empty, while the image loads through Glide with a shared placeholder.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.DateUtil;
import cn.ixtato.app.componenthome.R;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class ViewSingleImgWithTextLeft16 extends RelativeLayout implements ITangramViewLifeCycle {
    private ImageView iv;
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llNum;
    private TextView tvImgNum;
    private LinearLayout llLive;
    private TextView tvLive;
    private TextView tvCenter;
    private TextView tvLeft;

    public ViewSingleImgWithTextLeft16(Context context) {
        this(context, null);
    }

    public ViewSingleImgWithTextLeft16(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, the only one that calls
        // init, so every constructor path inflates the layout exactly once.
        this(context, attrs, -1);
    }

    public ViewSingleImgWithTextLeft16(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        // Inflates into this view itself, so the lookups below search its new children; llNum
        // holds the ll_img container that wraps tvImgNum.
        inflate(getContext(), R.layout.home_single_img_with_text_item16, this);
        iv = (ImageView) findViewById(R.id.iv);
        rlFlag = (RelativeLayout) findViewById(R.id.rl_flag);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llNum = (LinearLayout) findViewById(R.id.ll_img);
        tvImgNum = (TextView) findViewById(R.id.tv_img_num);
        llLive = (LinearLayout) findViewById(R.id.ll_live);
        tvLive = (TextView) findViewById(R.id.tv_live);
        tvLeft = (TextView) findViewById(R.id.tv_left);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The cell is the click listener, so a tap anywhere on the card is handled by the cell.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String title = cell.optStringParam("title");
        String time = cell.optStringParam("time");
        String num = cell.optStringParam("num");
        String des = cell.optStringParam("des");
        AutoViewUtils.auto(tvLeft);


        // Each branch sets all three badge parts because a recycled view may still show the
        // previous card's badge; for example time "90" together with num "5" shows only the
        // formatted duration.
        if (!isEmpty(time)) {
            rlFlag.setVisibility(View.VISIBLE);
            tvTime.setText(DateUtil.formateVideoDuration(time));
            tvTime.setVisibility(View.VISIBLE);
            llNum.setVisibility(View.GONE);
            llLive.setVisibility(View.GONE);
        } else if (!isEmpty(num)) {
            rlFlag.setVisibility(View.VISIBLE);
            tvImgNum.setText(num);
            tvTime.setVisibility(View.GONE);
            llNum.setVisibility(View.VISIBLE);
            llLive.setVisibility(View.GONE);
        } else if (!isEmpty(des)) {
            rlFlag.setVisibility(View.VISIBLE);
            tvLive.setText(des);
            tvTime.setVisibility(View.GONE);
            llNum.setVisibility(View.GONE);
            llLive.setVisibility(View.VISIBLE);
        } else {
            // Child visibility is left as it was, since hiding the container hides them all.
            rlFlag.setVisibility(View.GONE);
        }

        // A null title shows as empty text.
        tvLeft.setText(title);

        // The placeholder shows while loading and again if the load fails.
        if (!isEmpty(imgUrl)) {
            Log.e("pym", "imgurl:" + imgUrl);
            Glide.with(this.getContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img)
                    .into(iv);

        } else {
            // A recycled view drops the earlier card's image.
            Glide.clear(iv);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * Treats null, "" and the text "null" in any letter case (for example "NULL") as empty, so a
     * param holding that text hides its badge like a missing one.
     */
    public static boolean isEmpty(String str) {
        if (str == null || str.isEmpty() || "null".equalsIgnoreCase(str))
            return true;
        else
            return false;
    }
}
