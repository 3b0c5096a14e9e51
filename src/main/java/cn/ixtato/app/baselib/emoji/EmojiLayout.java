/*
 * Emoji panel built on a six-column GridView. setType fills the grid with image codes from
 * EmojiUtils.EMOTICONS or with TEXT_EMOTICONS, or else hides the grid and raises the soft
 * keyboard. A tapped cell's string is passed to insert, which writes it into the EditText given to
 * attachEditText at its cursor. attachEditText has to come before the taps and setType calls that
 * should reach that input box: until then insert does nothing and the keyboard branch requests no
 * focus.
 */
package cn.ixtato.app.baselib.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情面板: type 0 图片表情，1 文字表情，2 键盘。点击表情插入到绑定的输入框。
 */
public class EmojiLayout extends LinearLayout {
    /**
     * Starts at 2, the keyboard type, yet the grid stays visible with no adapter until setType is
     * first called.
     */
    private int type = 2;
    private EditText mEditText;
    private GridView gridView;

    public EmojiLayout(Context context) {
        this(context, null);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridView = new GridView(context);
        gridView.setNumColumns(6);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's getItem, which here is always the String
                // code or emoticon of that cell.
                insert((String) parent.getItemAtPosition(position));
            }
        });
    }

    public void attachEditText(EditText editText) {
        mEditText = editText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // Runs on every type change, so an input box disabled elsewhere becomes usable again
        // whichever panel is chosen.
        if (mEditText != null) {
            mEditText.setEnabled(true);
        }
        if (type == 0) {
            // The keys are copied in the LinkedHashMap's insertion order, so the cells follow the
            // order of EmojiUtils' static block.
            gridView.setAdapter(new EmoticonAdapter(new ArrayList<>(EmojiUtils.EMOTICONS.keySet()), true));
            gridView.setVisibility(VISIBLE);
        } else if (type == 1) {
            gridView.setAdapter(new EmoticonAdapter(Arrays.asList(EmojiUtils.TEXT_EMOTICONS), false));
            gridView.setVisibility(VISIBLE);
        } else {
            // 键盘: 面板不显示表情，输入框获取焦点并弹出软键盘
            gridView.setVisibility(GONE);
            // Any type other than 0 or 1 lands here; with no bound EditText the grid is hidden but
            // nothing gets focus and no keyboard is requested.
            if (mEditText != null) {
                mEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, 0);
            }
        }
    }

    private void insert(String emoticon) {
        if (mEditText == null) {
            return;
        }
        // getSelectionStart is -1 when there is no cursor, so it is clamped to 0 and the text goes
        // in at the start.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        // Image codes are inserted as their code text covered by an ImageSpan as tall as the font,
        // e.g. a 42px text size gives a 42x42 picture; text emoticons go in as plain characters.
        CharSequence text = type == 0 ? EmojiUtils.replaceEmoticons(emoticon, (int) mEditText.getTextSize()) : emoticon;
        mEditText.getText().insert(start, text);
    }

    /**
     * Builds a fresh view for every cell and ignores convertView; isImage picks an ImageView with
     * the mapped drawable or a centred one-line TextView.
     */
    private class EmoticonAdapter extends BaseAdapter {
        private final List<String> items;
        private final boolean isImage;

        EmoticonAdapter(List<String> items, boolean isImage) {
            this.items = items;
            this.isImage = isImage;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 40dp rounded to whole pixels, e.g. 40 * 2.0 + 0.5 = 80px at density 2.
            int size = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
            if (isImage) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Used only for type 0, whose items are EMOTICONS' own keys, so the lookup finds a
                // resource id.
                imageView.setImageResource(EmojiUtils.EMOTICONS.get(items.get(position)));
                return imageView;
            }
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setText(items.get(position));
            return textView;
        }
    }
}
