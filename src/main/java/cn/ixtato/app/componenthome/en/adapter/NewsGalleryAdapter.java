/*
 * Binds a list of string maps to gallery rows in a RecyclerView, one row per map. Each row reads
 * its map by the keys "title", "count" and "img". The caller owns the list and the adapter keeps
 * that same reference, so the caller changes rows by editing the list and then calling
 * notifyDataSetChanged. Row taps are passed, with the bound position, to the ItemClickListener
 * given through setOnItemClickListener.
 */
package cn.ixtato.app.componenthome.en.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.en.listener.ItemClickListener;
import cn.ixtato.app.baselib.utils.AutoViewUtils;
import cn.ixtato.app.baselib.utils.en.AppUtils;
import cn.ixtato.app.componenthome.R;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class NewsGalleryAdapter extends RecyclerView.Adapter<NewsGalleryAdapter.NewsGalleryViewHolder> {
    /**
     * Same list object the constructor received; getItemCount treats null as zero rows, while
     * onBindViewHolder indexes it directly.
     */
    private List<Map<String, String>> mDatas;
    private ItemClickListener mItemClickListener;
    private Context mContext;

    public NewsGalleryAdapter(Context context, List<Map<String, String>> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public NewsGalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsGalleryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.en_layout_item_news_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsGalleryViewHolder holder, final int position) {
        View view = holder.itemView;
        // The tag marks a view that has already been passed to AutoViewUtils.auto, so a recycled
        // item view goes through it once, not on every rebind.
        if (view.getTag() == null) {
            AutoViewUtils.auto(view);
            view.setTag("AutoView");
        }
        // Count badge and image are reset first because a recycled holder still shows the previous
        // row's values; without this, a row whose count or img check fails would keep them.
        holder.mCountLl.setVisibility(View.GONE);
        holder.mCount.setText("");
        holder.mImg.setImageResource(R.drawable.placeholder_img);
        // The title is set only when AppUtils.isEmpty returns true for it, and unlike count and
        // image it has no reset above.
        if (AppUtils.isEmpty(mDatas.get(position).get("title"))) {
            holder.mTitle.setText(mDatas.get(position).get("title"));
        }
        if (AppUtils.isEmpty(mDatas.get(position).get("count"))) {
            holder.mCountLl.setVisibility(View.VISIBLE);
            holder.mCount.setText(mDatas.get(position).get("count"));
        } else {
            holder.mCountLl.setVisibility(View.GONE);
        }
        // Glide loads the image as a bitmap with no fade, and the placeholder is used both while
        // loading and on error, matching the reset image above.
        if (AppUtils.isEmpty(mDatas.get(position).get("img"))) {
            Glide.with(mContext).load(mDatas.get(position).get("img")).asBitmap().dontAnimate()
                    .placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img).into(holder.mImg);
        }
        // position is captured at bind time and handed to mItemClickListener, which must be set
        // before the first tap because it is called without a check.
        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * ItemOnClick
     *
     * @param itemClickListener ItemClickListener
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public class NewsGalleryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlRoot;
        LinearLayout mCountLl;
        ImageView mImg;
        TextView mCount, mTitle;

        public NewsGalleryViewHolder(View itemView) {
            super(itemView);
            mLlRoot = itemView.findViewById(R.id.item_news_gallery_root);
            mCountLl = itemView.findViewById(R.id.item_news_gallery_count_ll);
            mImg = itemView.findViewById(R.id.item_news_gallery_img);
            mCount = itemView.findViewById(R.id.item_news_gallery_count);
            mTitle = itemView.findViewById(R.id.item_news_gallery_title);
        }
    }
}
