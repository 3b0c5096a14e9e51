/*
 * Stand-in for ENViews' animated loading icon (an animation renderer that is not rebuilt): it
 * keeps its state (0 = idle, 1 = loading) and draws nothing of its own.
 */
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {

    private int mCurrentState;

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        mCurrentState = 1;
    }

    public void reset() {
        mCurrentState = 0;
    }

    public int getCurrentState() {
        return mCurrentState;
    }
}
