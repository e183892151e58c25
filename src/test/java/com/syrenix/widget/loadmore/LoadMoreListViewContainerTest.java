/*
 * Checks when LoadMoreListViewContainer asks its LoadMoreHandler for another page of a ListView.
 * setUp puts a three-row list in the container, gives it a TextView footer and a handler that only
 * counts calls, and lays it out. Each test reports a page result through finishLoadMore, lays the
 * list out again and checks how many loads were asked for. The order matters: a result has to be
 * reported before the next layout pass can ask for a page.
 */
package com.syrenix.widget.loadmore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreListViewContainerTest {

    private LoadMoreListViewContainer container;
    private ListView list;
    private TextView footer;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LoadMoreListViewContainer(activity);
        list = new ListView(activity);
        container.addView(list);
        // Built in code, the container never gets onFinishInflate from a layout inflater, so the
        // test calls it itself, after the list has been added as its child.
        container.onFinishInflate();
        footer = new TextView(activity);
        container.setLoadMoreView(footer);
        container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loads++;
            }
        });
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        activity.setContentView(container);
        relayout();
    }

    private void relayout() {
        // Requesting layout and running the main looper for 100 ms gives the list a fresh layout
        // pass before the test reads the load count.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void loadsAtTheEndUntilNoMore() {
        // before the first page is finished there is nothing more to load
        assertEquals(0, loads);

        container.finishLoadMore(LoadMoreResultCodes.RESULT_SUCCESS, true);
        relayout();
        // After a successful page that says more is coming, the three short rows all fit on
        // screen. The list is therefore at its end, and exactly one load is asked for.
        assertEquals(1, loads);
        relayout(); // still loading: no second request
        assertEquals(1, loads);

        container.finishLoadMore(LoadMoreResultCodes.RESULT_SUCCESS, false);
        relayout();
        // With hasMore set to false, the next layout pass asks for nothing, so the count stays at
        // 1.
        assertEquals(1, loads);
    }

    @Test
    public void afterAnErrorOnlyTheFooterRetries() {
        container.finishLoadMore(LoadMoreResultCodes.RESULT_SUCCESS, true);
        relayout();
        container.finishLoadMore(LoadMoreResultCodes.RESULT_ERROR_NETWORK, true);
        relayout();
        // After a network error, the layout pass does not ask again, so the count stays at the
        // first load.
        assertEquals(1, loads);

        footer.performClick();
        // Clicking the footer is the retry path, and it gives the second load.
        assertEquals(2, loads);
    }
}
