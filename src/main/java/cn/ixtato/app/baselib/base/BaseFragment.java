package cn.ixtato.app.baselib.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The back key on the hosting screen; true when the fragment handled it.
     */
    public boolean onKeyDownBack() {
        return false;
    }
}
