/*
 * Binds each photo-album item of a RecyclerView to a row, showing its title, its count and its
 * logo image loaded with Glide.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ixtato.app.baselib.base.MyBaseRecyclerAdapter;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.FunPicInfo;

import com.bumptech.glide.Glide;
import com.github.library.BaseViewHolder;

import java.util.List;

public class AdapterFunPicList extends MyBaseRecyclerAdapter {
    public AdapterFunPicList(Context context, List data, int layout) {
        super(context, data, layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        // Any failure while binding, such as an item that is not a FunPicInfo.DataBeanX.DataBean,
        // is only printed, and the row keeps what its view already held.
        try {
            FunPicInfo.DataBeanX.DataBean data = (FunPicInfo.DataBeanX.DataBean) item;
            helper.setText(R.id.tv_content, data.getPhoto_album_title());
            // Prefixing "" turns the count into a String before it is set as text.
            helper.setText(R.id.tv_count, "" + data.getPhoto_album_count());
            Glide.with(mContext)
                    .load(data.getPhoto_album_logo())
                    .asBitmap()
                    .dontAnimate()
                    .placeholder(R.drawable.placeholder_img)
                    .error(R.drawable.placeholder_img)

                    .into((ImageView) helper.getView(R.id.iv_big_img));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
