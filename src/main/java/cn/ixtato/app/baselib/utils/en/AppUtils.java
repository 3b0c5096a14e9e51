/*
 * Static helpers shared by screens: they send text through the system share sheet or straight to
 * one installed package, write a bitmap as a JPEG under external storage and ask the media scanner
 * to index it, rewrite paging parameters in a query string, and keep a like button and its counter
 * in step. The like helpers share state through the counter view's tag and a boolean preference
 * keyed by object id. getPraiseNum seeds both from a server reply, and addPraise later reads the
 * tag, increments it and records the click. The remaining helpers test for blank values and build
 * a player user agent from the app's version name.
 */
package cn.ixtato.app.baselib.utils.en;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.ixtato.app.baselib.bean.PraiseNumInfo;
import cn.ixtato.app.baselib.en.widget.CViewPager;
import cn.ixtato.app.baselib.utils.DisplayUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;

import com.tencent.mm.opensdk.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Function: 通用工具类
 */
public class AppUtils {
    /**
     * 列表分页默认每页个数
     */
    public static final int pageSize = 5;

    /**
     * 分享
     *
     * @param content
     */
    public static void shareText(Context context, String content) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, content);
        // Wrapping the intent in a chooser titled 分享 makes the system list every app that accepts
        // plain text, instead of sending it to a default handler.
        context.startActivity(Intent.createChooser(textIntent, "分享"));
    }

    public static void shareApp(Context context, String appPkg, String content) {
        // Installation is checked first because setPackage pins the intent to appPkg, and
        // startActivity throws ActivityNotFoundException when no installed app matches.
        if (!isApplicationAvilible(context, appPkg)) {
            ToastManager.show("没有安装此应用!");
        } else {
            Intent wechatIntent = new Intent(Intent.ACTION_SEND);
            wechatIntent.setPackage(appPkg);
            wechatIntent.setType("text/plain");
            wechatIntent.putExtra(Intent.EXTRA_TEXT, content);
            context.startActivity(wechatIntent);
        }
    }
    
    public static void saveBitmap(Context context, Bitmap bitmap) {
        // Images go in a Pic folder beneath a fixed folder at the external storage root, and
        // mkdirs creates both levels when they are missing.
        String path = Environment.getExternalStorageDirectory() + "/" + "IPanda" + "/";
        File appDir = new File(path, "Pic");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        //获取当前时间 Long
        String fileName = "Pic" + System.currentTimeMillis() + ".jpg";
        // The millisecond timestamp in the name means two saves made in different milliseconds
        // never overwrite each other.
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            //设置JPG格式，质量
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            //数据刷新
            fos.flush();
            //关流
            fos.close();
            // The scan broadcast asks the media scanner to index the new file so gallery apps can
            // list it. Any exception while opening, writing or broadcasting skips the Success
            // toast and shows Fail instead.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
            ToastManager.showEn("Success");
        } catch (Exception e) {
            ToastManager.showEn("Fail");
            e.printStackTrace();
        }
    }


    public static boolean isApplicationAvilible(Context context, String appPackageName) {
        PackageManager pm = context.getPackageManager();
        // The installed list is scanned linearly, and only package names are compared.
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                try {
                    // A null appPackageName throws here. The catch logs it and the loop moves on,
                    // so the method ends up returning false.
                    if (appPackageName.equals(pn)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean isEmpty(Object object) {
        return object != null && object.toString().trim().length() != 0;
    }

    /**
     * 列表分页
     *
     * @param path
     * @param page
     * @return
     */
    public static String getPath(String path, int page) {
        String[] parts = path.split("&");
        String result = "";
        for (String part : parts) {
            String newPart = part;
            // In the first segment the index just after '?' skips the address, so the name test
            // starts at the parameter. Later segments have no '?', so indexOf gives -1 and at
            // becomes 0.
            int at = part.indexOf('?') + 1; // 第一段保留地址部分
            if (part.startsWith("p=", at)) {
                newPart = part.substring(0, at) + "p=" + page;
            } else if (part.startsWith("n=", at)) {
                newPart = part.substring(0, at) + "n=" + pageSize;
            }
            result = result + newPart + "&";
        }
        // Each segment is joined with a trailing &, and the last & is then cut off. An empty path
        // gives an empty result.
        return result.substring(0, result.length() - 1);
    }

    /**
     * 点赞请求
     */
    public static void addPraise(String objectId, ImageView mImgPraise, TextView mTvPraise) {
        /**记录点击*/
        SPUtils.setBooleanPreferences("dianzan", objectId, true);
        // The button is marked selected at once, and the preference written above lets
        // getPraiseNum restore that state later.
        mImgPraise.setSelected(true);
        /**点赞数+1*/
        int num = 0;
        if (mTvPraise.getTag() != null && mTvPraise.getTag().toString().length() != 0) {
            // The tag may hold an Integer stored by getPraiseNum or by this method, so it is read
            // through toString. A non-numeric tag makes valueOf throw.
            num = Integer.valueOf(mTvPraise.getTag().toString());
        }
        num += 1;
        mTvPraise.setTag(num);
        if (num != 0) {
            mTvPraise.setVisibility(View.VISIBLE);
        }
        // Counts over 999 show thousands with one decimal, truncated rather than rounded: 1299
        // gives 1.2K. For 2000 the quotient is 2.0, and its zero decimal is dropped to give 2K.
        if (num > 999) {
            BigDecimal big = new BigDecimal("" + num);
            BigDecimal thousand = new BigDecimal(1000);
            BigDecimal thousands = big.divide(thousand, 1, BigDecimal.ROUND_DOWN);
            String[] parts = thousands.toString().split("\\.");
            String shown = parts[1].equals("0") ? parts[0] : thousands.toString();
            mTvPraise.setText(shown + "K");
        } else {
            mTvPraise.setText("" + num);
        }
    }

    /**
     * 点赞数解析
     */
    public static void getPraiseNum(PraiseNumInfo praiseNumInfo, String objectId, ImageView mImgPraise, TextView mTvPraise) {
        // Only a reply with status 4000 updates the views. A null reply or any other status is
        // just logged.
        if (praiseNumInfo != null && praiseNumInfo.getStatus().equals("4000")) {
            // The selected state comes from the flag addPraise stored for this object id, and is
            // false when that object was never liked.
            boolean dianzan = SPUtils.getBooleanPreference("dianzan", objectId, false);
            if (dianzan) {
                mImgPraise.setSelected(true);
            } else {
                mImgPraise.setSelected(false);
            }
            Log.e("CXP", "PRAISE" + praiseNumInfo.getData().getNum());
            // A zero count hides the label but still stores 0 in the tag, so a later addPraise
            // counts up from 0.
            if (praiseNumInfo.getData().getNum() == 0) {
                mTvPraise.setVisibility(View.GONE);
                mTvPraise.setTag(0);
            } else {
                mTvPraise.setVisibility(View.VISIBLE);
                mTvPraise.setTag(praiseNumInfo.getData().getNum());
                // This uses the same truncated thousands format as addPraise, so 15640 shows as
                // 15.6K.
                if (praiseNumInfo.getData().getNum() > 999) {
                    BigDecimal big = new BigDecimal("" + praiseNumInfo.getData().getNum());
                    BigDecimal thousand = new BigDecimal(1000);
                    BigDecimal thousands = big.divide(thousand, 1, BigDecimal.ROUND_DOWN);
                    String[] parts = thousands.toString().split("\\.");
                    String shown = parts[1].equals("0") ? parts[0] : thousands.toString();
                    mTvPraise.setText(shown + "K");
                } else {
                    mTvPraise.setText("" + praiseNumInfo.getData().getNum());
                }
            }
        } else {
            LogUtil.LogE("WHAT_GETPRAISENUM error =" + (praiseNumInfo == null ? null : praiseNumInfo.getStatus()));
        }
    }

    /**
     * 横屏高清大图显示方式调整
     *
     * @param context
     * @param bitmap
     * @param photoView
     */
    public static void setHV(Context context, Bitmap bitmap, PhotoView photoView) {
        // The old image is cleared before the padding change and the new bitmap are applied.
        photoView.setImageDrawable(null);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Landscape or square bitmaps get 150 dp of bottom padding, converted to pixels. Portrait
        // bitmaps get no padding.
        if (height <= width) {
            photoView.setPadding(0, 0, 0, DisplayUtils.dip2px(context, 150));
        } else {
            photoView.setPadding(0, 0, 0, 0);
        }
        photoView.setImageBitmap(bitmap);
    }

    private static int countH;
    private static int countV;

    public static void clearHV() {
        countH = 0;
        countV = 0;
    }

    private static void setH(ScrollView scrollView, CViewPager pager) {
        if (countH == 0) {
            FrameLayout.LayoutParams lpRl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lpRl.height = pager.getHeight() - scrollView.getHeight();
            pager.setLayoutParams(lpRl);
            countH++;
            countV = 0;
        }
    }

    private static void setV(CViewPager pager) {
        if (countV == 0) {
            FrameLayout.LayoutParams lpRl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pager.setLayoutParams(lpRl);
            countV++;
            countH = 0;
        }
    }

    public static boolean isNullOrEmpty(Object value) {
        // This check does not trim, so a single space counts as non-empty here, while notIsEmpty
        // treats it as empty.
        return value == null || "".equals(value.toString());
    }

    public static boolean notIsEmpty(Object value) {
        return value != null && !"".equals(value.toString().trim());

    }

    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // The lookup is for this app's own package. If it fails, the empty string set above is
            // returned.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getPlayerUserAgent(Context context) {
        // The agent is a fixed prefix, then a client name joined from three constants with
        // underscores plus a space, then VersionString/Android_ and the version name. An unknown
        // version leaves the string ending in Android_.
        String userAgent = "Cntvipandaen/";
        final String CNTV_CLIENT = "CNTV_APP_CLIENT_";
        final String DEVICE_NAME_NOWORK = "ipanda";
        final String MOBILE = "MOBILE";
        String name = CNTV_CLIENT + DEVICE_NAME_NOWORK + "_" + MOBILE;
        userAgent += name + " ";
        String VERSION_NAME = "Android_";
        userAgent += "VersionString/" + VERSION_NAME + getVersionName(context);
        return userAgent;
    }
}
