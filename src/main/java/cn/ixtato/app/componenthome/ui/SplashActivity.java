package cn.ixtato.app.componenthome.ui;

import android.content.Intent;

import cn.ixtato.app.baselib.base.BaseActivity;
import cn.ixtato.app.baselib.utils.FunctionUtils;
import cn.ixtato.app.baselib.utils.SPUtils;
import cn.ixtato.app.componenthome.base.GuideActivity;

/**
 * 启动页: the launcher. The first launch of a version name opens the guide, later ones the home
 * screen; a link the app was opened with is passed on. The screen it opens finishes this one.
 */
public class SplashActivity extends BaseActivity {

    @Override
    public void setupViewLayout() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void listener() {
    }

    @Override
    public void logicDispose() {
        boolean guideShown = SPUtils.getBooleanPreference("user", "guide" + FunctionUtils.getVersionName(this), false);
        Intent next = new Intent(this, guideShown ? HomeActivity.class : GuideActivity.class);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            next.setAction(Intent.ACTION_VIEW);
            next.setData(getIntent().getData());
        }
        startActivity(next);
    }
}
