/*
 * Moves one content view and a header by a single pull offset through translationY, with the
 * header one header height above the content. onInterceptTouchEvent takes a gesture once it goes
 * down past the touch slop and canRefresh allows it; onTouchEvent then follows the finger, and a
 * release either starts the refresh or animates back to zero. refreshComplete animates back to
 * zero, and the end of that animation reports the reset. Subclasses see the hooks in the order
 * prepare, position changes, begin, complete, reset.
 */
package cn.ixtato.app.baselib.ptrFrameLayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container: one content view, with a header above it that comes in as the content
 * is pulled down. A pull past ratioOfHeaderHeightToRefresh x header height (on release, or at once
 * with pullToRefresh) starts the refresh when the PtrHandler allows it; refreshComplete() closes it.
 */
public class PtrFrameLayout extends FrameLayout {

    /**
     * Only REFRESH and BOTH let a pull start (canRefresh); NONE and LOAD_MORE block it.
     */
    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    private View mHeaderView;
    private PtrHandler mPtrHandler;
    private Mode mMode = Mode.REFRESH;
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mDisableWhenHorizontalMove;

    private final int mTouchSlop;
    private boolean mRefreshing;
    /**
     * Set at the first dragged move and cleared on reset, so onPtrPrepare and onPtrReset come once
     * per pull.
     */
    private boolean mPrepared;
    private boolean mDragging;
    private boolean mHorizontalMove;
    private float mDownX;
    private float mDownY;
    private float mOffset;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The content is the first child that is not the header, or null when the header is the only
     * child.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /** The content follows the finger at 1 / resistance of its way. */
    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    /** Time (ms) to go back to the header's height, or to the top, after a release. */
    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    /** Time (ms) to close the header after the refresh completes. */
    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    /** true: the refresh starts as soon as the pull is far enough, without waiting for the release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    /** true: a gesture that starts sideways is left to the content (pagers, banners). */
    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends the refresh and closes the header. */
    public void refreshComplete() {
        performRefreshComplete();
    }

    public void performRefreshComplete() {
        // A call without a running refresh, or a second call, does nothing.
        if (!mRefreshing) {
            return;
        }
        // The flag is cleared before the closing animation, so the end of that animation can
        // report the reset.
        mRefreshing = false;
        onPtrComplete();
        animateTo(0, mDurationToCloseHeader);
    }

    /** Pull distance that starts the refresh. */
    protected int getOffsetToRefresh() {
        return (int) (getHeaderHeight() * mRatioOfHeaderHeightToRefresh);
    }

    private int getHeaderHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private boolean canRefresh() {
        // Short-circuits: the PtrHandler is asked only when the mode allows a pull, a handler is
        // set and no refresh runs.
        return (mMode == Mode.REFRESH || mMode == Mode.BOTH) && mPtrHandler != null && !mRefreshing
                && mPtrHandler.checkCanDoRefresh(this, getContentView(), mHeaderView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mHorizontalMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mDragging && !mHorizontalMove) {
                    // The sideways check comes first and, once set, holds for the whole gesture;
                    // dy greater than the slop means only a downward move can start a pull.
                    if (mDisableWhenHorizontalMove && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mHorizontalMove = true;
                    } else if (dy > mTouchSlop && canRefresh()) {
                        mDragging = true;
                        // Rebases the start so the pull goes on from the current offset instead of
                        // jumping: with mOffset 50, resistance 1.7 and y 400, mDownY becomes 315,
                        // and y 434 then gives (434 - 315) / 1.7 = 70.
                        mDownY = ev.getY() - mOffset * mResistance;
                        if (mAnimator != null) {
                            mAnimator.cancel();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taking ACTION_DOWN keeps the gesture here when no child takes it; the framework
                // then skips onInterceptTouchEvent for that gesture, so the move case below runs
                // the same check itself.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    return onInterceptTouchEvent(ev);
                }
                if (!mPrepared) {
                    mPrepared = true;
                    onPtrPrepare();
                }
                // Clamped at zero, so pushing back up past the start never moves the content above
                // its place.
                setOffset(Math.max(0, (ev.getY() - mDownY) / mResistance));
                if (mPullToRefresh && mOffset >= getOffsetToRefresh()) {
                    // Ends the drag at once; later moves go back to the check above, which
                    // canRefresh now blocks because a refresh runs.
                    mDragging = false;
                    startRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag ends here in a refresh or a close; a tap or a sideways gesture
                // leaves the offset as it is.
                if (mDragging) {
                    mDragging = false;
                    if (mOffset >= getOffsetToRefresh() && getHeaderHeight() > 0) {
                        startRefresh();
                    } else {
                        animateTo(0, mDurationToClose);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        // The flag is set first so canRefresh blocks a new pull, then come the hook, the move to
        // the header's height (or to zero when the header is not kept) and last the handler's
        // work.
        mRefreshing = true;
        onPtrBegin();
        animateTo(mKeepHeaderWhenRefresh ? getHeaderHeight() : 0, mDurationToClose);
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void animateTo(float target, int duration) {
        // Cancelling the old animation also calls its end listener, which is why that listener
        // checks the state instead of assuming the close finished.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets only when fully closed, with no refresh running, no finger dragging and a
                // prepare reported; a release short of the line, for example, ends here.
                if (mOffset == 0 && !mRefreshing && !mDragging && mPrepared) {
                    mPrepared = false;
                    onPtrReset();
                }
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            // Offset 0 puts the header a full height above the top; an offset equal to the header
            // height shows it just above the content.
            mHeaderView.setTranslationY(offset - getHeaderHeight());
        }
        if (mDragging) {
            onPtrPositionChange(offset >= getOffsetToRefresh());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header height is known only after measuring, so the translations are set again on
        // each layout.
        setOffset(mOffset); // the header waits above the top
    }

    /** The pull starts. */
    protected void onPtrPrepare() {
    }

    /** During the pull: whether a release now would start the refresh. */
    protected void onPtrPositionChange(boolean overRefreshLine) {
    }

    protected void onPtrBegin() {
    }

    protected void onPtrComplete() {
    }

    /** The header is closed again. */
    protected void onPtrReset() {
    }
}
