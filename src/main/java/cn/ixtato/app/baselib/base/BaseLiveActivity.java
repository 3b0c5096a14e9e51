package cn.ixtato.app.baselib.base;

import cn.ixtato.app.baselib.en.activity.BaseVideoActivity;
import cn.ixtato.app.baselib.utils.FunctionUtils;

/**
 * Base of the live and on-demand rooms. BaseVideoActivity holds the shared player state; this
 * adds the network check that play() runs before starting and the no-wifi overlay hooks.
 */
abstract public class BaseLiveActivity extends BaseVideoActivity {

    public abstract boolean isLlNoWifeShow();  //是否展示非wifi提示

    public abstract void showNetWifi();  //wifi下隐藏无网、非wifi提示

    /**
     * 检查网络: true when playback must wait. No network shows the no-net layout, mobile data
     * asks before playing (showNetworkChangeDialgo), wifi hides both prompts.
     */
    public boolean checkNetwork() {
        int netType = FunctionUtils.getNetworkState(this);
        if (netType == FunctionUtils.NETWORK_NONE) {
            noNetShow();
            return true;
        }
        if (netType != FunctionUtils.NETWORK_WIFI) {
            showNetworkChangeDialgo();
            return true;
        }
        showNetWifi();
        return false;
    }
}
