/*
 * Opens the fun-picture and panda-broadcast lists through ARouter against AppRunner's server,
 * pages them by scrolling to the end, and checks the total settles once the last page is in. toEnd
 * scrolls to the last item and waits so the list asks for the next page; tapRow scrolls a row into
 * view and clicks it. The rows open a FunPicDetailActivity album or a WebViewActivity article, and
 * the module extra given by open reaches that article's Intent.
 */
package cn.ixtato.app.componenthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.ixtato.app.baselib.en.activity.WebViewActivity;
import cn.ixtato.app.componenthome.R;
import cn.ixtato.app.ipanda.AppRunner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.github.library.BaseRecyclerAdapter;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fun-picture and panda-broadcast lists (/live/funnypicture, /live/pandabroadcast): the server's
 * photoList pages, ten a page, and a row opening its album or article.
 */
@RunWith(RobolectricTestRunner.class)
public class FunPicListTest {

    @Before
    public void setUp() throws Exception {
        AppRunner.server();
    }

    static Activity open(String path) throws Exception {
        // The module extra set here reaches the article Intent checked at the end of the
        // broadcasts test.
        ARouter.getInstance().build(path).withString("module", "test").navigation();
        AppRunner.run(300);
        return AppRunner.start(AppRunner.nextStarted());
    }

    /** Scrolls to the end and lets the list ask for what follows. */
    private static void toEnd(RecyclerView rv) throws Exception {
        // Scrolling to the last item is what makes the list ask for the next page; 1000 ms lets
        // that request answer.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        AppRunner.run(1000);
    }

    private static void tapRow(RecyclerView rv, int position) throws Exception {
        rv.scrollToPosition(position);
        AppRunner.run(600);
        // The row's view holder exists only after the scroll and the 600 ms wait have laid it out.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRunner.run(300);
    }

    @Test
    public void funnyPicturesPageAndARowOpensItsAlbum() throws Exception {
        Activity list = open("/live/funnypicture");
        SuperRecyclerView srv = list.findViewById(R.id.srv_fun_pic);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) srv.getAdapter();
        assertTrue(AppRunner.runUntil(() -> adapter.getData().size() >= 10));
        toEnd(srv.getRecyclerView());
        // The first page has at least ten rows; the second brings the total to 12, so it holds the
        // remaining two.
        assertTrue(AppRunner.runUntil(() -> adapter.getData().size() == 12));
        // the last page ends the paging: scrolling on asks for no page again
        toEnd(srv.getRecyclerView());
        toEnd(srv.getRecyclerView());
        assertEquals(12, adapter.getData().size());
        assertTrue(AppRunner.texts(list).contains("Ice cake birthday"));

        tapRow(srv.getRecyclerView(), 0);
        Activity album = AppRunner.start(AppRunner.nextStarted());
        assertEquals(FunPicDetailActivity.class, album.getClass());
        TextView comments = album.findViewById(R.id.tv_comment_num);
        // A comment count other than "0" shows the album's details have loaded before its pages
        // are counted.
        assertTrue(AppRunner.runUntil(() -> !"0".equals(comments.getText().toString())));
        assertEquals(3, ((ViewPager) album.findViewById(R.id.vp_pic_detail)).getAdapter().getCount());
        assertTrue(AppRunner.texts(album).contains("In the fork of a tree"));
        // "/3" is part of the position text for an album of three photos.
        assertTrue(AppRunner.texts(album).contains("/3"));
    }

    @Test
    public void broadcastsPageAndARowOpensItsArticle() throws Exception {
        Activity list = open("/live/pandabroadcast");
        RecyclerView rv = list.findViewById(R.id.srv_panda_cast);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) rv.getAdapter();
        assertTrue(AppRunner.runUntil(() -> adapter.getData().size() == 10));
        toEnd(rv);
        // Ten rows, then one more on the second page, then nothing, with "No more" shown once
        // paging ends.
        assertTrue(AppRunner.runUntil(() -> adapter.getData().size() == 11));
        toEnd(rv);
        assertEquals(11, adapter.getData().size());
        assertTrue(AppRunner.texts(list).contains("Panda broadcast: spring bamboo shoots"));
        assertTrue(AppRunner.texts(list).contains("No more"));

        tapRow(rv, 1);
        Intent article = AppRunner.nextStarted();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        // Row 1 is the second broadcast, and its Intent carries that article's detailId and the
        // module passed in when the list was opened.
        assertEquals("BROD100002", article.getStringExtra("detailId"));
        assertEquals("test", article.getStringExtra("module"));
    }
}
