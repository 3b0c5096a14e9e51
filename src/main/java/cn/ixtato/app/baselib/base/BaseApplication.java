package cn.ixtato.app.baselib.base;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.io.File;

/**
 * The application: holds the instance that the utils read their context from, and starts the
 * libraries (routes) before the first screen.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ARouter.init(this);
        FlowManager.init(this);
        AutoLayoutConifg.getInstance().init(this);
    }

    /**
     * The app's own files directory on external storage, or the internal one when there is none.
     */
    public String getDiskFilesDir() {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
