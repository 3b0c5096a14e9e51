/*
 * Shows a three-page first-run guide in a ViewPager and then opens HomeActivity. The first two
 * pages each carry a skip control and the last an image that acts as a start button. All three
 * handlers ignore a repeat tap within 1000 ms, store a done flag under the "user" preferences, and
 * forward an ACTION_VIEW intent's data so a link that opened this screen still reaches the home
 * screen. A privacy dialog appears while its own preference is unset, and logicDispose closes a
 * lingering SplashActivity after one second.
 */
package cn.ixtato.app.componenthome.base;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.en.listener.OnDialogItemClickListener;
import cn.ixtato.app.baselib.en.widget.PrivacyDialog;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.baselib.utils.ToastManager;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.ui.HomeActivity;
import cn.ixtato.app.componenthome.ui.SplashActivity;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Pages are built once in initView and kept here; the pager adapter adds and removes these
     * same instances rather than inflating new ones.
     */
    private List<View> views;
    private MyViewPagerAdapter pagerAdapter;
    /**
     * Assigned only in initView from the third page, and listener relies on it being set.
     */
    private ImageView tvStart;

    @Override
    public void setupViewLayout() {
        setContentView(R.layout.home_activity_guide);
    }

    @Override
    public void initView() {
        viewPager = findView(R.id.viewpager);

        views = new ArrayList<View>();
        View view1 = LayoutInflater.from(this).inflate(R.layout.home_guide_view, null);
        ImageView iv1 = view1.findViewById(R.id.iv_guide);
        iv1.setImageResource(R.drawable.guide_2_1);
        View skip1 = view1.findViewById(R.id.skip);
        // The preference key joins "guide" with the current version name, so the done flag is
        // stored separately for each version name.
        skip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.isFastDoubleClick(1000)) {
                    return;
                }
                //不再显示引导页
                SPUtils.setBooleanPreferences("user", "guide" + FunctionUtils.getVersionName(GuideActivity.this), true);
                //携带外部跳转数据进入首页
                Intent to_main = new Intent(GuideActivity.this, HomeActivity.class);
                // Only a view-style launch is forwarded: its action and data URI are copied so
                // HomeActivity receives the link this screen was opened with, while any other
                // launch starts home plainly.
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    to_main.setAction(Intent.ACTION_VIEW);
                    to_main.setData(getIntent().getData());
                }
                skipPage(to_main, true);
            }
        });
        AutoUtils.auto(view1);
        views.add(view1);

        View view2 = LayoutInflater.from(this).inflate(R.layout.home_guide_view, null);
        ImageView iv2 = view2.findViewById(R.id.iv_guide);
        iv2.setImageResource(R.drawable.guide_2_2);
        View skip2 = view2.findViewById(R.id.skip);
        // Same steps as the first page's skip handler; the two skip handlers and the start handler
        // in listener repeat this logic, so a change to one must be copied to the others.
        skip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.isFastDoubleClick(1000)) {
                    return;
                }
                //不再显示引导页
                SPUtils.setBooleanPreferences("user", "guide" + FunctionUtils.getVersionName(GuideActivity.this), true);
                //携带外部跳转数据进入首页
                Intent to_main = new Intent(GuideActivity.this, HomeActivity.class);
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    to_main.setAction(Intent.ACTION_VIEW);
                    to_main.setData(getIntent().getData());
                }
                skipPage(to_main, true);
            }
        });
        AutoUtils.auto(view2);
        views.add(view2);

        // The last page uses its own layout, which holds tv_start instead of a skip control.
        View view3 = LayoutInflater.from(this).inflate(R.layout.home_guide_view3, null);
        ImageView iv3 = view3.findViewById(R.id.iv_guide);
        tvStart = view3.findViewById(R.id.tv_start);
        iv3.setImageResource(R.drawable.guide_2_3);
        AutoUtils.auto(view3);
        views.add(view3);

        pagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Only the dialog's item-click callback writes the "privacy" flag read here, so the dialog
        // shows again on each run of initView until that click happens.
        if (!SPUtils.getBooleanPreference("privacy", "privacy", false)) {
            showPrivacyDialog();
        }
    }

    @Override
    public void listener() {

        // tvStart comes from initView, which must have run before this method or this line throws
        // NullPointerException.
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FunctionUtils.isFastDoubleClick(1000)) {
                    return;
                }
                //确定不再显示引导页
                SPUtils.setBooleanPreferences("user", "guide" + FunctionUtils.getVersionName(GuideActivity.this), true);
                //携带外部跳转数据进入首页
                Intent to_main = new Intent(GuideActivity.this, HomeActivity.class);
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    to_main.setAction(Intent.ACTION_VIEW);
                    to_main.setData(getIntent().getData());
                }
                skipPage(to_main, true);
            }
        });
    }

    @Override
    public void logicDispose() {
        finishSplashActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 延迟结束上一个SplashActivity
     */
    private void finishSplashActivity() {
        try {
            // After 1000 ms, closes ToastManager.currcontext only when it is still an unfinished
            // SplashActivity; any other current activity is left alone.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (ToastManager.currcontext != null && !ToastManager.currcontext.isFinishing() && ToastManager.currcontext instanceof SplashActivity) {
                        ToastManager.currcontext.finish();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPrivacyDialog() {
        PrivacyDialog mPrivacyDialog = new PrivacyDialog(new OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(View view) {
                SPUtils.setBooleanPreferences("privacy", "privacy", true);
            }
        });
        mPrivacyDialog.show(getSupportFragmentManager(), "PrivacyDialog");
    }

    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity because instantiateItem returns the view itself as the
            // page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // Attaches the prebuilt page rather than a new one, so destroyItem must detach it
            // before this position is instantiated again, since a view can have only one parent.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }

}
