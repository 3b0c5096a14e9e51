/*
 * Fills a single-image cell that has text over the image's left side and one corner badge.
 * cellInited makes the cell the click listener, then measures the title to choose the cell style's
 * aspect ratio, giving wide titles a taller cell. postBindView shows the badge by priority (time,
 * then num, then des) and formats time with DateUtil.formateVideoDuration. It then sets the title
 * and loads imgUrl through LiveFragmentEn.loadImgae, or loads the placeholder resource when the
 * URL is empty.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class ViewSingleImgWithText4 extends RelativeLayout implements ITangramViewLifeCycle {
    private ImageView iv;
    private RelativeLayout rlFlag;
    private TextView tvTime;
    private LinearLayout llNum;
    private TextView tvImgNum;
    private LinearLayout llLive;
    private TextView tvLive;
    private TextView tvCenter;
    private TextView tvLeft;//左边图片上面的文字


    public ViewSingleImgWithText4(Context context) {
        this(context, null);
    }

    public ViewSingleImgWithText4(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewSingleImgWithText4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_single_img_with_text_item4, this);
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
    public void cellInited(final BaseCell cell) {
        this.setOnClickListener(cell);
        /**
         * 给cell设置宽高比
         */
        String title = cell.optStringParam("title");
        if(!TextUtils.isEmpty(title)){
            // A fresh TextPaint with a fixed 56px text size is used, so the estimate ignores the
            // font and size tvLeft actually uses.
            TextPaint    newPaint = new TextPaint();
            newPaint.setTextSize(56);
            float titleWidth = newPaint.measureText(title);
            // The measured width is divided by 1368 (1440 minus 72) and truncated. Example: a
            // width of 1000 gives 0 and a ratio of 1440/1018.5, about 1.414; a width of 1400 gives
            // 1 and a ratio of 1440/1109, about 1.298, which makes the cell taller.
            int height = (int) (titleWidth/(1440-72f));
            // With no style object the cell keeps its default ratio; an empty title skips the
            // whole estimate, and TextUtils.isEmpty lets "null" be measured.
            if (cell.style != null) {
                cell.style.aspectRatio = 1440f / (height > 0 ? 1068 + 41 : 1018.5f);
            }
        }
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String title = cell.optStringParam("title");
        String time = cell.optStringParam("time");
        String num = cell.optStringParam("num");
        String des = cell.optStringParam("des");
        // Run on every bind, before the title text is set.
        AutoViewUtils.auto(tvLeft);


        // Only the first non-empty of time, num and des is shown, and the other two badge children
        // are hidden; with all three empty the whole container is hidden.
        if (!isEmpty(time)) {
            rlFlag.setVisibility(VISIBLE);
            // The raw time param goes through DateUtil.formateVideoDuration before display.
            tvTime.setText(DateUtil.formateVideoDuration(time));
            tvTime.setVisibility(VISIBLE);
            llNum.setVisibility(GONE);
            llLive.setVisibility(GONE);

        } else if (!isEmpty(num)) {
            rlFlag.setVisibility(VISIBLE);
            tvImgNum.setText(num);
            tvTime.setVisibility(GONE);
            llNum.setVisibility(VISIBLE);
            llLive.setVisibility(GONE);
        } else if (!isEmpty(des)) {
            rlFlag.setVisibility(VISIBLE);
            tvLive.setText(des);
            tvTime.setVisibility(GONE);
            llNum.setVisibility(GONE);
            llLive.setVisibility(VISIBLE);
        } else {
            rlFlag.setVisibility(GONE);
        }


        tvLeft.setText(title);

        // With no URL, Glide loads the placeholder resource itself, so a reused view never keeps
        // the previous cell's picture.
        if (!isEmpty(imgUrl)) {
            LiveFragmentEn.loadImgae(iv, imgUrl);
        } else {
            Glide.with(getContext()).load(R.drawable.placeholder_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img).into(iv);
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
