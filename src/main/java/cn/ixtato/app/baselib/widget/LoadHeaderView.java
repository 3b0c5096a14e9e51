/*
 * Shows the refresh header of a pull-to-refresh list as one centred line of text that follows the
 * gesture. The pull fraction picks between two prompts, startAnim switches to a refreshing
 * message, and reset restores the first prompt.
 */
package cn.ixtato.app.baselib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * Refresh header of the TwinklingRefreshLayout lists: a line of text that follows the pull.
 */
public class LoadHeaderView extends TextView implements IHeaderView {

    public LoadHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        // A fraction below 1 means the pull has not yet reached the trigger distance.
        setText(fraction < 1 ? "Pull down to refresh" : "Release to refresh");
    }

    @Override
    public void startAnim() {
        setText("Refreshing...");
    }

    @Override
    public void reset() {
        setText("Pull down to refresh");
    }
}
