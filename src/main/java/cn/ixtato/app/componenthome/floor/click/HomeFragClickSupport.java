package cn.ixtato.app.componenthome.floor.click;

import cn.ixtato.app.componenthome.ui.HomeActivity;

/**
 * Click support of the Home tab: keeps the inherited routing of IpandaClickEnSupport (page "Home")
 * and only turns on optimized mode, so taps reach defaultClick.
 */
public class HomeFragClickSupport extends IpandaClickEnSupport {
    public HomeFragClickSupport(HomeActivity context) {
        //这里默认支持实现的点击功能，可根据自身喜好修改成自己的实现
        setOptimizedMode(true);
    }
}
