/*
 * Hands a touch-down to a callback instead of to the children while isDispath is set by its host,
 * for example while a panel or keyboard is open. The callback's boolean becomes the dispatch
 * result, and with the flag off or no callback the layout acts as a plain LinearLayout.
 */
package cn.ixtato.app.baselib.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 内容区域: 表情面板或键盘打开时（isDispath），点击内容区域先交给回调关闭面板，这次点击不再下发。
 */
public class EmojiClickCloseLinearLayout extends LinearLayout {
    private boolean isDispath = false;
    private DispathCallBack mDispathCallBack;

    public EmojiClickCloseLinearLayout(Context context) {
        super(context);
    }

    public EmojiClickCloseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsDispath(boolean isDispath) {
        this.isDispath = isDispath;
    }

    public void setDispathCallBack(DispathCallBack dispathCallBack) {
        mDispathCallBack = dispathCallBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is diverted; the later MOVE and UP events of the same gesture still go
        // to super.dispatchTouchEvent.
        if (isDispath && mDispathCallBack != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            return mDispathCallBack.dispath();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface DispathCallBack {
        boolean dispath();
    }
}
