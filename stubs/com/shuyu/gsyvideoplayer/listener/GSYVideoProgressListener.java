/*
 * Stand-in for GSYVideoPlayer (a video renderer that is not rebuilt): told the progress (percent),
 * the buffered percent, the position and the duration (ms) whenever the player reports them.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
