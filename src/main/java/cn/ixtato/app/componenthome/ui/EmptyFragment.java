/*
 * A placeholder LazyFragment that shows the home_fragment_empty layout once its view is created
 * lazily. newInstance stores the index under "index" and the lazy-load flag under
 * "intent_boolean_lazyLoad" in the arguments, and onKeyDownBack always returns true.
 */
package cn.ixtato.app.componenthome.ui;

import android.os.Bundle;

import cn.ixtato.app.baselib.base.LazyFragment;
import cn.ixtato.app.componenthome.R;

public class EmptyFragment extends LazyFragment {

    public static final String INTENT_INT_INDEX = "index";

    public static EmptyFragment newInstance(int index, boolean isLazyLoad) {
        Bundle intentArgs = new Bundle();
        intentArgs.putInt(INTENT_INT_INDEX, index);
        intentArgs.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        EmptyFragment fragment = new EmptyFragment();
        fragment.setArguments(intentArgs);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout is set only after the base class's onCreateViewLazy has run.
        setContentView(R.layout.home_fragment_empty);
        initView();
    }

    public void initView(){

    }

    @Override
    public boolean onKeyDownBack() {
        return true;
    }
}
