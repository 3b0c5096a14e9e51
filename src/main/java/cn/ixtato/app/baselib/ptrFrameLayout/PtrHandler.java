package cn.ixtato.app.baselib.ptrFrameLayout;

import android.view.View;

/**
 * Decides when a PtrFrameLayout may start a refresh and does the refresh.
 */
public interface PtrHandler {

    /**
     * Asked when the content is pulled down; true lets the pull go on to a refresh (usually: the
     * content is scrolled to its top).
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * The refresh has started; call refreshComplete() on the frame when it is done.
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
