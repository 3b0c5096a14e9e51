/*
 * A Robolectric test that opens ContentActivity on a news section whose data address starts with
 * p=1&n=10, and checks that the list loads exactly one page from the stub server. The item count
 * is five while the server's data holds seven, so it passes only when the app's own page values
 * take the place of the p and n in the address.
 */
package cn.ixtato.app.baselib.utils.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.componenthome.bean.NavigatorEntity;
import cn.ixtato.app.componenthome.ui.ContentActivity;
import cn.ixtato.app.ipanda.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A paged list's address gets the page and the page size put in place of its own p and n.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPageAddressTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRunner.server();
    }

    @Test
    public void aNewsSectionWhoseAddressStartsWithThePageListsItsArticles() throws Exception {
        NavigatorEntity news = new NavigatorEntity();
        news.title = "News";
        news.type = "4";
        // p and n come first in the query, right after the question mark, which is the case this
        // test covers.
        news.dataurl = "http://content.service.example/list/getIPandaArticleListById?p=1&n=10&id=PAGErYOZr0S9aHcTf4GRZtCN171101&serviceId=panda";
        ContentActivity page = AppRunner.start(new Intent(app, ContentActivity.class).putExtra("KEY_EXTRA", news));
        RecyclerView list = page.findViewById(R.id.gallery_recyclerview);
        // Waits for the first page to arrive before counting; the count is then checked once more
        // against the page size.
        assertTrue(AppRunner.runUntil(() -> list.getAdapter().getItemCount() > 0));
        // pages of five: stubs/data/news.json holds seven
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
