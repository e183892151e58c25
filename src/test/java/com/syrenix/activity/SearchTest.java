package com.syrenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.letv.android.young.client.R;
import com.syrenix.bean.SearchRecordBean;
import com.syrenix.db.query.QueryBuilder;
import com.syrenix.fragment.SyrenixChoiceFragment;
import com.syrenix.ledimview.ViewPagerSearchListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

/** J18: search with suggestions and history, from the home feed's search icon. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.shared();
        RetrofitClient.resetBaseUrl();
    }

    @Test
    public void searchFromHomeShowsSuggestionsThenResultsThatPlay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Fragment choice = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(choice instanceof SyrenixChoiceFragment);
        choice.getView().findViewById(R.id.iv_choice_search).performClick();
        SearchActivity search = (SearchActivity) start(main);

        final EditText edit = (EditText) search.findViewById(R.id.search_keyword);
        final ListView suggestions = (ListView) search.findViewById(R.id.listView_searches);
        edit.setText("harbor");
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter() != null
                && suggestions.getAdapter().getCount() == 2);

        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = (SearchResultActivity) start(search);
        assertEquals("harbor", ((SearchRecordBean) new QueryBuilder().from(SearchRecordBean.class).execute().get(0)).keyword);

        final ViewPager pager = (ViewPager) results.findViewById(R.id.category_viewpager);
        for (int i = 0; i < 40; i++) { Thread.sleep(50); idle(); }
        System.out.println("DBG vis=" + pager.getVisibility() + " children=" + pager.getChildCount() + " adapter=" + pager.getAdapter()
            + " nosearch=" + results.findViewById(R.id.no_search).getVisibility() + " nodata=" + results.findViewById(R.id.no_data).getVisibility()
            + " nonet=" + results.findViewById(R.id.no_network).getVisibility());
        for (int c = 0; c < pager.getChildCount(); c++) { ListView l = (ListView) pager.getChildAt(c).findViewById(R.id.viewpager_listview); System.out.println("DBG child " + c + " " + pager.getChildAt(c) + " " + l.getAdapter() + " " + (l.getAdapter()==null?-1:l.getAdapter().getCount())); }
        waitFor(() -> pager.getVisibility() == View.VISIBLE && rows(pager) == 2);
        ListView list = (ListView) ((ViewPagerSearchListView) pager.getChildAt(0)).findViewById(R.id.viewpager_listview);
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.all_layout).performClick();
        Intent play = shadowOf(results).getNextStartedActivity();
        assertEquals("com.letv.android.client.activity.AlbumPlayRoomActivity", play.getComponent().getClassName());
    }

    @Test
    public void emptyKeywordIsNotSearched() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.search_keyword);
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertTrue(new QueryBuilder().from(SearchRecordBean.class).execute().isEmpty());
    }

    static int rows(ViewPager pager) {
        if (pager.getChildCount() == 0) return 0;
        ListView list = (ListView) pager.getChildAt(0).findViewById(R.id.viewpager_listview);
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.call());
    }
}
