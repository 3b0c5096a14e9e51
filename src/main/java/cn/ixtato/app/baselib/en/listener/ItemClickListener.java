/*
 * Callback for a tapped list row, given the view and its position.
 */
package cn.ixtato.app.baselib.en.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
