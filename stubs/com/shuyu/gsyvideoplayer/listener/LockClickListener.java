/*
 * Stand-in for GSYVideoPlayer (a video renderer that is not rebuilt): told when the lock button
 * is tapped, with the new lock state.
 */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
