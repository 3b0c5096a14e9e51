/*
 * Routes taps on live-China floor cells of the home screen to players, web pages, searches and
 * list screens, based on each cell's content_type code. defaultClick drops rapid repeat taps and
 * lets the base class handle the tap first. It then treats type 3 cells titled 更多 (more) or 收起
 * (collapse) as expand and collapse buttons for the fragment at index 2 of HomeActivity. Every
 * other tap is dispatched by content_type: codes 1 to 9 need no des, codes 12 to 28 act only when
 * the cell has a non-empty des, and an empty code shows a not-yet-available toast.
 */
package cn.ixtato.app.componenthome.floor.click;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.baselib.pandavideo.model.PlayDoInfo;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.LogUtil;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.LiveChinaFragment;
import cn.ixtato.app.componenthome.ui.LiveFullPlayActivity;
import cn.ixtato.app.componenthome.ui.LivePlayActivity1;
import cn.ixtato.app.componenthome.ui.MobileLivePlayActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.support.SimpleClickSupport;

public class LiveChinaFragClickSupport extends SimpleClickSupport {

    /**
     * Turns on the base class's optimized mode; the handlers below take their context from the
     * tapped view rather than from a stored field.
     */
    public LiveChinaFragClickSupport(HomeActivity context) {
        //这里默认支持实现的点击功能，可根据自身喜好修改成自己的实现
        setOptimizedMode(true);
    }


