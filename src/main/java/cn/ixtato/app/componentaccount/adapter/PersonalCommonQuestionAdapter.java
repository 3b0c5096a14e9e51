/*
 * Lists question-and-answer pairs as an accordion that shows at most one answer. mOpened holds the
 * expanded row, getView shows the answer only for that row, and a row tap toggles it and redraws
 * the list.
 */
package cn.ixtato.app.componentaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixtato.app.componentaccount.R;
import cn.ixtato.app.componentaccount.bean.CommonQuestionModle;

import java.util.List;

/**
 * One row per common question; a tap on a question opens or closes its answer.
 */
public class PersonalCommonQuestionAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CommonQuestionModle.DataBean> mList;
    /**
     * -1 means every answer is collapsed; any other value is the index of the open row.
     */
    private int mOpened = -1;

    public PersonalCommonQuestionAdapter(Context context, List<CommonQuestionModle.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_personal_common_question, parent, false);
        }
        CommonQuestionModle.DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTitle());
        TextView tvContent = convertView.findViewById(R.id.tv_content);
        tvContent.setText(bean.getContent());
        // Set on every bind because a recycled row may still carry the visibility of the row it
        // showed before.
        tvContent.setVisibility(position == mOpened ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row closes it. Tapping another row moves the open answer: with
                // row 1 open, a tap on row 3 sets mOpened to 3, and the redraw collapses row 1.
                mOpened = mOpened == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
