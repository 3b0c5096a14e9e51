/*
 * Lays out navigation tabs in a horizontally scrolling strip, where one horizontal LinearLayout
 * child holds an inflated tab view for each NavigatorEntity, most of them a fifth of the screen
 * wide. setTabTitles must run first: it rebuilds the children, keeps the list that the type
 * lookups and setSelectTabLayout read, and marks the first tab selected. A tap or
 * setSelectTabLayout selects one title, clears the rest and reports the index to
 * OnTabViewSelectListener, and taps on some tabs also scroll the strip.
 */
package cn.ixtato.app.componenthome.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.NavigatorEntity;

import java.util.List;

/**
 * tab的自定义RootView
 */

public class iPandaTabLayout extends HorizontalScrollView {

    private LinearLayout rootLayout;    //根容器
    private int screenWidth;            //屏幕宽度
    private int COLS = 5;     //导航条列数
    private Context context;

    //监听
    private OnTabViewSelectListener listener;

    public iPandaTabLayout(Context context) {
        super(context);
        init(context);
    }

    public iPandaTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public iPandaTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // context is stored before getRootLayout, which builds the container from it.
        this.context = context;
        // Read once here; every standard tab width is derived from it.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        LinearLayout layout = getRootLayout();
        super.addView(layout);
    }

    /**
     * 获取根容器
     *
     * @return 返回根容器
     */
    private LinearLayout getRootLayout() {
        // Built once; later setTabTitles calls reuse and empty the same container.
        if (rootLayout == null) {
            rootLayout = new LinearLayout(context);
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(params);
        }
        return rootLayout;
    }

    private List<NavigatorEntity> originalDatas = null;

    /**
     * 设置TabView
     *
     * @param titles
     */
    public void setTabTitles(List<NavigatorEntity> titles) {

        if (titles == null || titles.size() <= 0)
            return;
        rootLayout.removeAllViews();

        // Up to COLS tabs make the container match the parent; more make it wrap its content, so
        // the strip grows wider than the screen and can scroll.
        final int size = titles.size();

        //调整根容器大小
        if (size <= COLS) {
            rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }


        originalDatas = titles;
        addTabs(titles, 0);
    }

    /**
     * 判断是否是当前的受控元素
     *
     * @param type 需要检测的type
     * @return 返回当前type的下标
     */
    public int getIndexByNaviType(String type) {
        // Needs setTabTitles to have stored a list first; a type that matches nothing also yields
        // 0, the first tab's index.
        for (int i = 0; i < originalDatas.size(); i++) {
            NavigatorEntity lableEntity = originalDatas.get(i);
            if (TextUtils.equals(type, lableEntity.type)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取受控的NavigatorEntity
     *
     * @param type
     * @return
     */
    public NavigatorEntity getEntityByNaviType(String type) {
        // Same linear match as getIndexByNaviType but returns the entity, or null when no type
        // matches.
        for (int i = 0; i < originalDatas.size(); i++) {
            NavigatorEntity lableEntity = originalDatas.get(i);
            if (TextUtils.equals(type, lableEntity.type)) {
                return lableEntity;
            }
        }
        return null;
    }

    /**
     * 添加Tab
     *
     * @param titles 标题数组
     */
    private void addTabs(List<NavigatorEntity> titles, int selectIndex) {

        final int size = titles.size();
        for (int i = 0; i < size; i++) {
            final View tabView = View.inflate(context, R.layout.layout_tab, null);
            LinearLayout.LayoutParams params;
            // Example: a 1080 px screen gives 216 px tabs; only the sixth tab (index 5) instead
            // wraps its text with 40 px side padding, and tabs after it are 216 px again.
            if (i == COLS) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else {
                params = getParams();
            }

            String title = titles.get(i).title;
            final TextView textView = tabView.findViewById(R.id.tv_tab_title);
            textView.setText(title);

            if (i == COLS) {
                textView.setPadding(40, 0, 40, 0);
            }
            if (i == selectIndex) {
                textView.setSelected(true);
            }
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read at click time from the tab's place in rootLayout, not
                    // taken from i.
                    int clickedIndex = rootLayout.indexOfChild(tabView);
                    // size is this build's title count, which equals the child count because
                    // setTabTitles emptied the container first.
                    for (int i = 0; i < size; i++) {
                        View childAt = rootLayout.getChildAt(i);
                        TextView tv = childAt.findViewById(R.id.tv_tab_title);
                        if (i == clickedIndex) {
                            tv.setSelected(true);
                            // Tabs 3 and 4 scroll to x = tab width × 5, e.g. 216 × 5 = 1080, which
                            // the scroll view clamps to its furthest offset; tabs 1 and 2 scroll
                            // back to 0; other tabs leave the scroll where it is.
                            if (i == 3 || i == 4) {
                                //移动到指定位置
                                scrollTo(tabView.getWidth() * COLS, tabView.getHeight());
                            } else if (i == 1 || i == 2) {
                                scrollTo(0, tabView.getHeight());
                            }
                        } else {
                            tv.setSelected(false);
                        }
                    }
                    if (listener != null) {
                        listener.onTabViewSelect(clickedIndex);
                    }
                }
            });

           // Inserting at i keeps child order equal to list order, which the index lookups depend
           // on.
           rootLayout.addView(tabView, i, params);
        }

    }

    /**
     * Changes the selection without scrolling, then notifies the listener; an index outside the
     * list deselects every tab but is still reported.
     */
    public void setSelectTabLayout(int originIndex) {
        final int size = originalDatas.size();
        for (int i = 0; i < size; i++) {
            View childAt = rootLayout.getChildAt(i);
            TextView tv = childAt.findViewById(R.id.tv_tab_title);
            if (i == originIndex) {
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
        }
        if (listener != null) {
            listener.onTabViewSelect(originIndex);
        }
    }

    private LinearLayout.LayoutParams getParams() {
        // Integer division, so 1080 / 5 = 216; any remainder pixels are left over.
        return new LinearLayout.LayoutParams(screenWidth / COLS, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the callbacks.
     */
    public void setOnTabViewSelectListener(OnTabViewSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTabViewSelectListener {
        void onTabViewSelect(int position);
    }
}
