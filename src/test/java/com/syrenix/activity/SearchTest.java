/*
 * Checks search under Robolectric against the shared stub server. The home feed's search icon
 * opens SearchActivity, typing shows suggestions, and the search action saves the keyword and
 * opens SearchResultActivity, where a result row starts AlbumPlayActivity. Other tests cover the
 * history grid's limit, order, tap and clearing, a box emptied before suggestions arrive, and a
 * blank keyword. The helpers at the end move between screens by building the next started intent,
 * read the result pager's lists, and poll the main looper with real sleeps, because requests
 * answer on other threads.
 */
package com.syrenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.young.client.R;
import com.syrenix.adapter.SearchPagerAdapter;
import com.syrenix.bean.SearchRecordBean;
import com.syrenix.db.query.QueryBuilder;
import com.syrenix.fragment.SyrenixChoiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import api.RetrofitClient;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search with suggestions and history, from the home feed's search icon. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void startServers() throws Exception {
        StubServers.shared();
        // Undoes any base URL that an earlier test pointed RetrofitClient at.
        RetrofitClient.resetBaseUrl();
    }

    @Test
    public void searchFromHomeShowsSuggestionsThenResultsThatPlay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Main's first fragment must be the choice fragment, whose view holds the search icon.
        Fragment choice = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(choice instanceof SyrenixChoiceFragment);
        choice.getView().findViewById(R.id.iv_choice_search).performClick();
        // start idles the looper, then builds whichever activity the click started.
        SearchActivity search = (SearchActivity) start(main);

        final EditText edit = (EditText) search.findViewById(R.id.search_keyword);
        final ListView suggestions = (ListView) search.findViewById(R.id.listView_searches);
        edit.setText("harbor");
        // For "harbor", the suggestion list must be visible and hold two entries.
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter() != null
                && suggestions.getAdapter().getCount() == 2);

        // IME_ACTION_SEARCH plays the keyboard's search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = (SearchResultActivity) start(search);
        // The first saved SearchRecordBean must carry the keyword just searched.
        assertEquals("harbor", ((SearchRecordBean) new QueryBuilder().from(SearchRecordBean.class).execute().get(0)).keyword);

        final ViewPager pager = (ViewPager) results.findViewById(R.id.category_viewpager);
        // The pager must be visible with two rows on page 0.
        waitFor(() -> pager.getVisibility() == View.VISIBLE && rows(pager) == 2);
        pager.setCurrentItem(1);   // the first channel's tab (TV series) searches that channel only
        // The channel page holds a single row.
        waitFor(() -> rows(pager, 1) == 1);
        ListView list = page(pager, 1);
        // The list's adapter wraps the result adapter in a HeaderViewListAdapter, so row 0 is
        // built from the wrapped adapter and no header is counted.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("Blue Harbor", ((TextView) row.findViewById(R.id.search_result_list_title)).getText().toString());
        row.findViewById(R.id.all_layout).performClick();
        Intent play = shadowOf(results).getNextStartedActivity();
        assertEquals("com.letv.android.client.activity.AlbumPlayActivity", play.getComponent().getClassName());
    }

    @Test
    public void historyShowsTheTenNewestOnceEachAndClears() throws Exception {
        // Twelve records, k1 to k12, with time equal to their number, so k12 is the newest.
        for (int i = 1; i <= 12; i++) {
            SearchRecordBean record = new SearchRecordBean();
            record.keyword = "k" + i;
            record.time = i;
            record.save();
        }
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = controller.get();
        EditText edit = (EditText) search.findViewById(R.id.search_keyword);
        edit.setText("k3");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The activity is paused and resumed before the history grid is read.
        controller.pause().resume();

        GridView grid = (GridView) search.findViewById(R.id.search_record_gridview);
        // k3 searched again moves to the front. After it come k12, k11 and so on down to k4, with
        // k3 not repeated: ten entries, so k2 and k1 drop off.
        assertEquals(10, grid.getAdapter().getCount());
        assertEquals("k3", grid.getAdapter().getItem(0));
        assertEquals("k12", grid.getAdapter().getItem(1));
        assertEquals("k4", grid.getAdapter().getItem(9));

        // Earlier starts are cleared, so the intent read next comes from the grid tap; position 1
        // holds k12.
        shadowOf(search).clearNextStartedActivities();
        grid.performItemClick(grid, 1, 1);
        assertEquals("k12", shadowOf(search).getNextStartedActivity().getStringExtra(SearchResultActivity.EXTRA_KEYWORD));

        search.findViewById(R.id.search_record_delete).performClick();
        idle();
        // The first fragment is taken to be the confirm dialog that delete opened.
        DialogFragment dialog = (DialogFragment) search.getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.yes).performClick();
        idle();
        // Confirming empties the stored history and shows the no-record view.
        assertTrue(new QueryBuilder().from(SearchRecordBean.class).execute().isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_search_record).getVisibility());
    }

    @Test
    public void clearingTheBoxBeforeTheSuggestionsArriveKeepsThemHidden() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.search_keyword);
        ListView suggestions = (ListView) search.findViewById(R.id.listView_searches);
        edit.setText("harbor");
        edit.setText("");   // the box is emptied before the reply for "harbor" is handled
        // Twenty rounds of a 50 ms sleep plus looper idling, about a second, give the "harbor"
        // reply time to arrive and be handled before the check.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.GONE, suggestions.getVisibility());
    }

    @Test
    public void emptyKeywordIsNotSearched() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.search_keyword);
        // Only spaces: the search must not start, must show a toast, and must save no record.
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(new QueryBuilder().from(SearchRecordBean.class).execute().isEmpty());
    }

    /** The result list of one tab's page. */
    static ListView page(ViewPager pager, int position) {
        // searchViews holds one view per tab, and the list inside it has the id
        // viewpager_listview.
        return (ListView) ((SearchPagerAdapter) pager.getAdapter()).searchViews.get(position).findViewById(R.id.viewpager_listview);
    }

    static int rows(ViewPager pager) {
        return rows(pager, 0);
    }

    static int rows(ViewPager pager, int position) {
        // Returns 0 while the pager has no adapter, the list has no header-wrapping adapter yet,
        // or the wrapped adapter is null, so waitFor can poll before results load instead of
        // throwing.
        if (pager.getAdapter() == null) return 0;
        ListView list = page(pager, position);
        if (!(list.getAdapter() instanceof HeaderViewListAdapter)) return 0;
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return adapter.getWrappedAdapter() == null ? 0 : adapter.getWrappedAdapter().getCount();
    }

    static Activity start(Activity from) throws Exception {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static void idle() {
        // Moves main-looper time on by 50 ms, running whatever comes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 tries of a 50 ms sleep plus 50 ms of looper time, about 5 s of real time; the
        // final assertTrue reports the last state.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.call());
    }
}
