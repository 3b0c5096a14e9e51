/*
 * Routes taps on home-page floor cells to the matching screen, based on the cell's parameters.
 * defaultClick first drops rapid repeat taps. It then treats type 3 cells as expand and collapse
 * buttons for the home fragment; for any other tap it chooses which content-type code to pass to
 * doContentTypeClick. doContentTypeClick maps that code to an activity launch, an ARouter route or
 * a home tab switch, adding the page name Videos to most launches. The class is abstract, so a
 * subclass such as PandaScrollFragClickSupport supplies the constructor and mode setting.
 */
package cn.ixtato.app.componenthome.floor.click;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.componenthome.en.activity.LivePlayActivity;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.HomeFragment;
import cn.ixtato.app.componenthome.ui.VideosListEnActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

public abstract class IpandaVideosClickEnSupport extends SimpleClickSupport {
    @Override
    public void defaultClick(View targetView, BaseCell cell, int type) {
        // Taps that FunctionUtils reports as a fast double click are ignored entirely, including
        // the base-class handling below.
        if (!FunctionUtils.isFastDoubleClick()) {

            // The base class's own handling runs before any of the routing below for every
            // accepted tap.
            super.defaultClick(targetView, cell, type);
            // The type key is read twice: as an int for the floor check and as a string for the
            // ui-type check, so a value of 5 gives cellType 5 and uiType "5".
            int cellType = cell.optIntParam("type");
            String contentType = cell.optStringParam("content_type");
            String des = cell.optStringParam("des");
            String title = cell.optStringParam("title");
            cell.optStringParam("module");
            String uiType = cell.optStringParam("type");
            String mtypeText = cell.optStringParam("mtype");
            //floor似乎比较特殊，自处理判断
            if (cellType == 3) {
                // Type 3 cells are recognized as expand or collapse buttons by their title text,
                // 更多 (more) or 收起 (collapse); a type 3 cell with any other title falls through to
                // the content-type routing.
                LogUtil.LogE("点击首页" + title);
                if (title.equals("更多")) {
                    LogUtil.LogI("entered 更多：");
                    // The view's context must be the HomeActivity and its fragment 0 a
                    // HomeFragment, or these casts throw ClassCastException; returning keeps the
                    // content-type routing from also running for this tap.
                    HomeActivity homeActivity = (HomeActivity) targetView.getContext();
                    HomeFragment homeFragment = (HomeFragment) homeActivity.getFragment(0);
                    homeFragment.open();
                    return;
                } else if (title.equals("收起")) {
                    HomeActivity homeActivity = (HomeActivity) targetView.getContext();
                    HomeFragment homeFragment = (HomeFragment) homeActivity.getFragment(0);
                    homeFragment.close();
                    return;
                }
            }

            // mtype stays 0 when the mtype text is null, empty or not a whole number such as abc,
            // because parseInt throws NumberFormatException for these; such cells then route by
            // content_type.
            int mtype = 0;
            try {
                mtype = Integer.parseInt(mtypeText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Only cells whose type string is 5 may route by mtype. Example: type 5, mtype 3 and a
            // non-empty des route as code 3, the column list; type 5, mtype 3 and an empty des do
            // nothing; type 5 with mtype 0 routes by content_type.
            if (TextUtils.equals(uiType, "5")) {
                if (mtype > 0) {
                    if (!TextUtils.isEmpty(des)) {
                        // mtype is turned into its decimal string so it matches the same string
                        // codes as content_type; the content_type call below runs only when this
                        // one reports the tap as unhandled.
                        boolean handled = doContentTypeClick(targetView, cell, mtype + "");
                        if (!handled) {
                            doContentTypeClick(targetView, cell, contentType);
                        }
                    }
                } else {
                    doContentTypeClick(targetView, cell, contentType);
                }

            } else {
                doContentTypeClick(targetView, cell, contentType);
            }
        }
    }

    /**
     * Launches the screen for one content-type code and reports whether it acted. It returns
     * false, after a toast, only when the code is null or empty. Any non-empty code returns true,
     * including codes with no branch below, which launch nothing.
     */
    private boolean doContentTypeClick(View targetView, BaseCell cell, String contentType) {
        Context context = targetView.getContext();
        cell.optIntParam("type");
        cell.optStringParam("des");
        String title = cell.optStringParam("title");
        String module = cell.optStringParam("module");
        boolean handled = false;//h5内部处理了，原生就不要再处理了
        // Passed as the page extra by codes 1, 2, 4, 5, 6 and 7, so all those screens receive
        // Videos.
        String page = "Videos";
        if (!TextUtils.isEmpty(contentType)) {
            String id = cell.optStringParam("sid");
            String vid = cell.optStringParam("vid");
            String image = cell.optStringParam("imgUrl");
            String url = cell.optStringParam("url");
            LogUtil.LogI("enter defaultClick id=" + id + "|" + url);
            // Code 1 opens LivePlayActivity in live mode with the sid as the video id; stype is
            // only logged and does not change the target.
            if ("1".equals(contentType)) {
                int stype = cell.optIntParam("stype");
                LogUtil.LogE("首页楼层stype：" + stype);
                PlayDoInfo info = new PlayDoInfo();
                info.setVid(id);
                info.setTitle(title);
                info.setImage(image);
                info.setModule(module);
                info.setUrl(url);
                Intent intent = new Intent(context, LivePlayActivity.class);
                intent.putExtra("page", page);
                intent.putExtra("live", info);
                intent.putExtra("isLive", true);
                context.startActivity(intent);

            } else if ("2".equals(contentType)) {//点播单视频跳转
                // Code 2 reuses LivePlayActivity with isLive false; unlike code 1, the vid
                // parameter becomes the video id and the sid becomes the guid.
                Intent intent = new Intent(context, LivePlayActivity.class);
                PlayDoInfo info = new PlayDoInfo();
                info.setVid(vid + "");
                info.setGuid(id + "");
                info.setTitle(title);
                info.setImage(image);
                info.setModule(module);
                info.setUrl(url);
                intent.putExtra("page", page);
                intent.putExtra("live", info);
                intent.putExtra("isLive", false);
                targetView.getContext().startActivity(intent);
            } else if ("3".equals(contentType)) {//点播栏目跳转
                // Code 3 passes only the sid, as id, to the list screen, with no page extra.
                Intent intent = new Intent(context, VideosListEnActivity.class);
                intent.putExtra("id", cell.optStringParam("sid"));
                context.startActivity(intent);
            } else if ("4".equals(contentType)) {//H5跳转
                // Codes 4 and 7 build the same H5Activity intent from the cell's url, title and
                // module plus the page.
                Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                intent.putExtra("url", cell.optStringParam("url"));
                intent.putExtra("title", cell.optStringParam("title"));
                intent.putExtra("module", cell.optStringParam("module"));
                intent.putExtra("page", page);
                targetView.getContext().startActivity(intent);
            } else if ("5".equals(contentType)) {//专题详情/视频详情/直播详情
                Intent intent = new Intent(targetView.getContext(), WebViewActivity.class);
                intent.putExtra("detailId", id);
                intent.putExtra("title", title);
                intent.putExtra("image", image);
                intent.putExtra("module", module);
                intent.putExtra("page", page);
                intent.putExtra("url", url);
                targetView.getContext().startActivity(intent);
            } else if ("6".equals(contentType)) {//图集详情
                // Code 6 goes through the ARouter gallery route with the sid as album_id.
                ARouter.getInstance().build("/gallery/galleryInfo").
                        withString("album_id", id).withString("title", title)
                        .withString("page", page).navigation();
            } else if ("7".equals(contentType)) {
                Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                intent.putExtra("url", cell.optStringParam("url"));
                intent.putExtra("title", cell.optStringParam("title"));
                intent.putExtra("module", cell.optStringParam("module"));
                intent.putExtra("page", page);
                targetView.getContext().startActivity(intent);
            } else if ("8".equals(contentType)) {
                // Codes 8 to 11 switch tabs inside the home screen instead of starting a new one:
                // 8 opens tab 3, 9 tab 2, 10 tab 5 and 11 tab 4. In any host other than
                // HomeActivity these codes do nothing but still count as handled.
                if (context instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) context;
                    homeActivity.openNavigationTab("3");
                }
            } else if ("9".equals(contentType)) {
                if (context instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) context;
                    homeActivity.openNavigationTab("2");
                }
            } else if ("10".equals(contentType)) {
                if (context instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) context;
                    homeActivity.openNavigationTab("5");
                }
            } else if ("11".equals(contentType)) {

                if (context instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) context;
                    homeActivity.openNavigationTab("4");
                }
            }
            // Set after the branch chain for every non-empty code, matched or not, so the caller
            // sees the tap as handled whenever the code it passed was non-empty.
            handled = true;
        } else {
            // A null or empty code tells the user the feature is not available yet and reports the
            // tap as unhandled.
            ToastManager.show("功能暂未开放");
            return false;
        }
        return handled;
    }
}