    @Override
    public void defaultClick(View targetView, BaseCell cell, int type) {
        // Taps that FunctionUtils reports as a fast double click are ignored entirely, including
        // the base-class handling.
        if (!FunctionUtils.isFastDoubleClick()) {
            super.defaultClick(targetView, cell, type);
            int cellType = cell.optIntParam("type");
            String contentType = cell.optStringParam("content_type");
            String title = cell.optStringParam("title");
            String module = cell.optStringParam("module");
            String des = cell.optStringParam("des");
            //floor似乎比较特殊，自处理判断
            if (cellType == 3) {
                // The view must be hosted by a HomeActivity whose fragment 2 is a
                // LiveChinaFragment, or these casts throw ClassCastException; returning keeps the
                // content-type routing from also running. A type 3 cell with another title
                // continues to the routing below.
                if (title.equals("更多")) {
                    LiveChinaFragment liveChinaFragment = (LiveChinaFragment) ((HomeActivity) targetView.getContext()).getFragment(2);
                    liveChinaFragment.open();
                    return;
                } else if (title.equals("收起")) {
                    LiveChinaFragment liveChinaFragment = (LiveChinaFragment) ((HomeActivity) targetView.getContext()).getFragment(2);
                    liveChinaFragment.close();
                    return;
                }
            }
            if (!TextUtils.isEmpty(contentType)) {
                // Depending on the code below, the sid is used as the video id, the column id or
                // the album id.
                String id = cell.optStringParam("sid");
                String image = cell.optStringParam("imgUrl");
                String url = cell.optStringParam("url");
                LogUtil.LogI("enter defaultClick id=" + id + "|" + url);
                // Code 1 picks the player by stype: 1 opens MobileLivePlayActivity and is the only
                // case that passes the url, 2 opens LivePlayActivity1 and 3 opens
                // LiveFullPlayActivity. Any other stype leaves intent null, so nothing starts.
                if ("1".equals(contentType)) {//直播频道/电台点击
                    int stype = cell.optIntParam("stype");
                    PlayDoInfo info = new PlayDoInfo();
                    info.setVid(id);
                    info.setTitle(title);
                    info.setImage(image);
                    info.setModule(module);
                    Intent intent = null;
                    if (stype == 1) {
                        info.setUrl(url);
                        intent = new Intent(targetView.getContext(), MobileLivePlayActivity.class);
                    } else if (stype == 2) {
                        intent = new Intent(targetView.getContext(), LivePlayActivity1.class);
                    } else if (stype == 3) {
                        intent = new Intent(targetView.getContext(), LiveFullPlayActivity.class);
                    }
                    if (intent != null) {
                        intent.putExtra("live", info);
                        targetView.getContext().startActivity(intent);
                    }
                } else if ("2".equals(contentType)) {//点播单视频跳转
                    // Code 2 plays a single video: the sid becomes the vid with video type 1, sent
                    // through the /live/play route with the slide-down enter animation and no exit
                    // animation.
                    PlayDoInfo info = new PlayDoInfo();
                    info.setVid(id);
                    info.setTitle(title);
                    info.setImage(image);
                    info.setVideoType(1);
                    info.setModule(module);
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(targetView.getContext(),
                            R.anim.slide_down_in, 0);
                    ARouter.getInstance().build("/live/play").
                            withSerializable("play", info).withOptionsCompat(compat)
                            .navigation();
                } else if ("3".equals(contentType)) {//点播栏目跳转
                    // Code 3 uses the same route and animation but stores the sid as the videos id
                    // with video type 2, so the player receives a column instead of one video.
                    PlayDoInfo info = new PlayDoInfo();
                    info.setVideosId(id);
                    info.setTitle(title);
                    info.setImage(image);
                    info.setVideoType(2);
                    info.setModule(module);
                    ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(targetView.getContext(),
                            R.anim.slide_down_in, 0);
                    ARouter.getInstance().build("/live/play").
                            withSerializable("play", info).withOptionsCompat(compat)
                            .navigation();
                } else if ("4".equals(contentType)) {//H5跳转
                    // Code 4 opens H5Activity; unlike IpandaVideosClickEnSupport, this handler
                    // adds no page extra to any launch.
                    Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                    intent.putExtra("url", cell.optStringParam("url"));
                    intent.putExtra("title", cell.optStringParam("title"));
                    intent.putExtra("module", cell.optStringParam("module"));
                    targetView.getContext().startActivity(intent);
                } else if ("5".equals(contentType)) {//专题详情/视频详情/直播详情
                    // Code 5 gives WebViewActivity the sid as detailId plus the url, title, image
                    // and module.
                    Intent intent = new Intent(targetView.getContext(), WebViewActivity.class);
                    intent.putExtra("detailId", id);
                    intent.putExtra("title", title);
                    intent.putExtra("image", image);
                    intent.putExtra("module", module);
                    intent.putExtra("url", url);
                    targetView.getContext().startActivity(intent);
                } else if ("6".equals(contentType)) {//图集详情
                    // Code 6 opens the picture detail route with the sid as album_id, plus the
                    // title and module.
                    ARouter.getInstance().build("/live/funpicdetail").
                            withString("album_id", id).withString("title", title)
                            .withString("module", module).navigation();

                } else if ("7".equals(contentType)) {
                    // Code 7 opens H5Activity like code 4, but uses the url read once above
                    // instead of reading it again.
                    Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", cell.optStringParam("title"));
                    intent.putExtra("module", cell.optStringParam("module"));
                    targetView.getContext().startActivity(intent);
                } else if ("8".equals(contentType)) {
                    // Code 8 opens search with no keyword; code 9 uses the cell title as the
                    // search key and marks the search as opened from home.
                    ARouter.getInstance().build("/live/search").navigation();
                } else if ("9".equals(contentType)) {
                    ARouter.getInstance().build("/live/search").withString("key", cell.optStringParam("title"))
                            .withBoolean("isFromHome", true).navigation();
                } else if ("12".equals(contentType)) {
                    // Codes 12 to 28 all require a non-empty des; with an empty des the tap is
                    // consumed with no action. Code 12 opens H5Activity like code 7.
                    if (!TextUtils.isEmpty(des)) {
                        Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", cell.optStringParam("title"));
                        intent.putExtra("module", cell.optStringParam("module"));
                        targetView.getContext().startActivity(intent);
                    }
                } else if ("13".equals(contentType)) {
                    if (!TextUtils.isEmpty(des)) {
                        // Code 13 switches the home ViewPager to page 2, the same index used above
                        // for LiveChinaFragment; the unchecked cast assumes the view is hosted by
                        // HomeActivity.
                        HomeActivity homeActivity = (HomeActivity) targetView.getContext();
                        homeActivity.viewPager.setCurrentItem(2);
                    }
                } else if ("14".equals(contentType)) {
                    if (!TextUtils.isEmpty(des)) {
                        // Code 14 plays a live stream through the /live/live route, which carries
                        // the info under the key live rather than play.
                        PlayDoInfo info = new PlayDoInfo();
                        info.setVid(id);
                        info.setTitle(title);
                        info.setImage(image);
                        info.setModule(module);
                        ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(targetView.getContext(),
                                R.anim.slide_down_in, 0);
                        ARouter.getInstance().build("/live/live").
                                withSerializable("live", info).withOptionsCompat(compat)
                                .navigation();
                    }
                } else if ("15".equals(contentType)) {
                    if (!TextUtils.isEmpty(des)) {
                        // Code 15 is the plain search of code 8, gated on des.
                        ARouter.getInstance().build("/live/search").navigation();
                    }
                } else if ("22".equals(contentType)) {
                    if (!TextUtils.isEmpty(des)) {
                        // Codes 22, 23, 24 and 25 repeat codes 12, 13, 14 and 3 respectively, each
                        // gated on des.
                        Intent intent = new Intent(targetView.getContext(), H5Activity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", cell.optStringParam("title"));
                        intent.putExtra("module", cell.optStringParam("module"));
                        targetView.getContext().startActivity(intent);
                    }
                } else if ("23".equals(contentType)) {
                    if (!TextUtils.isEmpty(des)) {
                        HomeActivity homeActivity = (HomeActivity) targetView.getContext();
                        homeActivity.viewPager.setCurrentItem(2);
                    }
                } else if ("24".equals(contentType)) {
                    if (!TextUtils.isEmpty(des)) {
                        PlayDoInfo info = new PlayDoInfo();
                        info.setVid(id);
                        info.setTitle(title);
                        info.setImage(image);
                        info.setModule(module);
                        ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(targetView.getContext(),
                                R.anim.slide_down_in, 0);
                        ARouter.getInstance().build("/live/live").
                                withSerializable("live", info).withOptionsCompat(compat)
                                .navigation();
                    }
                } else if ("25".equals(contentType)) {
                    if (!TextUtils.isEmpty(des)) {
                        PlayDoInfo info = new PlayDoInfo();
                        info.setVideosId(id);
                        info.setTitle(title);
                        info.setImage(image);
                        info.setVideoType(2);
                        info.setModule(module);
                        ActivityOptionsCompat compat = ActivityOptionsCompat.makeCustomAnimation(targetView.getContext(),
                                R.anim.slide_down_in, 0);
                        ARouter.getInstance().build("/live/play").
                                withSerializable("play", info).withOptionsCompat(compat)
                                .navigation();
                    }
                } else if ("26".equals(contentType)) {
                    if (!TextUtils.isEmpty(des)) {
                        // Code 26 opens the mobile live list with no extras.
                        ARouter.getInstance().build("/live/mobilelivelist").navigation();
                    }
                } else if ("27".equals(contentType)) {
                    if (!TextUtils.isEmpty(des)) {
                        // Codes 27 and 28 pass the cell title, not its module field, as the module
                        // extra.
                        ARouter.getInstance().build("/live/funnypicture").withString("module", title)
                                .navigation();
                    }
                } else if ("28".equals(contentType)) {
                    if (!TextUtils.isEmpty(des)) {
                        ARouter.getInstance().build("/live/pandabroadcast").withString("module", title)
                                .navigation();
                    }
                }
            } else {
                // Reached only when content_type is null or empty; non-empty codes without a
                // branch, such as 10, 11 or 16 to 21, fall through silently with no toast.
                ToastManager.show("功能暂未开放");
            }

        }
    }

}
