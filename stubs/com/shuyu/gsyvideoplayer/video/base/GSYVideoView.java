/*
 * Stand-in for GSYVideoPlayer's video view (a video renderer that is not rebuilt). It inflates the
 * layout the subclass gives, keeps the URL, title, state and position, moves through the states
 * when asked (startPlayLogic: preparing, then playing; onVideoPause / onVideoResume; the media's
 * end and errors) and tells the callbacks. It fetches and decodes nothing and shows no picture:
 * preparing a URL always succeeds unless the URL is empty, and the position moves only by seeking.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public abstract class GSYVideoView extends FrameLayout implements View.OnClickListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    /** the media answers a prepare later, as a real one does */
    private final Runnable mPreparedTask = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(mUrl)) {
                onError(-1, 0);
            } else {
                onPrepared();
            }
        }
    };

    protected Context mContext;
    protected int mCurrentState = -1;
    public String mUrl;
    public String mOriginUrl;
    protected String mTitle;
    protected boolean mCache;
    /** the position (ms) to go on from: kept up to date while playing and when paused */
    public long mCurrentPosition;
    protected long mSeekOnStart;
    public boolean mIfCurrentIsFullscreen;
    protected boolean mIsLive;
    protected GSYSampleCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        View.inflate(context, getLayoutId(), this);
    }

    public abstract int getLayoutId();

    /** Sets mCurrentState and shows the state's controls. */
    protected abstract void setStateAndUi(int state);

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mOriginUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setmIsLive(boolean isLive) {
        mIsLive = isLive;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    protected GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** Opens the URL: preparing now, playing (or the error state) once the media answers. */
    public void startPlayLogic() {
        mHandler.removeCallbacks(mPreparedTask);
        getGSYVideoManager().prepare(this, mUrl);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
        mHandler.post(mPreparedTask);
    }

    /** The media is prepared: seeks to the start position set by setSeekOnStart and plays. */
    public void onPrepared() {
        IjkMediaPlayer mediaPlayer = getGSYVideoManager().getMediaPlayer();
        if (mCurrentState != CURRENT_STATE_PREPAREING || mediaPlayer == null
                || getGSYVideoManager().listener() != this) {
            return;
        }
        if (mSeekOnStart > 0) {
            mediaPlayer.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
            onSeekComplete();
        }
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        onAfterPreparedPlay();
    }

    /** Called once a prepared video plays. */
    public void onAfterPreparedPlay() {
    }

    public void onSeekComplete() {
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mCurrentPosition = getCurrentPositionWhenPlaying();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** A paused live stream does not go on where it stopped: it is opened again at its live point. */
    protected void onLiveVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            mCurrentPosition = 0;
            startPlayLogic();
        }
    }

    /** The media player was released from outside (GSYVideoManager.releaseAllVideos()). */
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * The media reached its end: the callback hears of it while the view still holds the last
     * position (its callers save that position), then the view shows the end.
     */
    public void onAutoCompletion() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    /** The media could not be played. */
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    /** The stand-in makes no surface, so these are never called by it. */
    public void onSurfaceAvailable(Surface surface) {
    }

    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    /** Stops this view's playback and releases its media player. */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        if (getGSYVideoManager().listener() == this) {
            getGSYVideoManager().releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(int state) {
        mCurrentState = state;
    }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != CURRENT_STATE_NORMAL
                && mCurrentState != CURRENT_STATE_AUTO_COMPLETE && mCurrentState != CURRENT_STATE_ERROR;
    }

    /** The position (ms) of this view's media while it plays or is paused, else 0. */
    public int getCurrentPositionWhenPlaying() {
        IjkMediaPlayer mediaPlayer = getGSYVideoManager().getMediaPlayer();
        if (mediaPlayer == null || getGSYVideoManager().listener() != this
                || (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE
                && mCurrentState != CURRENT_STATE_PLAYING_BUFFERING_START)) {
            return 0;
        }
        return (int) mediaPlayer.getCurrentPosition();
    }
}
