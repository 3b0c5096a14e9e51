/*
 * Feeds a RecyclerView with comment rows that can loop endlessly, with an author color the caller
 * can choose. When a comment has an info list, author and message are read from that list. Looping
 * happens only on Android M and newer: there, getItemCount reports Integer.MAX_VALUE while polling
 * is on, and onBindViewHolder maps positions back onto the real list by modulo. addAll and add
 * turn polling off; setPoll turns it on and refreshes the view.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixtato.app.baselib.comment.bean.Comment;
import cn.ixtato.app.baselib.emoji.Emoji;
import cn.ixtato.app.baselib.emoji.EmojiUtils;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.view.MTextView;

import com.github.library.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewAutoPollAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context mContext;
    private List<Comment> mData;
    private boolean isPoll = false;
    private int foregroundColor;

    public NewAutoPollAdapter(Context context, List<Comment> data) {
        this.mContext = context;
        // Default author color when none is passed to the constructor.
        foregroundColor = Color.parseColor("#fae469");
        if (data == null) {
            mData = new ArrayList<>();
        } else {
            mData = data;
        }
    }


    /**
     * foregroundColor is a packed color int, such as Color.parseColor returns, used for the author
     * span.
     */
    public NewAutoPollAdapter(Context context, List<Comment> data, int foregroundColor) {
        this.mContext = context;
        this.foregroundColor = foregroundColor;
        if (data == null) {
            mData = new ArrayList<>();
        } else {
            mData = data;
        }
    }

    /**
     * 设置是否循环轮播
     *
     * @param poll
     */
    public void setPoll(boolean poll) {
        isPoll = poll;
        notifyDataSetChanged();
    }

    /**
     * Reports the flag as it was set, even below M where getItemCount ignores it.
     */
    public boolean getPoll() {
        return isPoll;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.new_live_activity_mobile_live_play, parent, false);
        AutoUtils.autoSize(v);

        return new BaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Returning early on an empty list also keeps the modulo below from dividing by zero.
        if (mData.size() == 0) return;

        // Example: with 4 comments, position 10 maps to 10 % 4 = 2, the third comment.
        Comment bean = mData.get(position % mData.size());
        MTextView tvText = holder.getView(R.id.tv_describe);
        if (tvText.getTag() == null) {
            //记录字体大小 用于后面转换表情
            int textSize = (int) tvText.getTextSize();
            tvText.setTag(textSize);
        }

        String author = null, message = null;
        // When the comment's info list has entries, only the first entry is read, as a Map with
        // "author" and "message" keys; the comment's own author and message are then ignored.
        if (bean.getInfo() == null || bean.getInfo().size() == 0) {
            author = bean.getAuthor();
            message = bean.getMessage();
        } else {
            author = (String) ((Map) bean.getInfo().get(0)).get("author");
            message = (String) ((Map) bean.getInfo().get(0)).get("message");
        }

        SpannableString sb = EmojiUtils.replaceCenterEmoticons(author + " " + message, Emoji.dip2px(24));

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(foregroundColor);
        // The span covers the author text in front of the space, in the color chosen at
        // construction.
        sb.setSpan(foregroundColorSpan, 0, author.length(), Spanned.SPAN_MARK_MARK);

        tvText.setMText(sb);

        tvText.setLineSpacingDP(AutoUtils.getPercentWidthSize(22));

        // Context.getColor exists only from API 23 (M), so older systems use the Resources call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvText.setTextColor(mContext.getColor(R.color.common_bg_titlegreen));
        } else {
            tvText.setTextColor(mContext.getResources().getColor(R.color.common_bg_titlegreen));
        }
    }

    @Override
    public int getItemCount() {
        //轮播时返回最大值以便循环滚动,低于 M 的系统不轮播
        int count = 0;

        // Example: on API 22 with polling on and 5 comments, the count is 5, so the list simply
        // ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isPoll) {
                count = Integer.MAX_VALUE;
            } else {
                count = mData != null ? mData.size() : 0;
            }
        } else {
            count = mData != null ? mData.size() : 0;
        }
        return count;

    }

    /**
     * 列表中实际数量
     */
    public int getRealItemCount() {
        return mData.size();
    }

    public List<Comment> getData() {
        return mData;
    }

    /**
     * Rows are added without notifyDataSetChanged, so the caller must refresh the view.
     */
    public List<Comment> addAll(List<Comment> rows) {
        isPoll = false;
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(rows);
        return mData;
    }

    public void removeAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void add(Comment comment) {
        mData.add(comment);
        isPoll = false;
        notifyDataSetChanged();
    }
}
