/*
 * Checks a remote server for a newer app version, then either opens a market page or downloads the
 * APK, verifies its signature and hands it to the system installer. Both check methods compare the
 * remote version number with the installed versionCode, store urlInfo and dialogVersionText, and
 * report through a broadcast on boradcastKey whose "update" extra is 1 (newer), 0 (not newer) or 2
 * (error). A receiver then calls showNoticeDialog, whose OK button starts DownloadApkThread; the
 * thread streams the file to external storage and posts progress and results to mHandler, which
 * installs, retries or resets flags. A check must succeed before downloading, because the thread
 * reads urlInfo and installApk reads mSavePath set by the thread.
 */
package cn.ixtato.app.baselib.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import cn.ixtato.app.baselib.R;
import cn.ixtato.app.baselib.api.ApiRequests;
import cn.ixtato.app.baselib.api.HandlerListener;
import cn.ixtato.app.baselib.api.HandlerMessage;
import cn.ixtato.app.baselib.api.IpandaApi;
import cn.ixtato.app.baselib.base.DataConstants;
import cn.ixtato.app.baselib.bean.PIUpdateData;
import cn.ixtato.app.baselib.bean.PIUpdateModel;
import cn.ixtato.app.baselib.bean.UpdateBean;
import cn.ixtato.app.baselib.dialog.DownloadProgressDialog;
import cn.ixtato.app.baselib.dialog.NewUpdateDialog;
import cn.ixtato.app.baselib.utils.en.AppUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateManagerUtil {
    /**
     * Message codes handled by mHandler; the download thread posts DOWNLOAD, DOWNLOAD_FINISH and
     * DOWNLOAD_FAILED, and the handler itself posts REDOWNLOAD and, after an install starts,
     * INSTALL_VALID.
     */
    private static final int DOWNLOAD = 1;//正在下载
    private static final int DOWNLOAD_FINISH = 2;
    private static final int INSTALL_VALID = 3;
    private static final int REDOWNLOAD = 4;
    private static final int SHOWDIALOG = 5;
    private static final int DOWNLOAD_FAILED = 6;
    private static UpdateManagerUtil updateManager;

    /**
     * Written on the UI thread by cancelListener and read by the download thread after each chunk,
     * so setting it stops the loop within one 1024-byte read.
     */
    private boolean cancelUpdate = false;
    private String type = "update";
    private boolean isForceUpdate = false;

    private int curVersionCode = 0;// 当前版本

    private String fileName = "ipanda.apk";
    private Context mContext;
    private ProgressBar mProgress;
    private Dialog loadDialog;

    private int progress;

    /**
     * Assigned only inside DownloadApkThread.run, so installApk finds no file path until a
     * download has begun.
     */
    private String mSavePath;

    /**
     * True from the start of a download until a cancel, a failure, or the INSTALL_VALID message
     * five seconds after the installer is launched.
     */
    private boolean isDownloading = false;

    /**
     * Set from outside via setChecking and cleared by the notice dialog's cancel button and by
     * INSTALL_VALID.
     */
    private boolean isChecking = false;

    /**
     * Filled by whichever check last found a newer version; DownloadApkThread opens this URL.
     */
    private String urlInfo = "";//下载路径
    private String dialogVersionText;//弹框内容
    /**
     * Used as the action of every result broadcast, so receivers must register for the same string
     * passed to the constructor.
     */
    private String boradcastKey = "com.ipanda.update";//广播通信

    public boolean isCheckingAndForce() {
        return (isChecking && isForceUpdate);
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setChecking(boolean isChecking) {
        this.isChecking = isChecking;
    }

    NewUpdateDialog dialog;
    DownloadProgressDialog progressDialog;
    /**
     * Holds the value passed to showNoticeDialog; "1" removes the Cancel button from the retry
     * dialog and is handed to the progress dialog when it is first built.
     */
    private String mandatory;
    /**
     * Reads the installed version once at construction; the checks read it again when a response
     * arrives.
     */
    public UpdateManagerUtil(Context context) {
        mContext = context;
        curVersionCode = this.getVersionCode(mContext);
        LogUtil.LogD("当前软件版本" + curVersionCode);
    }

    /**
     * Same as the other constructor, but results are broadcast under the given action instead of
     * the default one.
     */
    public UpdateManagerUtil(Context context,String boradcastKey) {
        mContext = context;
        curVersionCode = this.getVersionCode(mContext);
        this.boradcastKey = boradcastKey;
        LogUtil.LogD("当前软件版本" + curVersionCode);
    }

    /**
     * Posts the action parameter to a fixed JSON endpoint through ApiRequests and compares the
     * first Android entry's version number with the installed one.
     */
    public void checkUpdateNew(boolean showLoading) {

        HashMap<String,Object> param = new HashMap<>();
        param.put("action","svc30029");
        ApiRequests requests = new ApiRequests(new HandlerListener() {
            @Override
            public void handlerMessage(HandlerMessage msg) {
                try{
                    // On an ERROR result nothing is broadcast, so a receiver waiting for "update"
                    // hears nothing in that case.
                    if (ApiRequests.ERROR != msg.what) {
                        UpdateBean bean = (UpdateBean) msg.obj;
                        // A missing data object or an empty Android list throws here and falls
                        // into the catch, which broadcasts 2.
                        UpdateBean.Android android = (UpdateBean.Android) bean.getData().getAndroid().get(0);
                        // A non-numeric version string throws NumberFormatException and also ends
                        // in broadcast 2; for example remote "105" against installed 104
                        // broadcasts 1.
                        int newVersionCode = Integer.parseInt(android.getVersionsNum());
                        int appVersionCode = getVersionCode(mContext);
                        if (newVersionCode > appVersionCode) {
                            urlInfo = android.getVersionsUrl();
                            dialogVersionText = android.getDes();
                            // The extras carry the button texts, image and mandatory flag so the
                            // receiver can pass them straight to showNoticeDialog.
                            Intent intent = new Intent(boradcastKey);
                            intent.putExtra("update", 1);
                            intent.putExtra("YesTxt",android.getYesTxt());
                            intent.putExtra("noTxt",android.getNoTxt());
                            intent.putExtra("image",android.getImage());
                            intent.putExtra("mandatory",android.getMandatory());
                            mContext.sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent(boradcastKey);
                            intent.putExtra("update", 0);
                            mContext.sendBroadcast(intent);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Intent intent = new Intent(boradcastKey);
                    intent.putExtra("update", 2);
                    mContext.sendBroadcast(intent);
                }

            }
        });
        requests.postEntityRequestEn(UpdateBean.class,param,"http://update.example/GUHOKPKOHPPO/config/sjsm/index.json",1);
    }


    /**
     * 检查应用版本更新
     */
    public boolean checkUpdate(boolean showLoading) {
        // Returns false only when no network is available, and then sends no broadcast; true means
        // the request was queued, not that a result has arrived.
        boolean started = false;
        if (!Tools.isNetworkAvailable(mContext)) {
            return started;
        }
        if (showLoading) {
            showLoadingDialog();
        }
        // Clears a cancel left over from an earlier download.
        cancelUpdate = false;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A read that stalls longer than five seconds fails with an IOException and so reaches
        // onFailure, which broadcasts 2.
        OkHttpClient okHttpClient = builder.readTimeout(5, TimeUnit.SECONDS).build();
        String url = IpandaApi.version+"?action=release-GetNewVersions&applyName=YOUR_APPLY_NAME";
        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        // Both callbacks run on an OkHttp worker thread, not the thread that called checkUpdate.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                dismissLoadDialog();
                Intent intent = new Intent(boradcastKey);
                intent.putExtra("update", 2);
                mContext.sendBroadcast(intent);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    dismissLoadDialog();
                    // The response body can be read only once, so the string is kept for parsing.
                    String result = response.body().string();
                    Gson gson = new GsonBuilder().create();
                    PIUpdateData data = gson.fromJson(result, PIUpdateData.class);
                    // Unparseable JSON throws into the catch, while a null object or null data
                    // takes the else branch; both end in broadcast 2.
                    if (data != null && data.getData() != null) {
                        PIUpdateModel model = data.getData();
                        int newVersionCode = Integer.parseInt(model.getVersionsNum());
                        int appVersionCode = getVersionCode(mContext);
                        if (newVersionCode > appVersionCode) {
                            urlInfo = model.getVersionsUrl();
                            dialogVersionText = model.getVersionsinfo();
                            // Unlike checkUpdateNew, this broadcast carries no dialog texts or
                            // mandatory flag, only "update" = 1.
                            Intent intent = new Intent(boradcastKey);
                            intent.putExtra("update", 1);
                            mContext.sendBroadcast(intent);
                        } else {
                            Intent intent = new Intent(boradcastKey);
                            intent.putExtra("update", 0);
                            mContext.sendBroadcast(intent);
                        }
                    } else {
                        Intent intent = new Intent(boradcastKey);
                        intent.putExtra("update", 2);
                        mContext.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent intent = new Intent(boradcastKey);
                    intent.putExtra("update", 2);
                    mContext.sendBroadcast(intent);
                }
            }
        });
        started = true;
        return started;
    }


    /**
     * 获取软件版本号
     */
    private int getVersionCode(Context context) {
        // Reads the versionCode of a fixed package name rather than mContext's own package; if
        // that package is not installed the result is 0, so any remote version of 1 or more counts
        // as newer.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo("cn.ixtato.iPandaEnglish", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 显示软件更新对话框
     */
    public void showNoticeDialog(String yesTxt,String noTxt,String mandatory,String image) {
        // Stored before any dialog is built so showLoadingDialog and showReDownloadDialog see the
        // same flag.
        this.mandatory = mandatory;
        dismissLoadDialog();
        try {
            dialog = new NewUpdateDialog(mContext,dialogVersionText,yesTxt,noTxt,mandatory,image, new NewUpdateDialog.ButtonListener() {
                @Override
                public void onClick(View v) {
                    // OK opens the market page when the manifest channel is exactly "google" and
                    // otherwise downloads the APK directly; a null channel always takes the
                    // download path.
                    if(v.getId()== R.id.okBt){
                        dialog.dismiss();
                        String channel = getMarketChannel();
                        if (!TextUtils.isEmpty(channel) && TextUtils.equals("google", channel)) {
                            launchAppDetail(DataConstants.getForeignPackageName(), "com.android.vending");
                        } else {
                            showDownloadDialog(mContext);
                        }
                    }else if(v.getId()==R.id.cancelBt){
                        // Declining clears isChecking so a later check can show the dialog again.
                        isChecking = false;
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Reads a string from the application's manifest meta-data; when the app declares no meta-data
     * the Bundle is null, the NullPointerException is caught, and null is returned.
     */
    private String getMarketChannel() {
        String channel = null;
        try {
            // 得到程序包管理器
            PackageManager pm = mContext.getPackageManager();
            // 得到应用信息
            ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // 得到渠道
            channel = appInfo.metaData.getString("ALNONIA_Channel");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * 跳转应用市场
     */
    private void launchAppDetail(String pkg, String marketPkg) {
        // When the market app is absent the user only gets a toast and no download is offered
        // instead.
        if (!AppUtils.isApplicationAvilible(mContext, marketPkg)) {
            ToastManager.show("Install this application");
        } else {
            try {
                // An empty target package makes this a no-op.
                if (!TextUtils.isEmpty(pkg)) {
                    Uri uri = Uri.parse("market://details?id=" + pkg);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (!TextUtils.isEmpty(marketPkg)) {
                        // Restricting the intent to the market package stops other apps that
                        // handle market URIs from opening it.
                        intent.setPackage(marketPkg);
                    }
                    // NEW_TASK is required because mContext may be a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built with setCancelable(false), so back and outside taps do not dismiss it; Download
     * restarts the whole download.
     */
    public void showReDownloadDialog(final Context context) {
        // A mandatory update offers no way past it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage("Download failed. Download again?")
                .setCancelable(false)
                .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDownloadDialog(context);
                    }
                });
        // A null listener only dismisses the dialog, leaving isDownloading false and no retry
        // queued.
        if (!"1".equals(mandatory)) {
            builder.setNegativeButton("Cancel", null);
        }
        builder.create().show();
    }

    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog(Context context) {
        // Shows the progress dialog before starting the thread so the first DOWNLOAD message has a
        // dialog to update.
        try {
            showLoadingDialog();
            downloadApk();//开始下载
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing if the progress dialog was never created or is already hidden.
     */
    public void dismissLoadDialog() {
        if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public boolean isCancelUpdate() {
        return cancelUpdate;
    }

    public void setCancelUpdate(boolean cancelUpdate) {
        this.cancelUpdate = cancelUpdate;
    }

    /**
     * Cancelling only raises the flag; the loop stops after its current chunk, the partial file
     * stays on disk, isDownloading is cleared and no handler message is sent.
     */
    DownloadProgressDialog.CancelListener cancelListener = new DownloadProgressDialog.CancelListener() {
        @Override
        public void onCancel() {
            cancelUpdate = true;
        }
    };
    /**
     * The dialog is created once and reused, so it keeps the mandatory value current at its first
     * creation even if showNoticeDialog later stores a different one.
     */
    public void showLoadingDialog() {
        if (progressDialog==null) {
            progressDialog = new DownloadProgressDialog(mContext,mandatory,cancelListener);
        }
        progressDialog.show();
    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        // Resets the flag so a cancel from a previous download does not stop this one immediately.
        cancelUpdate = false;
        new DownloadApkThread().start();
    }

    /**
     * 下载文件线程
     *
     */
    private class DownloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // Without mounted external storage the thread returns without posting any message.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    isDownloading = true;
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "ipand";
                    URL url = new URL(urlInfo);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // Any status other than 200 is treated as a failure and leads to the retry
                    // dialog.
                    if (conn.getResponseCode() == 200) {
                        int length = conn.getContentLength();
                        InputStream is = conn.getInputStream();
                        File file = new File(mSavePath);
                        // mkdir creates only the last directory level under the storage root.
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        File apkFile = new File(mSavePath, fileName);
                        // The previous download is removed so only bytes from this transfer end up
                        // in the file.
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        int count = 0;
                        boolean finished = false;
                        byte buf[] = new byte[1024];
                        // Each pass reads up to 1024 bytes and posts a progress update; for
                        // example with length 2048 and count 512, progress is (int)(512 * 100.0 /
                        // 2048) = 25.
                        do {
                            int numread = is.read(buf);
                            count += numread;
                            progress = (int) (count * 100.0F / length);
                            // 更新进度

                            mHandler.sendEmptyMessage(DOWNLOAD);
                            // read returns -1 at end of stream, which marks the download complete
                            // before any write of that pass.
                            if (numread <= 0) {
                                // 下载完成
                                finished = true;
                                break;
                            }
                            fos.write(buf, 0, numread);
                        } while (!cancelUpdate);
                        // 点击取消就停止下载
                        fos.close();
                        is.close();
                        conn.disconnect();
                        // Only a completed stream triggers installation; a cancelled one just
                        // clears isDownloading and leaves the progress dialog to its own cancel
                        // handling.
                        if (finished) {
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                        } else {
                            isDownloading = false;
                        }
                    } else {
                        mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                    }
                }
            } catch (MalformedURLException e) {
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                e.printStackTrace();
            } catch (IOException e) {
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                e.printStackTrace();
            } catch (Exception e) {
                mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
                e.printStackTrace();
            }

        }
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Runs on mHandler's thread after DOWNLOAD_FINISH; a missing file returns silently and
        // leaves isDownloading true.
        File apkfile = new File(mSavePath, fileName);
        if (!apkfile.exists()) {
            return;
        }
        // A package whose signers differ from the running app's is deleted and reported as a
        // failed download, which offers a retry.
        if (!hasMatchingSignature(apkfile)) {
            apkfile.delete();
            mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT>=24){//判读版本是否在7.0以上
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){//判断是否为8.0及其以上版本
                // On API 26 and later a missing install permission only shows a settings prompt;
                // the install intent below is still started.
                boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                if(!haveInstallPermission){//没有安装应用的权限
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setMessage("Please go to settings and allow authorisation from unknown sources when installing application. Thank you.");
                    builder.setPositiveButton("To Allow Authorisation", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startInstallPermissionSettingActivity();
                            }
                        }
                    });
                    builder.create().show();
                }
            }
            Uri contentUri = FileProvider.getUriForFile(mContext,mContext.getPackageName()+".fileprovider",apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri,"application/vnd.android.package-archive");
        }else{
            intent.setDataAndType(Uri.fromFile(apkfile),"application/vnd.android.package-archive");

        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // Five seconds after the installer opens, INSTALL_VALID clears isDownloading and
        // isChecking so a new check can run.
        mHandler.sendEmptyMessageDelayed(INSTALL_VALID, 5000);
    }

    /**
     * 校验安装包签名与当前应用签名一致
     */
    private boolean hasMatchingSignature(File apkFile) {
        // Compares the signer sets of the archive and the installed app regardless of order, for
        // example {A} against {A} matches but {A, B} against {A} does not; any missing info, empty
        // list or exception yields false.
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo == null || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 启动系统设置界面。 允许此应用程序安装软件包。
     */
    @RequiresApi(api = 26)
    private void startInstallPermissionSettingActivity() {
        // Opens the system screen where the user can allow this app to install packages, available
        // from API 26.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        mContext.startActivity(intent);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs this object; the download thread posts here to move UI work onto that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // Reads the shared progress field, so it shows the latest value written by the
                    // thread rather than one per message.
                    if (progressDialog!=null)progressDialog.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    dismissLoadDialog();
                    installApk();
                    break;

                case INSTALL_VALID:
                    isDownloading = false;
                    isChecking = false;
                    break;
                case REDOWNLOAD:
                    showReDownloadDialog(mContext);
                    break;
                // Failure clears isDownloading, hides progress and then posts REDOWNLOAD, so the
                // retry dialog appears after this message finishes.
                case DOWNLOAD_FAILED:
                    isDownloading = false;
                    ToastManager.show("下载失败");
                    dismissLoadDialog();
                    sendEmptyMessage(REDOWNLOAD);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Call only when no check, download or pending handler message remains, since those paths
     * dereference mContext after this sets it to null.
     */
    public void releaseAll(){
        mContext =null;
        dialog =null;
    }

}
