package cn.ixtato.app.baselib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.io.File;
import java.util.HashMap;

/**
 * 分享工具: shares a screenshot of the play screens. No ShareSDK platform is installed here, so the
 * image goes to the system share; the system share reports no result, so the callback only hears
 * of a share that could not start.
 */
public class ShareSDKUtils {
    private Activity mActivity;
    private ShareCallback mShareCallback;
    private String mText;

    private ShareSDKUtils(Activity activity) {
        mActivity = activity;
    }

    public static ShareSDKUtils getInstance(Activity activity) {
        return new ShareSDKUtils(activity);
    }

    public void initShareData(String title, String text, String imageUrl, String id, String type, String url,
                              String guid, String length, int from) {
        mText = text;
    }

    public void setmShareCallback(ShareCallback shareCallback) {
        mShareCallback = shareCallback;
    }

    public void shareLocalImage(String platName, String imagePath) {
        try {
            Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", new File(imagePath));
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, mText);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mActivity.startActivity(Intent.createChooser(intent, "分享"));
        } catch (Exception e) {
            if (mShareCallback != null) {
                // 9: the share action
                mShareCallback.shareError(ShareSDK.getPlatform(platName), 9, e);
            }
        }
    }

    public interface ShareCallback {
        void shareSuccess(Platform platform, int action, HashMap<String, Object> res);

        void shareError(Platform platform, int action, Throwable throwable);

        void shareCancel(Platform platform, int action);
    }
}
