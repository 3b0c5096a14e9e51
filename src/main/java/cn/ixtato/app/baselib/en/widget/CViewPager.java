package cn.ixtato.app.baselib.en.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图集的ViewPager: pages of zoomable photos (PhotoView). A pinch that ends while the pager
 * intercepts can report a pointer index the pager no longer has; such a touch is ignored.
 */
public class CViewPager extends ViewPager {

    public CViewPager(Context context) {
        super(context);
    }

    public CViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
