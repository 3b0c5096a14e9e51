/*
 * Feeds a RecyclerView with comment rows that can scroll round and round. With polling on,
 * getItemCount reports Integer.MAX_VALUE and onBindViewHolder maps each position back onto the
 * real list by modulo, so the same comments repeat. addAll and add switch polling off, and setPoll
 * turns it back on and refreshes the view. Each row shows the author and message with emoticons
 * replaced, and the author part is colored white.
 */
package cn.ixtato.app.componenthome.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class AutoPollAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context mContext;
    private List<Comment> mData;
    private boolean isPoll = false;

    public AutoPollAdapter(Context context, List<Comment> data) {
        this.mContext = context;
        // A null list becomes an empty one, so mData is never null after construction; otherwise
        // the caller's own list is kept, not copied.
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

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.live_adapter_mobile_live_comments_item, parent, false);
        AutoUtils.autoSize(v);

        return new BaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Returning early on an empty list also keeps the modulo below from dividing by zero.
        if (mData.size() == 0) return;


        // Example: with 3 comments, position 7 maps to 7 % 3 = 1, the second comment.
        Comment bean = mData.get(position % mData.size());

        MTextView tvText = holder.getView(R.id.tv_describe);
        // The tag is set only once per view, so a recycled view keeps the first text size it
        // recorded.
        if (tvText.getTag() == null) {
            //记录字体大小 用于后面转换表情
            int textSize = (int) tvText.getTextSize();
            tvText.setTag(textSize);
        }
        SpannableString sb = EmojiUtils.replaceCenterEmoticons(bean.getAuthor() + " " + bean.getMessage(), Emoji.dip2px(27));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        // The white span covers only the first author.length() characters, which is the author
        // name in front of the space.
        sb.setSpan(foregroundColorSpan, 0, bean.getAuthor().length(), Spanned.SPAN_MARK_MARK);

        tvText.setMText(sb);


        tvText.setPadding(0, AutoUtils.getPercentHeightSize(8), 0, 0);

        tvText.setLineSpacingDP(AutoUtils.getPercentWidthSize(40));
        tvText.setTextColor(mContext.getResources().getColor(R.color.common_bg_titlegreen));
    }

    @Override
    public int getItemCount() {
        //轮播时返回最大值以便循环滚动
        int count = 0;
        if (isPoll) {
            count = Integer.MAX_VALUE;
        } else {
            // With polling off, the count is the real size, so the list ends after the last
            // comment.
            count = mData == null ? 0 : mData.size();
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

    public List<Comment> addAll(List<Comment> rows) {
        // Adding rows turns polling off but does not call notifyDataSetChanged, so the caller must
        // refresh the list.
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
