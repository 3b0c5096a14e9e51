/*
 * Holds one process-wide list of BaseFragment instances, created when the class loads;
 * getAllFragment returns the live list itself, so callers add and remove entries directly and see
 * each other's changes.
 */
package cn.ixtato.app.baselib.base;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the fragments the main screen shows.
 */
public class ViewManager {

    private static final ViewManager instance = new ViewManager();
    private final List<BaseFragment> fragments = new ArrayList<>();

    public static ViewManager getInstance() {
        return instance;
    }

    public List<BaseFragment> getAllFragment() {
        return fragments;
    }
}
