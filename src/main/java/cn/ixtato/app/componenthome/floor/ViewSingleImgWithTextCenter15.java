/*
 * Adds no behaviour of its own. All three constructors pass straight to
 * ViewSingleImgWithTextCenter10, so a type-15 cell looks and responds exactly as a type-10 cell,
 * and any change there changes both.
 */
package cn.ixtato.app.componenthome.floor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 单图片居中字幕构建视图 (Videos tab, cell type 15): shown as cell 10 is.
 */
public class ViewSingleImgWithTextCenter15 extends ViewSingleImgWithTextCenter10 {

    public ViewSingleImgWithTextCenter15(Context context) {
        super(context);
    }

    public ViewSingleImgWithTextCenter15(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewSingleImgWithTextCenter15(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
