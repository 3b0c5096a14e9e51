package cn.ixtato.app.componenthome.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 评论文字: a TextView that takes the author/message text with its emoji and colour spans.
 */
public class MTextView extends TextView {

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(SpannableString text) {
        setText(text);
    }

    /**
     * 行间距; the value comes already scaled to the screen (AutoUtils), so it is added as it is.
     */
    public void setLineSpacingDP(int spacing) {
        setLineSpacing(spacing, 1f);
    }
}
