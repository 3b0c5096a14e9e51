/*
 * Puts the classic header into PtrFrameLayout and turns the frame's pull hooks into calls on that
 * header, which shows the state text and passes the states on to a RefreshStateCallBack. The
 * header is made in the constructor, so setCallBack and setLastUpdateTimeRelateObject work at
 * once. Every touch is reported to the MotionEventListener before the frame handles it, whether a
 * child or the pull ends up taking the gesture.
 */
package cn.ixtato.app.baselib.ptrFrameLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * PtrFrameLayout with the PtrClassicDefaultHeader, reporting the touches it gets to a
 * MotionEventListener.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private final PtrClassicDefaultHeader mHeader;
    private MotionEventListener mMotionEventListener;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new PtrClassicDefaultHeader(context);
        setHeaderView(mHeader);
    }

    public void setCallBack(PtrClassicDefaultHeader.RefreshStateCallBack callBack) {
        mHeader.setCallBack(callBack);
    }

    /** The header shows the last update time of this page (one per class of the object). */
    public void setLastUpdateTimeRelateObject(Object object) {
        // The key is the class name, so all objects of one class share one last update time;
        // object must not be null.
        mHeader.setLastUpdateTimeKey(object.getClass().getName());
    }

    public void setMotionEventListener(MotionEventListener listener) {
        mMotionEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mMotionEventListener != null) {
            // Other actions, such as a second finger going down, are not reported; UP and CANCEL
            // both end the touch for the listener.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mMotionEventListener.motionDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mMotionEventListener.motionMove();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mMotionEventListener.motionUp();
                    break;
                default:
                    break;
            }
        }
        // The listener cannot change how the event is handled: the result is always that of the
        // frame.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Each hook below forwards to the header's matching method; all of them but the position
     * change also reach the RefreshStateCallBack.
     */
    @Override
    protected void onPtrPrepare() {
        mHeader.onRefreshPrepare();
    }

    @Override
    protected void onPtrPositionChange(boolean overRefreshLine) {
        mHeader.onPositionChange(overRefreshLine);
    }

    @Override
    protected void onPtrBegin() {
        mHeader.onRefreshBegin();
    }

    @Override
    protected void onPtrComplete() {
        mHeader.onRefreshComplete();
    }

    @Override
    protected void onPtrReset() {
        mHeader.onRefreshReset();
    }

    /**
     * The touches the layout gets, before it handles them.
     */
    public interface MotionEventListener {
        void motionDown();

        void motionMove();

        void motionUp();
    }
}
