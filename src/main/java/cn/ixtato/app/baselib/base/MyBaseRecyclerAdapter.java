package cn.ixtato.app.baselib.base;

import android.content.Context;

import com.github.library.BaseRecyclerAdapter;

import java.util.List;

/**
 * Base of the app's RecyclerView adapters: one row layout bound by convert(...), with the paging,
 * header and click support of BaseRecyclerAdapter.
 */
public abstract class MyBaseRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    public MyBaseRecyclerAdapter(Context context, List<T> data, int layoutResId) {
        super(context, data, layoutResId);
    }
}
