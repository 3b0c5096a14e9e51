/*
 * Stand-in for ENViews' animated play/pause icon (an animation renderer that is not rebuilt): it
 * keeps whether it shows "playing" and the animation length, and draws nothing of its own.
 */
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {

    private boolean mPlaying;
    private int mDuration;

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void play() {
        mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }
}
