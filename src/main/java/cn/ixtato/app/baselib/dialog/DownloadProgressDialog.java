/*
 * Shows download progress as a bar and a percentage text. The constructor inflates the layout,
 * hides the cancel button for a mandatory update and sends a cancel tap to dismiss and then to the
 * caller's listener. setProgress updates both views from one value.
 */
package cn.ixtato.app.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;

/**
 * The download's progress. An optional update can be cancelled; a mandatory one ("1") cannot.
 */
public class DownloadProgressDialog extends Dialog {

    public interface CancelListener {
        void onCancel();
    }

    private final ProgressBar progressBar;
    private final TextView tvProgress;

    public DownloadProgressDialog(Context context, String mandatory, final CancelListener listener) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.layout_download_dialog);
        progressBar = findViewById(R.id.pb_download);
        tvProgress = findViewById(R.id.tv_download_progress);
        View cancel = findViewById(R.id.tv_download_cancel);
        // Only the exact text "1" is mandatory; null or any other text counts as optional.
        boolean isMandatory = "1".equals(mandatory);
        cancel.setVisibility(isMandatory ? View.GONE : View.VISIBLE);
        // Back presses and outside touches do not close it for either kind; only the cancel button
        // does, and it exists only for optional updates.
        setCancelable(false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel();
            }
        });
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // Shown as given: 42 sets the bar to 42 and the text to "42%".
        tvProgress.setText(progress + "%");
    }
}
