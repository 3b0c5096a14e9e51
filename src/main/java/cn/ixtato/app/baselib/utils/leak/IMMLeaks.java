/*
 * Once installed on the application, waits for each activity to be destroyed. It then uses
 * reflection to clear the input method manager's served-view fields where they point at a view of
 * that activity. Only the destroyed callback does work; the other lifecycle callbacks are empty
 * because the interface requires them.
 */
package cn.ixtato.app.baselib.utils.leak;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Clears the input method manager's hold on the views of a destroyed activity, so the activity
 * can be collected.
 */
public class IMMLeaks {

    /**
     * Makes a repeated call a no-op, so only one set of callbacks is ever registered.
     */
    private static boolean installed;

    public static void fixFocusedViewLeak(Application application) {
        if (installed) {
            return;
        }
        installed = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Both the current and the pending served view can hold a reference. The try sits
                // inside the loop, so a field that is missing or fails does not stop the other
                // being checked.
                for (String name : new String[]{"mServedView", "mNextServedView"}) {
                    try {
                        Field f = InputMethodManager.class.getDeclaredField(name);
                        f.setAccessible(true);
                        Object view = f.get(imm);
                        // Only a view whose context is this activity is cleared, so a view
                        // belonging to another live window keeps its place.
                        if (view instanceof android.view.View && ((android.view.View) view).getContext() == activity) {
                            f.set(imm, null);
                        }
                    } catch (Throwable ignored) {
                        // the field is not there on this platform version
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
