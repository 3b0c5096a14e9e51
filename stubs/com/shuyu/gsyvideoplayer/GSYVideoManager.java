/*
 * Stand-in for GSYVideoPlayer's media manager (a video renderer that is not rebuilt): holds the one
 * media player (an IjkMediaPlayer stand-in that decodes nothing) and the player view it belongs
 * to, keeps the decoder options, and takes a full-window player back to its place.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class GSYVideoManager {

    private static GSYVideoManager sInstance;

    private List<VideoOptionModel> mOptionModelList = new ArrayList<>();
    private IjkMediaPlayer mMediaPlayer;
    private GSYVideoView mListener;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        mOptionModelList = optionModelList;
    }

    /** Opens a new media player for the URL on behalf of the view; the previous one is released. */
    public IjkMediaPlayer prepare(GSYVideoView listener, String url) {
        releaseMediaPlayer();
        mListener = listener;
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setDataSource(url);
        return mMediaPlayer;
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    /** The view the media player was opened for. */
    public GSYVideoView listener() {
        return mListener;
    }

    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /** Releases the media player and tells its view through onCompletion(). */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYVideoView listener = manager.mListener;
        manager.mListener = null;
        manager.releaseMediaPlayer();
        if (listener != null) {
            listener.onCompletion();
        }
    }

    /** Puts a player that is in the activity's full window back in its place; false when none is. */
    public static boolean backFromWindowFull(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof GSYBaseVideoPlayer && ((GSYBaseVideoPlayer) child).getFullWindowPlayer() != null) {
                ((GSYBaseVideoPlayer) child).clearFullscreenLayout();
                return true;
            }
        }
        return false;
    }
}
