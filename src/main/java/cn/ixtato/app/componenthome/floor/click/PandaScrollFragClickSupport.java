/*
 * Concrete home-floor click handler that keeps the given activity, turns on optimized mode and
 * inherits all routing from IpandaVideosClickEnSupport.
 */
package cn.ixtato.app.componenthome.floor.click;

import android.app.Activity;

public class PandaScrollFragClickSupport extends IpandaVideosClickEnSupport {
    Activity context;
    public PandaScrollFragClickSupport(Activity context) {
        this.context=context;
        //这里默认支持实现的点击功能，可根据自身喜好修改成自己的实现
        setOptimizedMode(true);
    }
}
