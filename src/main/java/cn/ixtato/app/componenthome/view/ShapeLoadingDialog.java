package cn.ixtato.app.componenthome.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Loading dialog shown while a floor page retries its request: a spinning progress bar that a tap
 * outside does not close.
 */
public class ShapeLoadingDialog extends Dialog {

    public ShapeLoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
