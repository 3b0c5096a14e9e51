/*
 * Generic BaseAdapter that keeps its rows in mDatas and answers count, item and id from it, using
 * the position as the id. Subclasses write getView and may replace mDatas outright.
 */
package cn.ixtato.app.baselib.pandavideo.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the ListView/GridView adapters: holds the rows in mDatas; subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // A position outside mDatas throws IndexOutOfBoundsException.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
