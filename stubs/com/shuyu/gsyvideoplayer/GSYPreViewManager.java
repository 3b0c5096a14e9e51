/*
 * Stand-in for GSYVideoPlayer's seek-preview manager (a video renderer that is not rebuilt): the
 * stand-in never opens a preview player, so there is nothing to release.
 */
package com.shuyu.gsyvideoplayer;

public class GSYPreViewManager {

    private static GSYPreViewManager sInstance;

    public static synchronized GSYPreViewManager instance() {
        if (sInstance == null) {
            sInstance = new GSYPreViewManager();
        }
        return sInstance;
    }

    public void releaseMediaPlayer() {
    }
}
