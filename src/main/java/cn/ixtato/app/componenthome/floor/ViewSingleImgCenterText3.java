/*
 * Draws a grid tile with an image and a title, where tiles titled "更多" or "收起" act as toggles for
 * the home screen. cellInited picks the click behaviour: a type-3 cell with one of those two
 * titles calls open or close on the HomeFragment at index 0 of the hosting HomeActivity, and every
 * other cell passes taps to the cell. postBindView turns those two titles into "MORE" and
 * "RETRACT", and from that result picks the arrow drawable, whether the overlay shows and which
 * image is loaded. For the toggle tiles the view's context must be a HomeActivity.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.HomeFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.zhy.autolayout.utils.AutoUtils;

public class ViewSingleImgCenterText3 extends RelativeLayout implements ITangramViewLifeCycle {
    private ImageView ivImg;
    private ImageView ivJianTou;
    private TextView tvTitle;
    /**
     * Overlay view shown only on MORE and RETRACT tiles.
     */
    private View ivMoreMeng;


    public ViewSingleImgCenterText3(Context context) {
        this(context, null);
    }

    public ViewSingleImgCenterText3(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewSingleImgCenterText3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_single_img_center_text_item3, this);
        tvTitle = (TextView) findViewById(R.id.tv);
        ivImg = (ImageView) findViewById(R.id.iv);
        ivJianTou = (ImageView) findViewById(R.id.iv_jiantou);
        ivMoreMeng = findViewById(R.id.iv_more_meng);
    }

    @Override
    public void cellInited(final BaseCell cell) {
        final int cellType = cell.optIntParam("type");
        // All three break-tag spellings become newlines, for example "A<br/>B" becomes "A\nB", so
        // the comparisons below match after the same cleanup postBindView does.
        final String title = cell.optStringParam("title").replace("<br>", "\n").replace("<br/>", "\n").replace("</br>", "\n");
        // The type check limits the toggle to type 3; the same words in any other cell type fall
        // through to the cell's normal click.
        if (cellType == 3 && (title.equals("更多") || title.equals("收起"))) {
            /**
             * “更多”/“收起”不走cell的点击，直接展开或收起首页的HomeFragment
             */
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads the captured final title, not the cell, so the title seen
                    // at init decides the action for the life of this listener.
                    if (title.equals("更多")) {

                        ((HomeFragment) ((HomeActivity) getContext()).getFragment(0)).open();
                    } else if (title.equals("收起")) {
                        ((HomeFragment) ((HomeActivity) getContext()).getFragment(0)).close();
                    }
                }
            });
        } else {
            this.setOnClickListener(cell);
        }
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String title = "";
        // Any exception while reading or cleaning the title is printed, and title stays "", which
        // leads to the empty-text branch below.
        try {
            title = cell.optStringParam("title").replace("<br>", "\n").replace("<br/>", "\n").replace("</br>", "\n");
            if (title.equals("更多")) {
                title = "MORE";
            } else if (title.equals("收起")) {
                title = "RETRACT";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In both branches the separate arrow ImageView ends up GONE; a RETRACT title also gets
        // its arrow drawn as a compound drawable on the text.
        if (!isEmpty(title)) {
            if (title.equals("RETRACT")) {
                setRetractArrow();
                ivJianTou.setVisibility(GONE);
            } else {
                ivJianTou.setVisibility(GONE);
            }
            tvTitle.setText(title.replace("<br>", "\n"));

        } else {
            tvTitle.setText("");
        }

        Log.e("pym", "imgurl:" + imgUrl);
        // Three outcomes: RETRACT loads the fixed iv_jiugongge_bg resource and shows the overlay;
        // MORE shows the overlay and puts the arrow at the text's end without loading into ivImg;
        // any other title hides the overlay, clears the arrows and loads imgUrl.
        if (title.equals("RETRACT")) {
            ivJianTou.setVisibility(GONE);
            setRetractArrow();
            // DiskCacheStrategy.SOURCE caches the source data; fangxing_hold shows while loading
            // and on error.
            Glide.with(getContext()).load(R.drawable.iv_jiugongge_bg).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.fangxing_hold)
                    .error(R.drawable.fangxing_hold).into(ivImg);
            ivMoreMeng.setVisibility(VISIBLE);
        } else {
            ivJianTou.setVisibility(GONE);
            if (title.equals("MORE")) {
                ivMoreMeng.setVisibility(VISIBLE);
                setMoreArrow();
            } else {
                ivMoreMeng.setVisibility(GONE);
                clearArrow();
                Glide.with(getContext()).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.fangxing_hold)
                        .error(R.drawable.fangxing_hold).into(ivImg);
            }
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

    /**
     * Context.getDrawable(int) exists only from API 21, so older devices go through
     * Resources.getDrawable(int).
     */
    private Drawable getDrawable(@DrawableRes int id) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= 21) {
            drawable = getContext().getDrawable(id);
        } else {
            drawable = getContext().getResources().getDrawable(id);
        }
        return drawable;
    }

    private void setMoreArrow() {
        Drawable more = getDrawable(R.drawable.en_retract);
        // Compound drawables set with setCompoundDrawablesRelative use the drawable's own bounds,
        // so a 36-unit square is set first and scaled by AutoUtils to the screen width.
        more.setBounds(0, 0, AutoUtils.getPercentWidthSize(36), AutoUtils.getPercentWidthSize(36));
        // The end slot (right in left-to-right text) holds the arrow; the other slots are cleared.
        tvTitle.setCompoundDrawablesRelative(null, null, more, null);
    }

    private void setRetractArrow() {
        Drawable retract = getDrawable(R.drawable.en_more);
        retract.setBounds(0, 0, AutoUtils.getPercentWidthSize(36), AutoUtils.getPercentWidthSize(36));
        // The top slot puts this arrow above the title text.
        tvTitle.setCompoundDrawablesRelative(null, retract, null, null);
    }

    private void clearArrow() {
        // Removes any arrow left by an earlier MORE or RETRACT bind when the view is reused for an
        // ordinary tile.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
}
