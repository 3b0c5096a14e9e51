/*
 * Inflates its layout in the three-argument constructor and records the layout's text colour
 * there. cellInited routes taps to the cell, and postBindView sets the text and then its colour.
 * The colour is set again on every bind, so a recycled view never keeps the colour of an earlier
 * cell.
 */
package cn.ixtato.app.componenthome.floor.click;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.floor.ViewSingleImgCenterText3;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 纯文字居中构建视图 (cell type 21): the title alone, centred, in the item's "wordcolor" when it
 * holds a colour ("#RRGGBB"), else in the layout's colour.
 */
public class ViewOnlyTextCenter17 extends RelativeLayout implements ITangramViewLifeCycle {
    private TextView tvCenter;
    private int defaultColor;

    public ViewOnlyTextCenter17(Context context) {
        this(context, null);
    }

    public ViewOnlyTextCenter17(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewOnlyTextCenter17(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.home_only_text_center_item17, this);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        // Read once, before any bind changes it, so it stays the layout's own colour for later
        // fallbacks.
        defaultColor = tvCenter.getCurrentTextColor();
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String title = cell.optStringParam("title");
        // Only the "<br>" form becomes a newline; for example, "Hello<br>World" shows on two
        // lines.
        tvCenter.setText(ViewSingleImgCenterText3.isEmpty(title) ? "" : title.replace("<br>", "\n"));
        int color = defaultColor;
        try {
            // Color.parseColor throws on a null, empty or unknown string, so a missing or bad
            // wordcolor leaves color at the default. For example, "#FF0000" gives red.
            color = Color.parseColor(cell.optStringParam("wordcolor"));
        } catch (Exception e) {
            // no colour given, or not one
        }
        tvCenter.setTextColor(color);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
