/*
 * Supplies a ViewPager with one full-size image per album photo. Glide loads each photo_path1
 * address, with a placeholder shown while loading and on failure. setDates swaps the list and asks
 * the pager to refresh.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.FunPicDetailInfo;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pages of a fun-picture album: one image (photo_path1) per photo.
 */
public class AdapterFunPicDetail extends PagerAdapter {
    private Context mContext;
    private List<FunPicDetailInfo.DataBean.PhotoAlbumListBean> mDatas;

    public AdapterFunPicDetail(Context context, List<FunPicDetailInfo.DataBean.PhotoAlbumListBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setDates(List<FunPicDetailInfo.DataBean.PhotoAlbumListBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the ImageView itself, because instantiateItem returns it.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each page is a new ImageView; nothing is recycled, and destroyItem takes it out again.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Glide.with(mContext)
                .load(mDatas.get(position).getPhoto_path1())
                .placeholder(R.drawable.placeholder_img)
                .error(R.drawable.placeholder_img)
                .into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned, so removing it undoes that
        // add.
        container.removeView((View) object);
    }
}
