/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served by any registry):
 * the view shown below the content while it is pulled up and while more is loading.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {
    View getView();

    /** fraction = pulled distance / bottom view height; from 1 on, a release starts loading. */
    void onPullingUp(float fraction);

    /** Loading has started. */
    void startAnim();

    /** The bottom view is closed again. */
    void reset();
}
