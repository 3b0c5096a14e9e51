/*
 * Stand-in for GSYVideoPlayer (a video renderer that is not rebuilt): the player's event callback.
 * Every method is empty; users override the events they want. The player calls them with the
 * URL, then the title and the player view as objects[0] and objects[1].
 */
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /** startPlayLogic() began to prepare the URL. */
    public void onStartPrepared(String url, Object... objects) {
    }

    /** The URL is prepared and plays. */
    public void onPrepared(String url, Object... objects) {
    }

    /** The start button was tapped with no URL set. */
    public void onClickStartError(String url, Object... objects) {
    }

    /** The start button paused the video (inline / full screen). */
    public void onClickStop(String url, Object... objects) {
    }

    public void onClickStopFullscreen(String url, Object... objects) {
    }

    /** The start button resumed the video (inline / full screen). */
    public void onClickResume(String url, Object... objects) {
    }

    public void onClickResumeFullscreen(String url, Object... objects) {
    }

    /** The video reached its end. */
    public void onAutoComplete(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    /** The URL could not be played. */
    public void onPlayError(String url, Object... objects) {
    }

    /** A touch gesture changed the volume; the stand-in has no touch gestures, so it never calls this. */
    public void onTouchScreenSeekVolume(String url, Object... objects) {
    }
}
