/*
 * Defers a fragment's real content until it is shown: onCreateView returns an empty FrameLayout
 * and content is built through initLazy. That happens at once when lazy loading is off or the
 * fragment is already visible, and otherwise later from setUserVisibleHint. isInit lets
 * onCreateViewLazy run once per view. onDestroyView resets it along with isRunning and the pending
 * request timer, so a recreated view builds again. The request timer keeps one delayed task on the
 * main looper; starting a new one cancels the old.
 */
package cn.ixtato.app.baselib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.ixtato.app.baselib.utils.FunctionUtils;

/**
 * A fragment that builds its content (onCreateViewLazy) when it first becomes visible to the
 * user, or at once when the argument "intent_boolean_lazyLoad" is false.
 */
public abstract class LazyFragment extends BaseFragment {

    /**
     * Argument keys read in onCreateView.
     */
    public static final String KEY_LAZY_LOAD = "intent_boolean_lazyLoad";
    public static final String KEY_REQUEST_URL = "KEY_REQUEST_URL";
    public static final String KEY_DISPLAY_PROGRESSBAR = "KEY_DISPLAY_PROGRESSBAR";
    //  a request that has not answered after this long is given up
    private static final long REQUEST_TIMEOUT = 20 * 1000;

    protected LayoutInflater inflater;
    protected boolean isInit = false;
    protected String requestUrl;
    protected boolean isNeedDisplayProgressDialog = false;

    private FrameLayout rootView;
    private View contentView;
    private Bundle savedState;
    /**
     * Defaults to true, so a fragment without arguments waits for the visible hint.
     */
    private boolean isLazyLoad = true;
    private boolean isRunning = false;
    /**
     * Bound to the main looper, so the timeout task runs on the UI thread whichever thread starts
     * the timer.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private Runnable timerRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        Bundle args = getArguments();
        if (args != null) {
            // The current value is the default, so a missing key keeps lazy loading on.
            isLazyLoad = args.getBoolean(KEY_LAZY_LOAD, isLazyLoad);
            requestUrl = args.getString(KEY_REQUEST_URL);
            isNeedDisplayProgressDialog = args.getBoolean(KEY_DISPLAY_PROGRESSBAR, false);
        }
        // Kept so onCreateViewLazy, which may run later from setUserVisibleHint, still receives
        // the bundle from view creation.
        savedState = savedInstanceState;
        rootView = new FrameLayout(inflater.getContext());
        isRunning = true;
        // In a pager the pages not shown report false here and wait for setUserVisibleHint(true).
        if (!isLazyLoad || getUserVisibleHint()) {
            initLazy();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView runs rootView is null, and the visibility check in onCreateView
        // builds the content instead.
        if (isVisibleToUser && rootView != null) {
            initLazy();
        }
    }

    private void initLazy() {
        if (isInit) {
            return;
        }
        isInit = true;
        onCreateViewLazy(savedState);
    }

    /**
     * Builds the fragment's content; call setContentView here.
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        // Inflated against rootView without attaching so the layout params fit the frame;
        // removeAllViews makes a second call replace the first layout.
        contentView = inflater.inflate(layoutResID, rootView, false);
        rootView.removeAllViews();
        rootView.addView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Returns null before setContentView has run.
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public Activity getMyActivity() {
        return getActivity();
    }

    public Context getApplicationContext() {
        return BaseApplication.getInstance();
    }

    public boolean isConnected() {
        return FunctionUtils.checkNetworkInfo();
    }

    /**
     * True while the fragment's view exists, so a late answer can still be shown.
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Runs the task on the main thread when a request has not answered in time.
     */
    public void startRequestTimer(Runnable task) {
        // Stopping first keeps at most one timeout pending.
        stopRequestTimer();
        timerRunnable = task;
        // REQUEST_TIMEOUT is 20 * 1000 = 20000 ms, so the task fires 20 seconds after the start
        // unless stopRequestTimer runs first.
        timerHandler.postDelayed(task, REQUEST_TIMEOUT);
    }

    public void stopRequestTimer() {
        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerRunnable = null;
        }
    }

    @Override
    public void onDestroyView() {
        stopRequestTimer();
        isRunning = false;
        // Reset so the next view, for example after the fragment comes back from the back stack,
        // runs onCreateViewLazy again.
        isInit = false;
        super.onDestroyView();
    }
}
