/*
 * Shows a list of video items as rows with a title and an indicator image, and highlights the item
 * whose isCurrentPlay flag is set. The adapter reads the caller's list directly, so the caller
 * changes that list and then notifies the adapter. Row taps go to the listener given through
 * setOnItemClickListener, along with the bound position.
 */
package cn.ixtato.app.baselib.en.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.en.entity.VideoList;
import cn.ixtato.app.baselib.en.listener.ItemClickListener;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoListViewHolder> {

    private Context mContext;
    private List<VideoList.Data.ItemListBean> mDatas;
    private ItemClickListener mItemClickListener;

    public VideoListAdapter(Context context, List<VideoList.Data.ItemListBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public VideoListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_videolist, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoListViewHolder holder, final int position) {
        // Holders are recycled, so the title and image are reset before this item's values are
        // applied; a null title leaves the row blank.
        holder.mTitle.setText("");
        holder.mImg.setVisibility(View.GONE);
        VideoList.Data.ItemListBean item = mDatas.get(position);
        if (item.getVideo_title() != null) {
            holder.mTitle.setText(item.getVideo_title());
        }
        // INVISIBLE hides the image but keeps its space in the layout, unlike the GONE used in the
        // reset above.
        if (item.isCurrentPlay()) {
            holder.mImg.setVisibility(View.VISIBLE);
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.green));
        }else{
            holder.mImg.setVisibility(View.INVISIBLE);
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.common_colorWhite));
        }

        // The listener must be set before any row is tapped, since it is called without a null
        // check.
        holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return mDatas != null ? mDatas.size() : 0;
    }

    public class VideoListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlRoot;
        ImageView mImg;
        TextView  mTitle;

        public VideoListViewHolder(View itemView) {
            super(itemView);
            mLlRoot = itemView.findViewById(R.id.videolist_root);
            mImg = itemView.findViewById(R.id.videolist_img);
            mTitle = itemView.findViewById(R.id.videolist_title);
        }
    }


    public void setOnItemClickListener(ItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }
}
