/*
 * Stand-in for FcPermission (com.lypeer.fcpermission, not served by any registry): asks the system
 * for runtime permissions and tells the listeners which were granted and which denied. When the
 * system asks for a rationale first, the rationale text is shown in a dialog; when permissions are
 * denied for good and no denied listener is set, a dialog offers the app's settings page.
 */
package com.lypeer.fcpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lypeer.fcpermission.impl.OnPermissionsDeniedListener;
import com.lypeer.fcpermission.impl.OnPermissionsGrantedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FcPermissionsB {

    private final Builder mBuilder;

    private FcPermissionsB(Builder builder) {
        mBuilder = builder;
    }

    public void requestPermissions(final String... perms) {
        final Activity activity = mBuilder.mActivity;
        final List<String> denied = new ArrayList<>();
        boolean showRationale = false;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
            }
        }
        if (denied.isEmpty()) {
            if (mBuilder.mGrantedListener != null) {
                mBuilder.mGrantedListener.onPermissionsGranted(mBuilder.mRequestCode, Arrays.asList(perms));
            }
        } else if (showRationale && mBuilder.mRationale4ReqPer != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(mBuilder.mRationale4ReqPer)
                    .setCancelable(false)
                    .setPositiveButton(mBuilder.mPositiveBtn4ReqPer, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, perms, mBuilder.mRequestCode);
                        }
                    })
                    .setNegativeButton(mBuilder.mNegativeBtn4ReqPer, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mBuilder.mDeniedListener != null) {
                                mBuilder.mDeniedListener.onPermissionsDenied(mBuilder.mRequestCode, denied);
                            }
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, perms, mBuilder.mRequestCode);
        }
    }

    /**
     * To be called from the host's (Activity or Fragment) onRequestPermissionsResult; answers that
     * belong to another request code are left alone.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object host) {
        if (requestCode != mBuilder.mRequestCode) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean deniedForGood = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                deniedForGood |= !ActivityCompat.shouldShowRequestPermissionRationale(mBuilder.mActivity, permissions[i]);
            }
        }
        if (!granted.isEmpty() && mBuilder.mGrantedListener != null) {
            mBuilder.mGrantedListener.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            if (mBuilder.mDeniedListener != null) {
                mBuilder.mDeniedListener.onPermissionsDenied(requestCode, denied);
            } else if (deniedForGood && mBuilder.mRationale4NeverAskAgain != null) {
                showSettingsDialog();
            }
        }
    }

    private void showSettingsDialog() {
        final Activity activity = mBuilder.mActivity;
        new AlertDialog.Builder(activity)
                .setMessage(mBuilder.mRationale4NeverAskAgain)
                .setPositiveButton(mBuilder.mPositiveBtn4NeverAskAgain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(mBuilder.mNegativeBtn4NeverAskAgain, null)
                .show();
    }

    public static class Builder {

        private final Activity mActivity;
        private OnPermissionsGrantedListener mGrantedListener;
        private OnPermissionsDeniedListener mDeniedListener;
        private int mPositiveBtn4ReqPer = android.R.string.ok;
        private int mNegativeBtn4ReqPer = android.R.string.cancel;
        private int mPositiveBtn4NeverAskAgain = android.R.string.ok;
        private int mNegativeBtn4NeverAskAgain = android.R.string.cancel;
        private String mRationale4ReqPer;
        private String mRationale4NeverAskAgain;
        private int mRequestCode;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder onGrantedListener(OnPermissionsGrantedListener listener) {
            mGrantedListener = listener;
            return this;
        }

        public Builder onDeniedListener(OnPermissionsDeniedListener listener) {
            mDeniedListener = listener;
            return this;
        }

        public Builder positiveBtn4ReqPer(int textRes) {
            mPositiveBtn4ReqPer = textRes;
            return this;
        }

        public Builder negativeBtn4ReqPer(int textRes) {
            mNegativeBtn4ReqPer = textRes;
            return this;
        }

        public Builder positiveBtn4NeverAskAgain(int textRes) {
            mPositiveBtn4NeverAskAgain = textRes;
            return this;
        }

        public Builder negativeBtn4NeverAskAgain(int textRes) {
            mNegativeBtn4NeverAskAgain = textRes;
            return this;
        }

        public Builder rationale4ReqPer(String rationale) {
            mRationale4ReqPer = rationale;
            return this;
        }

        public Builder rationale4NeverAskAgain(String rationale) {
            mRationale4NeverAskAgain = rationale;
            return this;
        }

        public Builder requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public FcPermissionsB build() {
            return new FcPermissionsB(this);
        }
    }
}
