/*
 * Feeds a list of search-history strings to a list view, tinting each row with one of three
 * colours by position and, for one chosen row, showing a shaking delete icon whose click reports
 * that row's position through OnDeleteClickCallback. The caller drives delete mode with
 * refreshData or notifyData(list, flag), which set deleteFlag and deletePosition and then redraw.
 * The click handler clears deletePosition before calling back, so after the next redraw no row
 * shows the icon until a new position is set. removeAll and notifyData swap the backing list, and
 * a null list shows as empty.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.componenthome.R;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private List<String> data;
    private Context context;
    private OnDeleteClickCallback clickCallback;
    private boolean deleteFlag;
    /**
     * -1 means no row shows the delete icon, since rows count from 0 and none can match it.
     */
    private int deletePosition = -1;
    
    public interface OnDeleteClickCallback{
    	void callBack(int position);
    }
    
    public SearchHistoryAdapter(List<String> data , Context context,OnDeleteClickCallback onClickCallBack){
        this.data = data;
        this.clickCallback = onClickCallBack;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so after removeAll getView is not asked for any position.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return  data == null ? "" : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Row colours cycle by position modulo 3: position 4 gives index 1 and uses common_search2.
     */
    int[] colors = {R.color.common_search1,R.color.common_search2,R.color.common_search3};
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHold holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_search_history_item,null);
            holder = new ViewHold();
            holder.textView = convertView.findViewById(R.id.tv);
            holder.imageView = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        }else{
        	holder = (ViewHold) convertView.getTag();
        }
        AutoUtils.autoSize(convertView);
        holder.textView.setText(data.get(position));
        holder.textView.setBackgroundColor(context.getResources().getColor(colors[position%3]));
        // int position 判断当前动画在哪个item 实现局部刷新
		if (deleteFlag&&position==deletePosition) {
			holder.imageView.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_delete_shake);
			holder.imageView.startAnimation(animation);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(clickCallback!=null){
						deletePosition = -1;
						clickCallback.callBack(position);
					}
				}
			});
		} else {
			if (holder.imageView.getAnimation() != null) {
				holder.imageView.clearAnimation();
			}
			holder.imageView.setVisibility(View.INVISIBLE);
		}
        AutoUtils.auto(convertView);
        return convertView;
    }
    
    public void removeAll(){
        this.data = null;
        notifyDataSetChanged();
    }
    
    public void notifyData(List<String> data){
        this.data = data;
        notifyDataSetChanged();
    }
    
    public void notifyData(List<String> data ,boolean deleteFlag){
    	this.deleteFlag = deleteFlag;
    	this.data = data;
    	notifyDataSetChanged();
    }
    
    public void refreshData(boolean deleteFlag,int deletePosition){
    	this.deleteFlag = deleteFlag;
    	this.deletePosition = deletePosition;
    	notifyDataSetChanged();
    }
    
	class ViewHold{
		TextView textView;
		ImageView imageView;
	}

}
