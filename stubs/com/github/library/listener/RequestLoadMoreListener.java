/*
 * Stand-in for the BaseRecyclerAdapter helper library (com.github.library, not served by any registry):
 * called when the "loading" footer of a BaseRecyclerAdapter comes into view.
 */
package com.github.library.listener;

public interface RequestLoadMoreListener {
    void onLoadMoreRequested();
}
