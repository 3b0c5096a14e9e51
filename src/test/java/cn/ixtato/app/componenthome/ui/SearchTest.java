/*
 * Checks the search screen. A word typed into et_search and sent with tv_search shows the server's
 * matches in gv_result. A tapped match opens its page in H5Activity, and sent words are listed in
 * gv_history on the next visit. search() types the word, taps and waits; grid() finds a grid by
 * id. A blank word must leave both grids empty and show a prompt toast.
 */
package cn.ixtato.app.componenthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import cn.ixtato.app.baselib.web.H5Activity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.SearchResponseBean;
import cn.ixtato.app.ipanda.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Search from the Home tab's icon: the server's matches are listed and the word is kept in the
 * history; an empty word is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRunner.server();
        app.getSharedPreferences("privacy", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).commit();
    }

    private static void search(Activity search, String word) throws Exception {
        ((EditText) search.findViewById(R.id.et_search)).setText(word);
        search.findViewById(R.id.tv_search).performClick();
        AppRunner.run(600);
    }

    private static GridView grid(Activity search, int id) {
        return (GridView) search.findViewById(id);
    }

    @Test
    public void aWordListsTheServersMatchesAndStaysInTheHistory() throws Exception {
        HomeActivity home = AppRunner.start(new Intent(app, HomeActivity.class));
        AppRunner.run(1000);
        // Drops the intent the home screen starts on launch, so the next nextStarted returns the
        // search screen the icon opens.
        AppRunner.nextStarted();
        home.getFragment(0).getView().findViewById(R.id.iv_frgm_home_search).performClick();
        Activity search = AppRunner.start(AppRunner.nextStarted());
        assertTrue(search instanceof SearchActivity);

        search(search, "climbing");
        GridView results = grid(search, R.id.gv_result);
        // The word climbing matches exactly one item.
        assertTrue(AppRunner.runUntil(() -> results.getAdapter().getCount() == 1));
        assertEquals("Climbing Lessons", ((SearchResponseBean.Detail) results.getAdapter().getItem(0)).getTITLE());
        search(search, "bamboo");
        // The same results grid is reused, so after the second search the test waits until its
        // first item becomes the bamboo match instead of reading it once.
        assertTrue(AppRunner.runUntil(() -> "Morning Bamboo Breakfast".equals(
                ((SearchResponseBean.Detail) results.getAdapter().getItem(0)).getTITLE())));
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent page = AppRunner.nextStarted();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        // The page URL carries the match's video id, VIDE100001001.
        assertEquals("http://h5.service.example/video/VIDE100001001.html", page.getStringExtra("url"));
        assertEquals("Morning Bamboo Breakfast", page.getStringExtra("title"));

        Activity again = AppRunner.start(new Intent(app, SearchActivity.class));
        GridView history = grid(again, R.id.gv_history);
        assertEquals(2, history.getAdapter().getCount());
        // The newest word comes first: bamboo, searched second, is at index 0.
        assertEquals("bamboo", history.getAdapter().getItem(0));
        assertEquals("climbing", history.getAdapter().getItem(1));
    }

    @Test
    public void anEmptyWordIsRefused() throws Exception {
        Activity search = AppRunner.start(new Intent(app, SearchActivity.class));
        // Three spaces must count as an empty word: only the prompt toast appears, and nothing
        // reaches the history or the results.
        search(search, "   ");
        AppRunner.run(1000);
        assertEquals("Please enter a search word", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(search, R.id.gv_history).getAdapter().getCount());
        assertEquals(0, grid(search, R.id.gv_result).getAdapter().getCount());
    }
}
