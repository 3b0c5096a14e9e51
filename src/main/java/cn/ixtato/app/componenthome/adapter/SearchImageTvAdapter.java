/*
 * Binds search result details to grid cells showing a title, an image loaded with a placeholder
 * and a picture-count badge, and setData replaces the inherited mDatas list before redrawing.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixtato.app.baselib.glide.ImageUtils;
import cn.ixtato.app.baselib.pandavideo.adapter.BaseListAdapter;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.SearchResponseBean;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SearchImageTvAdapter extends BaseListAdapter<SearchResponseBean.Detail>{

	public SearchImageTvAdapter(Context context) {
		super(context);

	}

	/**
	 * Shows these results in place of the earlier ones.
	 */
	public void setData(List<SearchResponseBean.Detail> datas) {
		// Clearing first and skipping a null argument means null empties the grid instead of
		// failing.
		mDatas.clear();
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		SearchResponseBean.Detail detail = mDatas.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.home_item_searchimage_gv, null);
			viewHolder.iv = convertView.findViewById(R.id.iv);
			viewHolder.llPic = convertView.findViewById(R.id.ll_pic);
			viewHolder.tvPicCount = convertView.findViewById(R.id.tv_piccount);
			viewHolder.tvTitle = convertView.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			// Recycled cells reuse the holder kept in the view tag, so every field below is set on
			// each path, the badge visibility included.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvTitle.setText(detail.getTITLE());
		ImageUtils.loadImageWithLoading(detail.getIMAGELINK(),viewHolder.iv,R.drawable.placeholder_img,R.drawable.placeholder_img);
		try {
			// IMAGE_FLAG shows as a badge only when it parses to a number above 1: "3" shows the
			// badge with text "3", while "1" or an empty value hides it, and non-numeric text is
			// caught below and hides it too.
			if(!TextUtils.isEmpty(detail.getIMAGE_FLAG())&&Integer.parseInt(detail.getIMAGE_FLAG())>1){
				viewHolder.llPic.setVisibility(View.VISIBLE);
				viewHolder.tvPicCount.setText(detail.getIMAGE_FLAG());
			} else {
				viewHolder.llPic.setVisibility(View.GONE);
			}
		} catch (NumberFormatException e) {
			viewHolder.llPic.setVisibility(View.GONE);
		}
		AutoUtils.auto(convertView);
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv;
		private LinearLayout llPic;
		private TextView tvPicCount;
		private TextView tvTitle;
	}

}
