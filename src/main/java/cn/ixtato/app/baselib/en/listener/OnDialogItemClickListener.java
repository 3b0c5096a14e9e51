/*
 * Callback a dialog fires with the tapped view when an item is chosen.
 */
package cn.ixtato.app.baselib.en.listener;

import android.view.View;

public interface OnDialogItemClickListener {
    void onDialogItemClick(View view);
}
