/*
 * Maps bracketed emoticon codes to drawables and builds SpannableStrings in which every occurrence
 * of a code is covered by an ImageSpan. The span is either baseline-aligned or centred on the text
 * by CenterImageSpan. It also counts text length with non-ASCII characters weighing two. Drawables
 * come from the BaseApplication instance, so replace depends on that application having been
 * created.
 */
package cn.ixtato.app.baselib.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.base.BaseApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情工具: 文本中的表情码（如 "[微笑]"）换成图片，文本本身不变，所以字符位置不变。
 */
public class EmojiUtils {

    /** 图片表情: 表情码 -> 图片 */
    public static final Map<String, Integer> EMOTICONS = new LinkedHashMap<>();
    /** 文字表情 */
    public static final String[] TEXT_EMOTICONS = {"(^_^)", "(*^▽^*)", "(T_T)", "(=・ω・=)", "(╯°□°）╯", "(｡･ω･｡)"};

    static {
        EMOTICONS.put("[微笑]", R.drawable.emoji_smile);
        EMOTICONS.put("[大笑]", R.drawable.emoji_laugh);
        EMOTICONS.put("[流泪]", R.drawable.emoji_cry);
        EMOTICONS.put("[爱心]", R.drawable.emoji_heart);
    }

    /**
     * 字数: 非 ASCII 字符（汉字等）计 2，其余计 1；100 即 50 个汉字。
     */
    public static int getTextLength(String text) {
        int length = 0;
        if (text == null) {
            return 0;
        }
        for (int i = 0; i < text.length(); i++) {
            // Each UTF-16 unit at 128 or above counts 2, e.g. "ab微笑" gives 1 + 1 + 2 + 2 = 6; a
            // character outside the BMP is two units and so counts 4.
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /**
     * The Integer is unboxed when passed to replace, so a null size throws a NullPointerException.
     */
    public static CharSequence replaceEmoticons(String text, Integer size) {
        return replace(text, size, false);
    }

    /**
     * 表情图片与文字垂直居中
     */
    public static SpannableString replaceCenterEmoticons(String text, int size) {
        return replace(text, size, true);
    }

    private static SpannableString replace(String text, int size, boolean center) {
        // Null text becomes an empty SpannableString, so the result is empty rather than an error.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Context context = BaseApplication.getInstance();
        String plainText = spannable.toString();
        // Every code is searched in the unchanged plain text; spans never alter characters, so
        // positions stay valid from one code to the next.
        for (Map.Entry<String, Integer> entry : EMOTICONS.entrySet()) {
            int start = plainText.indexOf(entry.getKey());
            while (start >= 0) {
                // Loaded again for each occurrence and bounded to a size-by-size square.
                Drawable drawable = context.getResources().getDrawable(entry.getValue());
                drawable.setBounds(0, 0, size, size);
                ImageSpan span = center ? new CenterImageSpan(drawable) : new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                int end = start + entry.getKey().length();
                spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes at the match's end, so back-to-back codes each get a span:
                // "[微笑][微笑]" matches at 0 and at 4.
                start = plainText.indexOf(entry.getKey(), end);
            }
        }
        return spannable;
    }

    private static class CenterImageSpan extends ImageSpan {

        CenterImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // y is the baseline and (descent + ascent) / 2 is the font's middle relative to it,
            // with ascent negative; half the picture's height is taken off to centre it. E.g.
            // ascent -40, descent 10, a 40px picture at y 100: 100 - 15 - 20 = 65.
            int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
