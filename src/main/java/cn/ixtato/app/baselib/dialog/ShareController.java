package cn.ixtato.app.baselib.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.ixtato.app.baselib.en.widget.ShareDialog;
import cn.ixtato.app.baselib.utils.ShareSDKUtils;
import cn.ixtato.app.baselib.utils.Utils;
import cn.ixtato.app.baselib.utils.en.AppUtils;

/**
 * 分享弹窗: the share sheet of the play and picture screens. A tapped platform hands the title and
 * the link in Utils.URL on to the system share, as the English screens do; the system share reports
 * no result, so the callback is not called.
 */
public class ShareController {
    private ShareDialog shareDialog;

    public ShareController() {
    }

    public ShareController(Activity activity) {
    }

    public void showPopWindow(final Context context, String title, String text, String imageUrl, String id, String type,
                              String guid, String length, int from, ShareSDKUtils.ShareCallback callback, boolean isFull) {
        final String content = title + (Utils.URL != null ? Utils.URL : "");
        shareDialog = new ShareDialog(new ShareDialog.DismissDialog() {
            @Override
            public void mOnClick(View view) {
                AppUtils.shareText(context, content);
            }
        });
        shareDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "share");
    }

    public boolean isShareDiaogShow() {
        return shareDialog != null && shareDialog.getDialog() != null && shareDialog.getDialog().isShowing();
    }

    public void closeShareDiaog() {
        if (shareDialog != null && shareDialog.isAdded()) {
            shareDialog.dismissAllowingStateLoss();
        }
    }

    // The video screens share through the same sheet.
    public void closeShareVideoDiao() {
        closeShareDiaog();
    }
}
