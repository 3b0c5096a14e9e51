/*
 * Scrolls a RecyclerView on its own, 2 px per axis every 16 ms (about 125 px per second), by a
 * task that posts itself again after each step. start() waits for layout and only polls when the
 * adapter's real items overflow the visible area, setting the running and canRun flags that each
 * step reads. stop() clears running and removes the pending task. Pressing the list pauses it, and
 * lifting or cancelling the touch resumes it.
 */
package cn.ixtato.app.componenthome.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.ixtato.app.componenthome.adapter.NewAutoPollAdapter;

import java.lang.ref.WeakReference;

/**
 * 自动轮询RecycleView
 */
public class NewAutoPollRecyclerView extends RecyclerView {
    private static final long TIME_AUTO_POLL = 16;
    AutoPollTask autoPollTask = new AutoPollTask(this);
    private boolean running;    //标示是否正在自动轮询
    private boolean canRun;     //标示是否可以自动轮询

    public NewAutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开启轮询
     */
    public void start() {

        NewAutoPollAdapter autoPollAdapter = (NewAutoPollAdapter) getAdapter();
        final int listSize = autoPollAdapter.getRealItemCount();
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
        final int lastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        // A non-empty list with no fully visible position means layout isn't done, so the call
        // repeats after 100 ms until it is.
        if (listSize != 0 && lastVisible == -1){
            // 尚未完成布局，稍后重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            },100);
        }else {
            // Example: 4 real items with position 3 fully visible all fit and no polling starts;
            // an empty list gives lastVisible -1, equal to 0 - 1, and is skipped as well.
            if (lastVisible != listSize-1){
                autoPollAdapter.setPoll(true);//设置item可滚动
                // Removing the old task first leaves exactly one chain of posts, not two running
                // at double speed.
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

        NewAutoPollAdapter autoPollAdapter = (NewAutoPollAdapter) getAdapter();
        removeCallbacks(autoPollTask);
    }

    /**
     * 使RecyclerView真正轮询
     */
    static class AutoPollTask implements Runnable {
        /**
         * Held weakly so a pending post cannot keep the view from being released.
         */
        private final WeakReference<NewAutoPollRecyclerView> mReference;

        public AutoPollTask(NewAutoPollRecyclerView reference) {
            this.mReference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            NewAutoPollRecyclerView recyclerView = mReference.get();
            // The running check stops a step that was already taken off the queue when stop()
            // cleared the flag.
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
                // canRun is never reset, so once polling has started, every release restarts it.
                if (canRun) {
                    start();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

}
