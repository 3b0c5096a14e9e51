/*
 * Cycles through a list of one-line notices, one TextView child per notice, sliding each in from
 * the top every three seconds. startWithList rebuilds the children, and a tap reports the tapped
 * notice's index to the listener given to setOnItemClickListener.
 */
package cn.ixtato.app.baselib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.ixtato.app.baselib.R;

import java.util.List;

/**
 * 垂直滚动的文字轮播: 每条一行，3 秒切换一次，点击回调条目位置。
 */
public class MarqueeView extends ViewFlipper {
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(context, R.anim.slide_top_in);
        setOutAnimation(context, R.anim.slide_top_out);
    }

    public void startWithList(List<String> notices) {
        // Stopping and clearing first lets startWithList be called again with a new list, without
        // leftover rows or a running timer.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            // Each row captures its own index, so the third notice reports position 2.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(notices.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after startWithList still
                    // receives the clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            addView(textView);
        }
        // With no notices there are no children, and with one there is nothing to flip to, so the
        // timer only runs for two or more.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
