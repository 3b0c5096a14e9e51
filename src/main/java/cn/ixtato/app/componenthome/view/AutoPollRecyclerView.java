/*
 * Makes a RecyclerView drift on its own by scrolling 2 px on each axis every 16 ms, about 125 px
 * per second, through a task that reposts itself. start() waits for layout, polls only when the
 * adapter's real items don't all fit, and sets the running and canRun flags that the task checks
 * before each step. stop() clears running and removes the queued task. A touch pauses polling on
 * press and resumes it on release.
 */
package cn.ixtato.app.componenthome.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.ixtato.app.componenthome.adapter.AutoPollAdapter;

import java.lang.ref.WeakReference;

/**
 * 自动轮询RecycleView
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long TIME_AUTO_POLL = 16;
    AutoPollTask autoPollTask = new AutoPollTask(this);
    private boolean running;    //标示是否正在自动轮询
    private boolean canRun;     //标示是否可以自动轮询

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开启轮询
     */
    public void start() {

        AutoPollAdapter autoPollAdapter = (AutoPollAdapter) getAdapter();
        final int listSize = autoPollAdapter.getRealItemCount();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        final int lastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        // Items exist but no position is fully visible yet, meaning layout hasn't run, so start()
        // retries itself every 100 ms until it has.
        if (listSize != 0 && lastVisible == -1){
            // 尚未完成布局，稍后重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            },100);
        }else {
            // Example: 5 real items with position 4 fully visible means all fit, so nothing
            // scrolls; an empty list gives -1 == -1 and is skipped too.
            if (lastVisible != listSize-1){
                autoPollAdapter.setPoll(true);//设置item可滚动
                // Stopping first keeps only one task chain queued, since two chains would double
                // the speed.
                if (running) {
                    stop();
                }
                canRun = true;
                running = true;
                postDelayed(autoPollTask, TIME_AUTO_POLL);
            }
        }
    }

    /**
     * 停止轮询
     */
    public void stop() {
        running = false;

        AutoPollAdapter autoPollAdapter = (AutoPollAdapter) getAdapter();
        removeCallbacks(autoPollTask);
    }

    /**
     * 使RecyclerView真正轮询
     */
    static class AutoPollTask implements Runnable {
        /**
         * A weak reference means a task still queued does not keep a detached view alive.
         */
        private final WeakReference<AutoPollRecyclerView> mReference;

        public AutoPollTask(AutoPollRecyclerView reference) {
            this.mReference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            AutoPollRecyclerView recyclerView = mReference.get();
            // Checking running here also halts a step that was already taken off the queue when
            // stop() ran.
            if (recyclerView != null && recyclerView.running && recyclerView.canRun) {
                recyclerView.scrollBy(2, 2);
                recyclerView.postDelayed(recyclerView.autoPollTask, TIME_AUTO_POLL);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (running) {
                    stop();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // canRun is only ever set true, so after any start() a release always restarts
                // polling.
                if (canRun) {
                    start();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

}
