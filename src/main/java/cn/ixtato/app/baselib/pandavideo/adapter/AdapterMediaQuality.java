/*
 * List adapter for the player's quality menu. Each SwitchQualityModel becomes a padded, centred
 * TextView showing its label. The row whose index equals mMediaQuality is coloured R.color.green
 * and every other row is white. Rows are built through getItem of BaseListAdapter from the list
 * passed in.
 */
package cn.ixtato.app.baselib.pandavideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.pandavideo.model.SwitchQualityModel;

import java.util.List;

/**
 * Quality list of the player: one row per quality, the one that plays in green.
 */
public class AdapterMediaQuality extends BaseListAdapter<SwitchQualityModel> {

    /**
     * Defaults to 0, so the first row is highlighted until setMediaQuality is called.
     */
    private int mMediaQuality;

    public AdapterMediaQuality(Context context, List<SwitchQualityModel> qualityModels) {
        super(context);
        // Replaces the base class's empty list with the caller's list, so later changes to that
        // list show after notifyDataSetChanged.
        mDatas = qualityModels;
    }

    /**
     * @param mediaQuality index of the quality that plays
     */
    public void setMediaQuality(int mediaQuality) {
        // Does not refresh the list itself; notifyDataSetChanged must follow for the colours to
        // change.
        mMediaQuality = mediaQuality;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            // Padding is set only when a view is first created, and recycled views keep it; the
            // cast truncates, e.g. 12 * 1.5 = 18px.
            int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
        }
        textView.setText(getItem(position).getQualityDesc());
        textView.setTextColor(position == mMediaQuality ? ContextCompat.getColor(mContext, R.color.green) : Color.WHITE);
        return textView;
    }
}
