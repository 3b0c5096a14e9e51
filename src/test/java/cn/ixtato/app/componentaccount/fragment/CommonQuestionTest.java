/*
 * A Robolectric test that adds CommonQuestionFragment to a bare FragmentActivity and marks it
 * visible, as a pager does for the shown tab, then waits for the stub server's questions to fill
 * the list. It checks that four questions are listed and that an answer is absent from the screen
 * until its question is tapped.
 */
package cn.ixtato.app.componentaccount.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import cn.ixtato.app.componentaccount.R;
import cn.ixtato.app.ipanda.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The common questions tab: shown as a pager shows a tab, it lists the server's questions; a tap
 * opens an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonQuestionTest {

    @Test
    public void showsTheServersQuestionsAndOpensAnAnswer() throws Exception {
        AppRunner.server();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonQuestionFragment fragment = new CommonQuestionFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Called after commitNow, so the fragment's view exists when it is told it is visible, in
        // the order a pager uses.
        fragment.setUserVisibleHint(true);
        ListView list = fragment.findViewById(R.id.common_listview);
        // Waits for an adapter and laid-out rows both, since the first row is clicked below.
        assertTrue(AppRunner.runUntil(() -> list.getAdapter() != null && list.getChildCount() > 0));
        assertEquals(4, list.getAdapter().getCount());
        String answer = "Cameras pause while keepers clean or feed. The stream comes back by itself.";
        assertTrue(AppRunner.texts(host).contains("Why does a live stream stop?"));
        assertFalse(AppRunner.texts(host).contains(answer));
        list.getChildAt(0).performClick();
        // A short run lets the tap's change show before the texts are read again.
        AppRunner.run(100);
        assertTrue(AppRunner.texts(host).contains(answer));
    }
}
