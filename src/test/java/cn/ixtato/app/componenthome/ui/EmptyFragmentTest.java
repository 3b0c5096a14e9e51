/*
 * Checks under Robolectric that an EmptyFragment made by newInstance(0, true) and attached while
 * its visible hint is false has no content view until the hint turns true, and that it then
 * answers true to onKeyDownBack.
 */
package cn.ixtato.app.componenthome.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A lazily loaded tab builds its content only when it becomes visible.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyFragmentTest {

    @Test
    public void buildsItsContentWhenShown() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EmptyFragment tab = EmptyFragment.newInstance(0, true);
        tab.setUserVisibleHint(false);
        // commitNow runs the transaction synchronously, so the null check below sees the fragment
        // already attached and not just queued.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertNull(tab.getContentView());

        tab.setUserVisibleHint(true);
        assertNotNull(tab.getContentView());
        assertTrue(tab.onKeyDownBack());
    }
}
