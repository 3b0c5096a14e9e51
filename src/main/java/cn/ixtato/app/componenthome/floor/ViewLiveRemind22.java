/*
 * Inflates its layout once in init and keeps the child views. Tangram then calls cellInited to
 * hand taps to the cell, and postBindView to fill the views from the cell's title, des and imgUrl
 * params. Each bind sets the text and visibility of every view, so a recycled view keeps no state
 * from an earlier cell.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 直播提醒 (cell type 2): the live section header, like ViewModuleRemind5: a title, an optional
 * image and an optional description marked by an arrow.
 */
public class ViewLiveRemind22 extends RelativeLayout implements ITangramViewLifeCycle {
    private TextView tvModuleTitle, tvDes;
    private ImageView ivModuleImg;
    private ImageView ivJiantou;

    public ViewLiveRemind22(Context context) {
        this(context, null);
    }

    public ViewLiveRemind22(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewLiveRemind22(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs once per view from the constructor chain; every constructor ends in the three-argument
     * one, so all of them inflate.
     */
    private void init() {
        inflate(getContext(), R.layout.home_live_remind_item22, this);
        tvModuleTitle = (TextView) findViewById(R.id.tv_module_title);
        ivModuleImg = (ImageView) findViewById(R.id.iv_module_img);
        tvDes = (TextView) findViewById(R.id.tv_des);
        ivJiantou = (ImageView) findViewById(R.id.iv_jiantou);
    }

    @Override
    public void cellInited(BaseCell cell) {
        // The cell is itself the click listener, so taps are handled by the cell rather than by
        // this view.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        String des = cell.optStringParam("des");
        tvModuleTitle.setText(cell.optStringParam("title"));
        tvDes.setText(des);
        // INVISIBLE rather than GONE: the arrow keeps its space, so the text does not shift when
        // des is empty.
        ivJiantou.setVisibility(ViewModuleRemind5.isEmpty(des) ? INVISIBLE : VISIBLE);

        // Unlike the arrow, a missing image URL makes the image GONE and frees its space.
        if (!ViewModuleRemind5.isEmpty(imgUrl)) {
            ivModuleImg.setVisibility(VISIBLE);
            // The same drawable serves as placeholder and error, so a failed load looks like one
            // still pending.
            Glide.with(getContext()).load(imgUrl).placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img).into(ivModuleImg);
        } else {
            ivModuleImg.setVisibility(GONE);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
