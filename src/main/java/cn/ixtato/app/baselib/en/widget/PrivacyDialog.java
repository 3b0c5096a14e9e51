/*
 * Shows a centred, non-cancelable consent dialog whose text links to the terms and privacy pages.
 * onCreateDialog builds the window and wires the exit and agree buttons to one click handler.
 * getSpannableString turns two phrases of the text into MyClickableSpan links that open
 * PrivacyWebViewActivity with a title and url extra. Exit closes the dialog and finishes the host
 * activity; agree closes it and then calls the listener if one was given. onStart sizes the window
 * each time the fragment starts.
 */
package cn.ixtato.app.baselib.en.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.en.activity.PrivacyWebViewActivity;
import cn.ixtato.app.baselib.en.listener.OnDialogItemClickListener;
import cn.ixtato.app.baselib.utils.DisplayUtils;

@SuppressLint("ValidFragment")
public class PrivacyDialog extends DialogFragment {

    private OnDialogItemClickListener mOnItemListener;

    public PrivacyDialog() {
    }

    /**
     * Only this constructor sets the listener. A fragment the system recreates uses the empty
     * constructor, so mOnItemListener is null then and agree only closes it; its host shows a new
     * dialog with a listener in its onCreate.
     */
    public PrivacyDialog(OnDialogItemClickListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Both the fragment and the dialog are made non-cancelable and outside taps are ignored,
        // so back and touches outside do nothing and the user must pick exit or agree.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // A transparent window background lets the layout draw its own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Inflated with no parent, so the root's layout size is not applied; onStart sets the
        // window size instead.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_privacy_dialog, null);
        TextView tvContent = view.findViewById(R.id.dialog_privacy_tv);
        TextView tvExit = view.findViewById(R.id.dialog_privacy_exit);
        TextView tvAgree = view.findViewById(R.id.dialog_privacy_agree);
        view.bringToFront();
        tvExit.setOnClickListener(clickLis);
        tvAgree.setOnClickListener(clickLis);


        tvContent.setText(getSpannableString());
        // Without LinkMovementMethod the clickable spans would not receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.setContentView(view);

        return dialog;
    }

    private View.OnClickListener clickLis = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PrivacyDialog.this.dismiss();
            int id = view.getId();
            if (id == R.id.dialog_privacy_exit) {
                getActivity().finish();
            } else if (id == R.id.dialog_privacy_agree && mOnItemListener != null) {
                mOnItemListener.onDialogItemClick(view);
            }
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
            // Width is 77% of the screen, truncated: a 1080 px wide screen gives 831 px. Height is
            // a fixed 160 dp converted by DisplayUtils.dip2px, and the window is centred.
            layoutParams.width = (int) (dm.widthPixels * 0.77);
            layoutParams.height = DisplayUtils.dip2px(getActivity(), 160.0F);
            layoutParams.gravity = Gravity.CENTER;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }


    //拼接SpandString
    private SpannableString getSpannableString() {
        SpannableString spannableString = new SpannableString(getString(R.string.privacy_dialog_content));
        // The first link runs from the first "Terms" to the end of the first "Use" (+3 is that
        // word's length). The string resource must contain these words: indexOf returns -1 for a
        // missing one and setSpan then throws.
        spannableString.setSpan(new MyClickableSpan(getActivity(), 1), spannableString.toString().indexOf("Terms"), spannableString.toString().indexOf("Use") + 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The second link starts at the last "Privacy" and stops one character before the end,
        // leaving out a final character such as a full stop.
        spannableString.setSpan(new MyClickableSpan(getActivity(), 2), spannableString.toString().lastIndexOf("Privacy"), spannableString.toString().length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    static class MyClickableSpan extends ClickableSpan {

        int type;
        Context mContext;

        public MyClickableSpan(Context context, int type) {
            mContext = context;
            this.type = type;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Type 1 opens the terms page; any other type opens the privacy page.
            if (type == 1) {
                Intent intent = new Intent(mContext, PrivacyWebViewActivity.class);
                intent.putExtra("title", "Terms of Use");
                intent.putExtra("url", "http://en.site.example/copyright/index.shtml");
                mContext.startActivity(intent);
            }else{
                Intent intent = new Intent(mContext, PrivacyWebViewActivity.class);
                intent.putExtra("title", "Privacy Policy");
                intent.putExtra("url", "http://en.site.example/PrivacyPolicy/index.shtml");
                mContext.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#01c190"));
        }
    }
}
