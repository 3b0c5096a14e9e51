/*
 * Binds each broadcast list item to a row with its title, a date converted by
 * FunctionUtils.convertDateymdhMs2ymd, and a picture loaded with Glide.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.PandaBroadcastInfo;

import com.bumptech.glide.Glide;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;

import java.util.List;

public class AdapterPandaBroadcast extends BaseRecyclerAdapter {
    public AdapterPandaBroadcast(Context activity, List list, int layoutId) {
        super(activity, list, layoutId);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item, int position) {
        // Items are cast with no check, so the list given to the constructor must hold only
        // PandaBroadcastInfo.DataBean.ListBean objects.
        PandaBroadcastInfo.DataBean.ListBean listBean = (PandaBroadcastInfo.DataBean.ListBean) item;
        helper.setText(R.id.tv_content, listBean.getTitle());

        helper.setText(R.id.tv_time, FunctionUtils.convertDateymdhMs2ymd(listBean.getFocus_date()));

        // The placeholder image shows while loading and also stays if the load fails.
        Glide.with(mContext)
                .load(listBean.getPicurl())
                .asBitmap()
                .dontAnimate()
                .placeholder(R.drawable.placeholder_img)
                .error(R.drawable.placeholder_img)
                .into((ImageView) helper.getView(R.id.iv_img));


    }
}
