/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served by any registry):
 * a FrameLayout around one scrolling content child. Pulling the content down at its top past the
 * header calls onRefresh, pulling it up at its end past the bottom view calls onLoadMore (when
 * load-more is on); finishRefreshing()/finishLoadmore() close them again.
 */
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private IHeaderView mHeader;
    private IBottomView mBottom;
    private RefreshListenerAdapter mListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private final int mViewHeight;
    private final int mTouchSlop;
    private float mDownY;
    private int mPullDirection; // 1 down (refresh), -1 up (load more), 0 none
    private float mOffset;
    private ValueAnimator mAnimator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Header and bottom views always get a fixed height of 60 dp in this stub, while
        // TwinklingRefreshLayout lets the header height be set with setHeaderHeight.
        mViewHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mViewHeight, Gravity.TOP));
        applyOffset(mOffset);
    }

    public void setBottomView(IBottomView bottom) {
        if (mBottom != null) {
            removeView(mBottom.getView());
        }
        mBottom = bottom;
        addView(bottom.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mViewHeight, Gravity.BOTTOM));
        applyOffset(mOffset);
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void finishRefreshing() {
        if (mRefreshing) {
            mRefreshing = false;
            animateTo(0);
        }
    }

    public void finishLoadmore() {
        if (mLoadingMore) {
            mLoadingMore = false;
            animateTo(0);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mHeader == null || child != mHeader.getView()) && (mBottom == null || child != mBottom.getView())) {
                return child;
            }
        }
        return null;
    }

    /** Which pull the move dy may start: 1 down, -1 up, 0 none. */
    private int pullDirection(float dy) {
        View content = getContent();
        if (content == null || mRefreshing || mLoadingMore) {
            return 0;
        }
        // Pulling down to refresh cannot be turned off in this stub; TwinklingRefreshLayout has
        // setEnableRefresh for that, next to setEnableLoadmore.
        if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -mTouchSlop && mEnableLoadmore && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPullDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPullDirection == 0) {
            mPullDirection = pullDirection(ev.getY() - mDownY);
        }
        return mPullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPullDirection == 0) {
                    mPullDirection = pullDirection(ev.getY() - mDownY);
                }
                if (mPullDirection != 0) {
                    // half of the finger's way, at most twice the header height
                    float offset = (ev.getY() - mDownY) / 2;
                    offset = mPullDirection > 0 ? Math.max(0, offset) : Math.min(0, offset);
                    // The pull here is capped at twice the fixed view height, whereas
                    // TwinklingRefreshLayout takes its limit from setMaxHeadHeight.
                    applyOffset(Math.max(-2 * mViewHeight, Math.min(2 * mViewHeight, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPullDirection > 0 && mOffset >= mViewHeight) {
                    mRefreshing = true;
                    animateTo(mViewHeight);
                    if (mHeader != null) {
                        mHeader.startAnim();
                    }
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (mPullDirection < 0 && -mOffset >= mViewHeight) {
                    mLoadingMore = true;
                    animateTo(-mViewHeight);
                    if (mBottom != null) {
                        mBottom.startAnim();
                    }
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (!mRefreshing && !mLoadingMore) {
                    animateTo(0);
                }
                mPullDirection = 0;
                return true;
            default:
                return true;
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /** Moves the content by offset (down > 0, up < 0) and slides the header or bottom view in with it. */
    private void applyOffset(float offset) {
        mOffset = offset;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(offset - mViewHeight);
            if (mPullDirection > 0) {
                mHeader.onPullingDown(offset / mViewHeight);
            } else if (offset == 0 && !mRefreshing) {
                mHeader.reset();
            }
        }
        if (mBottom != null) {
            mBottom.getView().setTranslationY(offset + mViewHeight);
            if (mPullDirection < 0) {
                mBottom.onPullingUp(-offset / mViewHeight);
            } else if (offset == 0 && !mLoadingMore) {
                mBottom.reset();
            }
        }
    }
}
