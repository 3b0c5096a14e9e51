/*
 * Shows a full-width sheet at the bottom of the screen with four share buttons and a cancel
 * button. One click handler serves all five: a share button passes its view to the DismissDialog
 * callback, and then every tap dismisses the sheet. Unlike the privacy dialog it stays cancelable,
 * so back closes it without a callback.
 */
package cn.ixtato.app.baselib.en.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;

@SuppressLint({"NewApi", "ValidFragment"})
public class ShareDialog extends DialogFragment {

    private DismissDialog mDismissDialog;
    private TextView tvFacebook, tvTwitter, tvWechat, tvSina;

    public ShareDialog() {
    }

    // Only this constructor sets the callback, so an instance the system recreates has none and
    // its buttons only close it.
    public ShareDialog(DismissDialog dismissDialog) {
        mDismissDialog = dismissDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent background so the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_share_btm, null);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.setContentView(view);

        tvFacebook = view.findViewById(R.id.share_btm_facebook);
        tvTwitter = view.findViewById(R.id.share_btm_twitter);
        tvWechat = view.findViewById(R.id.share_btm_wechat);
        tvSina = view.findViewById(R.id.share_btm_sina);
        TextView tvCancel = view.findViewById(R.id.share_btm_cancel);
        // All buttons share clickLis, which tells them apart by view id.
        tvFacebook.setOnClickListener(clickLis);
        tvTwitter.setOnClickListener(clickLis);
        tvWechat.setOnClickListener(clickLis);
        tvSina.setOnClickListener(clickLis);
        tvCancel.setOnClickListener(clickLis);

        return dialog;
    }

    private View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each share button forwards its own view so the callback can tell targets apart by
            // id. Cancel, and a sheet without a callback, skip it.
            if (mDismissDialog == null) {
                // A recreated sheet has no callback.
            } else if (v.getId() == R.id.share_btm_facebook) {
                mDismissDialog.mOnClick(v);
            } else if (v.getId() == R.id.share_btm_twitter) {
                mDismissDialog.mOnClick(v);
            } else if (v.getId() == R.id.share_btm_wechat) {
                mDismissDialog.mOnClick(v);
            } else if (v.getId() == R.id.share_btm_sina) {
                mDismissDialog.mOnClick(v);
            }
            // Runs for every tap, including cancel and a sheet without a callback, so the sheet
            // always closes after the callback returns.
            dismiss();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
            // Spans the full screen width and sits at the bottom; the height is not changed here.
            layoutParams.width = dm.widthPixels;
            layoutParams.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 弹框消失回调
     */
    public interface DismissDialog {
        /**
         * Despite the interface name, this fires on a share tap before the sheet dismisses, not on
         * dismissal itself, and never for cancel or back.
         */
        void mOnClick(View view);
    }
}
