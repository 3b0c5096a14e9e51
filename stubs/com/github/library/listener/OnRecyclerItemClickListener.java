/*
 * Stand-in for the BaseRecyclerAdapter helper library (com.github.library, not served by any registry):
 * the row click callback of BaseRecyclerAdapter.
 */
package com.github.library.listener;

import android.view.View;

public interface OnRecyclerItemClickListener {
    /** position is the index in the adapter's data (header views not counted). */
    void onItemClick(View view, int position);
}
