/*
 * Fills a bordered single-image cell with a title and at most one corner badge. On each bind the
 * badge content is chosen by priority: time first, then num, then des. Only the first non-empty
 * value is shown, and its siblings are hidden; when all three are empty, the whole badge container
 * is hidden. The image is loaded through Tangram's ImageUtils only when imgUrl passes isEmpty.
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
 * 单图片居中字幕 边框构建视图
 */

public class ViewSingleImgCenterBiankuang9 extends RelativeLayout implements ITangramViewLifeCycle {
    private ImageView iv;
    private TextView tvTitle;
    /**
     * Container for the three badge variants (time, image count, live text); hiding it hides all
     * of them at once.
     */
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llNum;
    private TextView tvImgNum;
    private LinearLayout llLive;
    private TextView tvLive;


    public ViewSingleImgCenterBiankuang9(Context context) {
        this(context,null);
    }

    public ViewSingleImgCenterBiankuang9(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public ViewSingleImgCenterBiankuang9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_single_img_center_biankuang_item9,this);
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
    public void cellInited(final BaseCell cell) {
        // The cell is the click listener, so a tap anywhere on the view goes to the cell's own
        // click handling.
        this.setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String title= cell.optStringParam("title");
        String time = cell.optStringParam("time");
        String num = cell.optStringParam("num");
        String des = cell.optStringParam("des");


        tvTitle.setText(title);

         // Example: with time "03:20" and num "5", only the time badge shows; with time "null" and
         // num "5", the count badge shows, because isEmpty treats "null" as empty.
         if (!isEmpty(time)) {
             rlFlag.setVisibility(VISIBLE);
             // The time string is shown raw here, with no formatting.
             tvTime.setText(time);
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
             // Only the container is hidden; its children keep the visibility from the previous
             // bind, but none of them can show while it is gone.
             rlFlag.setVisibility(GONE);
        }


        // For an empty URL no load is started, so iv keeps whatever drawable it already has.
        if (!isEmpty(imgUrl)) {
            ImageUtils.doLoadImageUrl(iv,imgUrl);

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
