/*
 * Shows a reminder card built from a cell's title, des and imgUrl params. The layout is inflated
 * once when the view is built and its child views are cached. Each bind copies the cell's strings
 * into those views. The card passes taps to the cell, while a covering child view swallows the
 * taps that land on it. The arrow shows only when des has text, and Glide loads the image only
 * when imgUrl passes isEmpty; otherwise the image is hidden.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.bumptech.glide.Glide;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class ViewModuleRemind5 extends RelativeLayout implements ITangramViewLifeCycle {
    private TextView tvModuleTitle, tvDes;
    private ImageView ivModuleImg;
    private ImageView ivJiantou;
    private LinearLayout llContent;

    public ViewModuleRemind5(Context context) {
        this(context, null);
    }

    public ViewModuleRemind5(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Both shorter constructors chain here, so init runs once per instance and every child field
     * is set before any Tangram callback.
     */
    public ViewModuleRemind5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_module_remind_item5, this);
        tvModuleTitle = (TextView) findViewById(R.id.tv_module_title);
        ivModuleImg = (ImageView) findViewById(R.id.iv_module_img);
        tvDes = (TextView) findViewById(R.id.tv_des);
        ivJiantou = (ImageView) findViewById(R.id.iv_jiantou);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        // An empty listener makes this child take the taps that land on it, so they never reach
        // the card's own listener set in cellInited.
        findViewById(R.id.view_geceng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防误，吃掉点击事件
            }
        });
    }

    @Override
    public void cellInited(final BaseCell cell) {
        this.setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String title = cell.optStringParam("title");
        String imgUrl = cell.optStringParam("imgUrl");
        String des = cell.optStringParam("des");
        tvModuleTitle.setText(title);


        // TextUtils.isEmpty counts the literal "null" as text, so such a des still shows the
        // arrow, though the isEmpty helper below would call it empty.
        if (TextUtils.isEmpty(cell.optStringParam("des"))) {
            ivJiantou.setVisibility(INVISIBLE);
            llContent.setClickable(false);
        } else {
            ivJiantou.setVisibility(VISIBLE);
        }

        tvDes.setText(des);

        // Glide shows placeholder_img while loading and again on failure; a URL of "null" hides
        // the image view instead.
        if (!isEmpty(imgUrl)) {
            ivModuleImg.setVisibility(VISIBLE);
            Glide.with(getContext()).load(imgUrl).placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img).into(ivModuleImg);
        } else {
            ivModuleImg.setVisibility(GONE);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    /**
     * True for null, "" and "null" in any case, such as "NULL"; a string of only spaces counts as
     * present.
     */
    public static boolean isEmpty(String string) {
        if (string == null || string.isEmpty() || "null".equalsIgnoreCase(string)) {
            return true;
        }
        return false;
    }
}
