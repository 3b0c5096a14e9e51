/*
 * Builds the update prompt from the caller's texts: versionText fills the content, yesTxt and
 * noTxt replace the button labels only when not empty, and image is loaded with Glide or its view
 * hidden. Both buttons share one click listener that passes the tapped view on. The caller tells
 * the buttons apart by the view and decides whether to dismiss.
 */
package cn.ixtato.app.baselib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtato.app.baselib.R;

import com.bumptech.glide.Glide;

/**
 * 版本更新提示: the new version's text and image with a yes and a no button. A mandatory update
 * ("1") has no no-button and cannot be dismissed otherwise.
 */
public class NewUpdateDialog extends Dialog {

    public interface ButtonListener {
        void onClick(View v);
    }

    public NewUpdateDialog(Context context, String versionText, String yesTxt, String noTxt, String mandatory,
                           String image, final ButtonListener listener) {
        super(context, R.style.dialog_transparent);
        setContentView(R.layout.layout_update_dialog);
        ((TextView) findViewById(R.id.tv_update_content)).setText(versionText);
        TextView ok = findViewById(R.id.okBt);
        TextView cancel = findViewById(R.id.cancelBt);
        // A null or empty text keeps the label from the layout.
        if (!TextUtils.isEmpty(yesTxt)) {
            ok.setText(yesTxt);
        }
        if (!TextUtils.isEmpty(noTxt)) {
            cancel.setText(noTxt);
        }
        ImageView iv = findViewById(R.id.iv_update_image);
        if (!TextUtils.isEmpty(image)) {
            Glide.with(context).load(image).into(iv);
        } else {
            iv.setVisibility(View.GONE);
        }
        // Only the exact text "1" is mandatory.
        boolean isMandatory = "1".equals(mandatory);
        cancel.setVisibility(isMandatory ? View.GONE : View.VISIBLE);
        // A mandatory dialog ignores back; an optional one closes on back but not on an outside
        // touch.
        setCancelable(!isMandatory);
        setCanceledOnTouchOutside(false);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is dismissed here; closing the dialog is up to the listener.
                listener.onClick(v);
            }
        };
        ok.setOnClickListener(click);
        cancel.setOnClickListener(click);
    }
}
