/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served by any registry):
 * the view shown above the content while it is pulled down and while it refreshes.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {
    View getView();

    /** fraction = pulled distance / header height; from 1 on, a release starts the refresh. */
    void onPullingDown(float fraction);

    /** The refresh has started. */
    void startAnim();

    /** The header is closed again. */
    void reset();
}
