/*
 * Stand-in for GSYVideoPlayer's base player (a video renderer that is not rebuilt). It binds the
 * controls of the subclass's layout by the ids in stubs/res (surface_container, layout_top,
 * layout_bottom, back, title, start, fullscreen, progress, current, total, loading, lock_screen),
 * shows each state through the subclass's changeUiTo* methods, hides the controls 2.5 s after
 * they are shown, reports the position to the progress listener, and moves the player into the
 * activity's full window and back. Touch seeking, volume and brightness gestures and the device's
 * rotation are not rebuilt; their settings are only kept.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.R;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.Locale;

public abstract class GSYBaseVideoPlayer extends GSYVideoView {

    private static final int DISMISS_CONTROL_TIME = 2500;

    /** Hides the controls of the current state. */
    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                changeUiToPlayingClear();
            } else if (mCurrentState == CURRENT_STATE_PREPAREING) {
                changeUiToPrepareingClear();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                changeUiToPauseClear();
            } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                changeUiToPlayingBufferingClear();
            }
        }
    };

    /** Shows the position and tells the progress listener; no duration is known without decoding. */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // The task runs once for each startProgressTimer() and never posts itself again, so
            // the shown position changes only when the state changes; the real player keeps a
            // repeating progress timer. In this stub the percent, buffered percent and duration
            // passed to the listener are always 0.
            int position = getCurrentPositionWhenPlaying();
            mCurrentPosition = position;
            if (mCurrentTimeTextView != null) {
                mCurrentTimeTextView.setText(stringForTime(position));
            }
            if (mGSYVideoProgressListener != null) {
                mGSYVideoProgressListener.onProgress(0, 0, position, 0);
            }
        }
    };

    // bound in init(), which runs before the initialisers of this class: no initialisers here
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected View mStartButton;
    protected ImageView mFullscreenButton;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected View mLoadingProgressBar;
    protected ImageView mLockScreen;
    private GestureDetector mGestureDetector;

    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mRotateViewAuto;
    protected boolean mShowFullAnimation;
    protected boolean mIsTouchWiget;
    protected boolean mLockLand;
    protected boolean mRotateWithSystem;
    protected boolean mFullHideActionBar;
    protected boolean mFullHideStatusBar;
    protected float mSeekRatio;
    protected LockClickListener mLockClickListener;

    /** while in the full window: the parent it came from and the view that keeps its place there */
    private ViewGroup mSmallParent;
    private View mSmallHolder;
    private boolean mHidActionBar;
    private boolean mHidStatusBar;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mBackButton = findViewById(R.id.back);
        mTitleTextView = findViewById(R.id.title);
        mStartButton = findViewById(R.id.start);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mProgressBar = findViewById(R.id.progress);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mLoadingProgressBar = findViewById(R.id.loading);
        mLockScreen = findViewById(R.id.lock_screen);
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mLockScreen != null) {
            mLockScreen.setOnClickListener(this);
        }
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle();
                startDismissControlViewTimer();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }
        });
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            });
        }
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        return super.setUp(url, cacheWithPlay, title);
    }

    @Override
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                resetProgressAndTime();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startProgressTimer();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PAUSE:
                cancelDismissControlViewTimer();
                changeUiToPauseShow();
                startProgressTimer();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                cancelDismissControlViewTimer();
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                changeUiToError();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            clickStartIcon();
        } else if (id == R.id.lock_screen) {
            lockTouchLogic();
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLockCurScreen);
            }
        }
    }

    /** Start button: opens the URL, or pauses / resumes what plays. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            Toast.makeText(mContext, R.string.no_url, Toast.LENGTH_SHORT).show();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    /** Double tap on the picture: pause / resume, unless the screen is locked. */
    protected void touchDoubleUp() {
        if (!mLockCurScreen && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            clickStartIcon();
        }
    }

    /** Single tap on the picture. */
    protected abstract void onClickUiToggle();

    /** Lock button. */
    protected abstract void lockTouchLogic();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToPrepareingClear();

    protected abstract void changeUiToPlayingClear();

    protected abstract void changeUiToPauseClear();

    protected abstract void changeUiToPlayingBufferingClear();

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mHandler.postDelayed(mDismissControlTask, DISMISS_CONTROL_TIME);
    }

    protected void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(mDismissControlTask);
    }

    protected void startProgressTimer() {
        cancelProgressTimer();
        mHandler.post(mProgressTask);
    }

    public void cancelProgressTimer() {
        mHandler.removeCallbacks(mProgressTask);
    }

    public void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(stringForTime(0));
        }
    }

    private static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60)
                : String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /** The player that shows the video: this view, inline or in the full window. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }

    /** This view while it is in the activity's full window, else null. */
    public GSYBaseVideoPlayer getFullWindowPlayer() {
        return mSmallParent != null ? this : null;
    }

    /** Moves this view into the activity's full window; a view keeps its place in the layout. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The real library builds a second player for the full window and returns that one; this
        // stub moves this same view into the content frame and returns it. Callers therefore get
        // back the same player they called.
        if (mSmallParent == null && getParent() instanceof ViewGroup && context instanceof Activity) {
            Activity activity = (Activity) context;
            mSmallParent = (ViewGroup) getParent();
            mSmallHolder = new View(context);
            // the views laid out against this view's id keep their place
            mSmallHolder.setId(getId());
            int index = mSmallParent.indexOfChild(this);
            mSmallParent.removeView(this);
            mSmallParent.addView(mSmallHolder, index, getLayoutParams());
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mHidActionBar = actionBar || mFullHideActionBar;
            mHidStatusBar = statusBar || mFullHideStatusBar;
            showBars(activity, false);
            mIfCurrentIsFullscreen = true;
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, this);
            }
        }
        return this;
    }

    /** Puts this view back in its place in the layout after startWindowFullscreen. */
    public void clearFullscreenLayout() {
        if (mSmallParent == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        int index = mSmallParent.indexOfChild(mSmallHolder);
        mSmallParent.removeView(mSmallHolder);
        mSmallParent.addView(this, index, mSmallHolder.getLayoutParams());
        showBars((Activity) mSmallHolder.getContext(), true);
        mSmallParent = null;
        mSmallHolder = null;
        mIfCurrentIsFullscreen = false;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    private void showBars(Activity activity, boolean show) {
        if (mHidStatusBar) {
            if (show) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        ActionBar actionBar = activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (mHidActionBar && actionBar != null) {
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    /** Landscape takes the player into the full window, portrait back to its place. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getFullWindowPlayer() == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (getFullWindowPlayer() != null) {
            clearFullscreenLayout();
        }
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public void setFullHideActionBar(boolean fullHideActionBar) {
        mFullHideActionBar = fullHideActionBar;
    }

    public void setFullHideStatusBar(boolean fullHideStatusBar) {
        mFullHideStatusBar = fullHideStatusBar;
    }

    public void setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
    }
}
