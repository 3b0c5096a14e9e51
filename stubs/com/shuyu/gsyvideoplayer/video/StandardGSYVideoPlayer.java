/*
 * Stand-in for GSYVideoPlayer's standard player (a video renderer that is not rebuilt): the hooks
 * its subclass fills in for the standard controls. The touch seek, volume and brightness dialogs
 * whose layouts the subclass names are not rebuilt (no touch gestures), and with no picture there
 * is no paused frame to show as a cover.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public abstract class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    protected Drawable mBottomShowProgressDrawable;
    protected Drawable mBottomShowProgressThumbDrawable;
    protected Drawable mVolumeProgressDrawable;
    protected boolean mShowPauseCover;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    protected abstract void changeUiToClear();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToCompleteClear();

    protected abstract void updateStartImage();

    public abstract void hideAllWidget();

    public abstract void setBottomShowProgressBarDrawable(Drawable drawable, Drawable thumb);

    public abstract void setDialogVolumeProgressBar(Drawable drawable);

    protected abstract int getProgressDialogLayoutId();

    protected abstract int getProgressDialogProgressId();

    protected abstract int getProgressDialogCurrentDurationTextId();

    protected abstract int getProgressDialogAllDurationTextId();

    protected abstract int getProgressDialogImageId();

    protected abstract int getVolumeLayoutId();

    protected abstract int getVolumeProgressId();

    protected abstract int getBrightnessLayoutId();

    protected abstract int getBrightnessTextId();

    /** The fullscreen button's image. */
    public void setEnlargeImageRes(int res) {
        if (mFullscreenButton != null) {
            mFullscreenButton.setImageResource(res);
        }
    }

    public void setShowPauseCover(boolean showPauseCover) {
        mShowPauseCover = showPauseCover;
    }

    /** The cover would be the paused frame; the stand-in shows no picture, so there is none. */
    protected void updatePauseCover() {
    }
}
