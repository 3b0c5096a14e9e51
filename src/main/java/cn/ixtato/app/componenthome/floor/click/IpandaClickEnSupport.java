/*
 * Routes taps on home page Tangram cells to screens. defaultClick drops fast repeat taps and sends
 * type 3 cells with the titles 更多 and 收起 to the home fragment. Otherwise it picks a routing type:
 * mtype when the ui type is "5" and mtype is positive, content_type in every other case.
 * doContentTypeClick maps that type to an activity, a router path or a navigation tab, tagging
 * most targets with page "Home", and shows a toast when the type is empty.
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

/**
 * Abstract, so it is used through a subclass that inherits this click routing.
 */
public abstract class IpandaClickEnSupport extends SimpleClickSupport{

    @Override
    public void defaultClick(View targetView , BaseCell cell, int type) {
        // Taps that FunctionUtils reports as a fast double click are dropped before anything runs.
        if(!FunctionUtils.isFastDoubleClick()) {
            super.defaultClick(targetView, cell, type);
            // The same "type" param is read twice: as an int for the type 3 check and as a string
            // for the ui type check.
            int cellType = cell.optIntParam("type");
            String contentType = cell.optStringParam("content_type");
            String des = cell.optStringParam("des");
            String title = cell.optStringParam("title");
            cell.optStringParam("module");
            String uiType = cell.optStringParam("type");//ui 类型
            String mtypeText = cell.optStringParam("mtype");
            if(cellType==3){
                LogUtil.LogE("点击首页"+title);
                // These casts need the card to be hosted by HomeActivity whose fragment 0 is a
                // HomeFragment; type 3 cells with other titles fall through to the routing below.
                if(title.equals("更多")){
                    LogUtil.LogI("entered 更多：");
                    ((HomeFragment)((HomeActivity) targetView.getContext()).getFragment(0)).open();
                    return;
                }else if(title.equals("收起")){
                    ((HomeFragment)((HomeActivity) targetView.getContext()).getFragment(0)).close();
                    return;
                }
            }

            // A missing or non-numeric mtype throws NumberFormatException, which is caught and
            // leaves mtype at 0, so content_type is used instead.
            int mtype = 0;
            try {
                mtype = Integer.parseInt(mtypeText);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }

            // Example: ui type "5", mtype "7" and a non-empty des route as type "7"; with an empty
            // des nothing opens. The content_type fallback runs only when doContentTypeClick
            // returns false, which it does only for an empty type.
            if (TextUtils.equals(uiType, "5") && mtype > 0) {
                // falls back to content_type only when the mtype click was not handled
                if (!TextUtils.isEmpty(des) && !doContentTypeClick(targetView, cell, mtype+"")) {
                    doContentTypeClick(targetView, cell, contentType);
                }
            }else{
                doContentTypeClick(targetView, cell, contentType);
            }
        }
    }

    /**
     * Returns true whenever contentType is non-empty, including values with no branch, where
     * nothing opens; only an empty type returns false, after a toast.
     */
    private boolean doContentTypeClick(View targetView, BaseCell cell, String contentType) {
        boolean handled = true;
        Context context = targetView.getContext();
        cell.optIntParam("type");
        cell.optStringParam("des");
        String title = cell.optStringParam("title");
        String module = cell.optStringParam("module");
        String page = "Home";
        if (!TextUtils.isEmpty(contentType)) {
            String id = cell.optStringParam("sid");
            String vid = cell.optStringParam("vid");
            String image = cell.optStringParam("imgUrl");
            String url = cell.optStringParam("url");
            LogUtil.LogI("enter defaultClick id=" + id + "|" + url);
            // Type 1 is live: the sid is stored as the vid and isLive is true.
            if ("1".equals(contentType)) {
                int stype = cell.optIntParam("stype");
                LogUtil.LogE("首页楼层stype："+stype);
                PlayDoInfo playDoInfo = new PlayDoInfo();
                playDoInfo.setVid(id);
                playDoInfo.setTitle(title);
                playDoInfo.setImage(image);
                playDoInfo.setModule(module);
                playDoInfo.setUrl(url);
                Intent intent = new Intent(context, LivePlayActivity.class);
                intent.putExtra("page",page);
                intent.putExtra("live", playDoInfo);
                intent.putExtra("isLive",true);
                context.startActivity(intent);
            } else if ("2".equals(contentType)) {
                Intent intent = new Intent(context,LivePlayActivity.class);
                PlayDoInfo playDoInfo = new PlayDoInfo();
                // Prefixing "" turns a missing vid or sid into the text "null" rather than a null
                // field.
                playDoInfo.setVid(""+vid);
                playDoInfo.setGuid(""+id);
                playDoInfo.setTitle(title);
                playDoInfo.setImage(image);
                playDoInfo.setModule(module);
                playDoInfo.setUrl(url);
                intent.putExtra("page",page);
                intent.putExtra("live", playDoInfo);
                intent.putExtra("isLive",false);
                targetView.getContext().startActivity(intent);
            } else if ("3".equals(contentType)) {
                Intent intent = new Intent(context, VideosListEnActivity.class);
				// The list screen receives the sid under the key id.
				intent.putExtra("id", cell.optStringParam("sid"));
                context.startActivity(intent);
            } else if ("4".equals(contentType)) {
                // Types 4 and 7 both open H5Activity with the same extras.
                Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                intent.putExtra("url", cell.optStringParam("url"));
                intent.putExtra("title", cell.optStringParam("title"));
                intent.putExtra("module", cell.optStringParam("module"));
                intent.putExtra("page",page);
                targetView.getContext().startActivity(intent);
            } else if ("5".equals(contentType)) {
                Intent intent = new Intent(targetView.getContext(), WebViewActivity.class);
                intent.putExtra("detailId", id);
                intent.putExtra("title", title);
                intent.putExtra("image", image);
                intent.putExtra("module", module);
                intent.putExtra("page", page);
                intent.putExtra("url", url);
                targetView.getContext().startActivity(intent);
            } else if ("6".equals(contentType)) {
                // Type 6 opens the gallery route through ARouter, passing the sid as album_id.
                ARouter.getInstance().build("/gallery/galleryInfo")
                        .withString("album_id", id)
                        .withString("title", title)
                        .withString("module", module)
                        .withString("page", page)
                        .navigation();
            } else if ("7".equals(contentType)) {
                Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                intent.putExtra("url", cell.optStringParam("url"));
                intent.putExtra("title", cell.optStringParam("title"));
                intent.putExtra("module", cell.optStringParam("module"));
                intent.putExtra("page",page);
                targetView.getContext().startActivity(intent);
            } else if ("8".equals(contentType)) {
                // Types 8 to 11 switch HomeActivity's navigation tab (8 to "3", 9 to "2", 10 to
                // "5", 11 to "4"); in any other activity they do nothing but still count as
                // handled.
                if (context instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) context;
                    homeActivity.openNavigationTab("3");
                }
            } else if ("9".equals(contentType)) {
                if (context instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) context;
                    homeActivity.openNavigationTab("2");
                }
            }else if ("10".equals(contentType)) {
                if (context instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) context;
                    homeActivity.openNavigationTab("5");
                }
            }else if ("11".equals(contentType)) {
                if (context instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) context;
                    homeActivity.openNavigationTab("4");
                }
            }
        }else{
            // An empty type is reported as unhandled, so defaultClick may go on to try
            // content_type.
            handled = false;
            ToastManager.show("功能暂未开放");
        }

        return handled;
    }
}
