/*
 * Stand-in for the BaseRecyclerAdapter helper library (com.github.library, not served by any registry):
 * a RecyclerView adapter over a data list, with header views, row clicks and paged loading
 * ("loading" footer that asks for the next page, "no more" footer at the end). Only the members
 * the project calls.
 */
package com.github.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.github.library.listener.RequestLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOADING = 0x10000;
    private static final int TYPE_NO_MORE = 0x10001;
    private static final int TYPE_HEADER = 0x20000; // + index of the header view

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mOpenLoadingMore;   // paging switched on by openLoadingMore(true)
    private boolean mNextLoadEnable = true; // more pages may follow
    private boolean mLoading;           // a load-more request is running
    private boolean mNoMore;            // the "no more" footer is shown
    private boolean mOpenAnimation;
    private int mLastAnimatedPosition = -1;
    private RequestLoadMoreListener mLoadMoreListener;
    private OnRecyclerItemClickListener mItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> data, int layoutResId) {
        mContext = context;
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    /** Binds one data row; position is the index in the data list. */
    protected abstract void convert(BaseViewHolder helper, T item, int position);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void add(T item) {
        add(mData.size(), item);
    }

    public void add(int position, T item) {
        mData.add(position, item);
        notifyInserted(position, 1);
    }

    /** Inserts at a data position and refreshes the whole list (callers edit getData() before it). */
    public void addHasHeadFirst(int position, T item) {
        mData.add(position, item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        int start = mData.size();
        mData.addAll(data);
        notifyInserted(start, data.size());
    }

    public void addData(List<T> data) {
        addAll(data);
    }

    /** Shows the given list (kept as the adapter's list) from the first page again. */
    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        resetLoadMore();
        notifyDataSetChanged();
    }

    /** Replaces the rows by a copy of the given ones, from the first page again. */
    public void replaceAll(List<T> data) {
        mData.clear();
        mData.addAll(data);
        resetLoadMore();
        notifyDataSetChanged();
    }

    public void removeAll() {
        mData.clear();
        resetLoadMore();
        notifyDataSetChanged();
    }

    public void openLoadAnimation(boolean open) {
        mOpenAnimation = open;
    }

    public void openLoadingMore(boolean open) {
        mOpenLoadingMore = open;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Ends a load-more request without new rows; isNextLoad tells whether more can be asked for. */
    public void notifyDataChangeAfterLoadMore(boolean isNextLoad) {
        mLoading = false;
        if (mNextLoadEnable != isNextLoad) {
            mNextLoadEnable = isNextLoad;
            notifyDataSetChanged();
        }
    }

    /** Appends a page; once the rows reach total, paging stops and the "no more" footer shows. */
    public void notifyDataChangeAfterLoadMore(List<T> data, int total) {
        appendPage(data, total, true);
    }

    public void notifyDataChangeAfterLoadMore(T item, int total) {
        appendPage(Collections.singletonList(item), total, true);
    }

    /** As notifyDataChangeAfterLoadMore(List, int), without the "no more" footer. */
    public void notifyAfterLoadMoreWithOutNoMoreView(List<T> data, int total) {
        appendPage(data, total, false);
    }

    public void addNoMoreView() {
        mLoading = false;
        mNextLoadEnable = false;
        mNoMore = true;
        notifyDataSetChanged();
    }

    private void appendPage(List<T> data, int total, boolean noMoreView) {
        mLoading = false;
        if (data != null) {
            mData.addAll(data);
        }
        // an empty page also ends the paging
        mNextLoadEnable = data != null && !data.isEmpty() && mData.size() < total;
        mNoMore = !mNextLoadEnable && noMoreView;
        notifyDataSetChanged();
    }

    private void resetLoadMore() {
        mLoading = false;
        mNextLoadEnable = true;
        mNoMore = false;
        mLastAnimatedPosition = -1;
    }

    private void notifyInserted(int dataPosition, int count) {
        if (mData.size() == count) {
            notifyDataSetChanged(); // the first rows may bring the footer with them
        } else {
            notifyItemRangeInserted(getHeaderViewCount() + dataPosition, count);
        }
    }

    private boolean hasFooter() {
        return mOpenLoadingMore && (mNoMore
                || (mNextLoadEnable && mLoadMoreListener != null && !mData.isEmpty()));
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER + position;
        }
        if (position - mHeaderViews.size() < mData.size()) {
            return TYPE_ITEM;
        }
        return mNoMore ? TYPE_NO_MORE : TYPE_LOADING;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER) {
            View header = mHeaderViews.get(viewType - TYPE_HEADER);
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder(header);
        }
        if (viewType == TYPE_LOADING || viewType == TYPE_NO_MORE) {
            return new BaseViewHolder(createFooter(parent, viewType == TYPE_LOADING));
        }
        final BaseViewHolder holder = new BaseViewHolder(
                LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - getHeaderViewCount();
                if (mItemClickListener != null && position >= 0 && position < mData.size()) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_ITEM) {
            int dataPosition = position - mHeaderViews.size();
            convert(holder, mData.get(dataPosition), dataPosition);
        } else if (type == TYPE_LOADING && !mLoading) {
            mLoading = true;
            // not from inside the RecyclerView's layout pass
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (mOpenAnimation && holder.getItemViewType() == TYPE_ITEM && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
        }
    }

    private View createFooter(ViewGroup parent, boolean loading) {
        boolean horizontal = parent instanceof RecyclerView && ((RecyclerView) parent).getLayoutManager() != null
                && !((RecyclerView) parent).getLayoutManager().canScrollVertically();
        LinearLayout footer = new LinearLayout(mContext);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(
                horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        footer.setPadding(padding, padding, padding, padding);
        if (loading) {
            footer.addView(new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall));
        }
        TextView text = new TextView(mContext);
        text.setText(loading ? "Loading..." : "No more");
        text.setPadding(padding / 2, 0, 0, 0);
        footer.addView(text);
        return footer;
    }
}
