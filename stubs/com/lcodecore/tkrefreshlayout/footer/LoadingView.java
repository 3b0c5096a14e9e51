/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served by any registry):
 * the bottom view, a spinner that fades in while the content is pulled up and turns while loading.
 */
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;

public class LoadingView extends ProgressBar implements IBottomView {

    public LoadingView(Context context) {
        super(context);
        setIndeterminate(true);
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction) {
        setAlpha(Math.min(1f, fraction));
    }

    @Override
    public void startAnim() {
        setAlpha(1f);
    }

    @Override
    public void reset() {
        setAlpha(0f);
    }
}
