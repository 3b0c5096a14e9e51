/*
 * Decides for each gesture whether the touch is a drag. The down position and the layout's own x/y
 * are recorded, and once the finger has moved past the touch slop the layout follows it. From then
 * on onInterceptTouchEvent returns true, so the children get a cancel and the later moves come to
 * onTouchEvent. Both paths run the same handleTouch.
 */
package cn.ixtato.app.baselib.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout the finger can drag around inside its parent (parentWidth x parentHeight).
 * A touch that moves less than the touch slop stays a tap for the children.
 */
public class DragRelative extends RelativeLayout {
    private final int parentWidth;
    private final int parentHeight;
    private final int touchSlop;
    private float downX, downY;
    private float startX, startY;
    private boolean dragging;

    public DragRelative(Context context, int parentWidth, int parentHeight) {
        super(context);
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Returns true so that the layout keeps getting the moves of a gesture that no child took.
        return true;
    }

    private void handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves, which would shift
                // coordinates local to the view under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Math.hypot measures the straight-line distance, so the slop applies in any
                // direction.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // kept inside the parent
                    setX(Math.max(0, Math.min(startX + dx, parentWidth - getWidth())));
                    setY(Math.max(0, Math.min(startY + dy, parentHeight - getHeight())));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
    }
}
