/*
 * Builds each page on demand, with no reuse of pages. instantiateItem makes a fresh PhotoView,
 * shows the placeholder, adds it to the container and starts an asynchronous bitmap load.
 * destroyItem just removes that view. The page view itself is the key object the pager tracks,
 * which is why isViewFromObject compares by identity.
 */
package cn.ixtato.app.componenthome.en.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.ixtato.app.baselib.en.widget.CViewPager;
import cn.ixtato.app.baselib.utils.en.AppUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.en.entity.GalleryInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图集详情的图片页: one zoomable PhotoView per photo of the album. The list is held by reference,
 * so its owner calls notifyDataSetChanged after filling it. The page in front is kept as the
 * pager's tag, where GalleryInfoActivity looks for it.
 */
public class GalleryInfoPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<GalleryInfo.PhotoAlbumListBean> mDatas;
    private CViewPager mViewPager;

    public GalleryInfoPagerAdapter(Context context, List<GalleryInfo.PhotoAlbumListBean> datas, CViewPager viewPager) {
        this.mContext = context;
        this.mDatas = datas;
        this.mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoView photoView = new PhotoView(mContext);
        // The placeholder shows until the bitmap arrives; if the load fails, nothing replaces it.
        photoView.setImageResource(R.drawable.placeholder_img);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The list is read at page-creation time, so it must still hold this position when the
        // pager asks; shrinking it without notifyDataSetChanged would break here.
        Glide.with(mContext).load(mDatas.get(position).getPhoto_path1()).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The bitmap and the target view go to AppUtils.setHV rather than straight
                        // to setImageBitmap.
                        AppUtils.setHV(mContext, resource, photoView);
                    }
                });
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this whenever the current page settles, so the tag always holds the
        // PhotoView now in front.
        mViewPager.setTag(object);
    }
}
