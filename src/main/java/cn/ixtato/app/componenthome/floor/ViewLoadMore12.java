package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.HomeFragment;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 加载更多 (cell type 12): a text bar under the grid. Titled "更多" or "收起" it shows MORE or
 * RETRACT and expands or collapses the home fragment's grid, like the toggle tile of
 * ViewSingleImgCenterText3; any other title is shown as it is and the tap goes to the cell.
 */
public class ViewLoadMore12 extends RelativeLayout implements ITangramViewLifeCycle {
    private TextView tvTitle;

    public ViewLoadMore12(Context context) {
        this(context, null);
    }

    public ViewLoadMore12(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ViewLoadMore12(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_load_more_item12, this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public void cellInited(final BaseCell cell) {
        final String title = cell.optStringParam("title");
        if ("更多".equals(title) || "收起".equals(title)) {
            // The host must be a HomeActivity whose fragment 0 is the HomeFragment.
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment homeFragment = (HomeFragment) ((HomeActivity) getContext()).getFragment(0);
                    if ("更多".equals(title)) {
                        homeFragment.open();
                    } else {
                        homeFragment.close();
                    }
                }
            });
        } else {
            setOnClickListener(cell);
        }
    }

    @Override
    public void postBindView(BaseCell cell) {
        String title = cell.optStringParam("title");
        if ("更多".equals(title)) {
            tvTitle.setText("MORE");
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.en_retract, 0);
        } else if ("收起".equals(title)) {
            tvTitle.setText("RETRACT");
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.en_more, 0);
        } else {
            tvTitle.setText(ViewSingleImgCenterText3.isEmpty(title) ? "" : title);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
