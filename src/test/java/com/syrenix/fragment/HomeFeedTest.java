/*
 * Drives the home feed in MainActivity against a per-test local server whose groups a test can
 * edit before or during the load. Each test builds the activity and waits with until() for the
 * feed adapter to reach an expected count. It then taps views and checks the next started intent
 * or the views' text. step() advances the Robolectric clock in small frames while draining the
 * main looper, and next() and until() are built on it. Servers are swapped in before each test and
 * restored after it, and the API client's base URL is reset each time.
 */
package com.syrenix.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.young.client.R;
import com.syrenix.activity.MainActivity;
import com.syrenix.activity.SearchActivity;
import com.syrenix.activity.SyrenixChannelsActivity;
import com.syrenix.activity.SyrenixTagsActivity;
import com.syrenix.activity.base.SyrenixWebViewActivity;
import com.syrenix.adapter.CardA1PageAdapter;
import com.syrenix.adapter.CardGroupAdapter;
import com.syrenix.adapter.base.LoopPagerAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixCardGroupBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.widget.ptr.SyrenixListViewStateView;
import com.syrenix.widget.viewPager.LoopViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import api.RetrofitClient;
import app.util.Constants;
import app.util.SyrenixUtils;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home feed (tab "choice") against its own stand-in server, so that the test may add groups to it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The server for the current test. Edits to its store's groups list show up in what the feed
     * loads.
     */
    private StubServers servers;

    @Before
    public void startServers() throws Exception {
        servers = StubServers.start().useInApp();
        // The base URL is reset after switching servers so the app's requests go to the server
        // just put in use.
        RetrofitClient.resetBaseUrl();
    }

    @After
    public void stopServers() throws Exception {
        // Stops this test's server and points the app back at the shared one. The base URL is
        // reset again so later tests don't call a closed port.
        servers.stop();
        StubServers.shared().useInApp();
        RetrofitClient.resetBaseUrl();
    }

    @Test
    public void feedShowsGroupsOpensTapsAndRefreshesOnPull() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        CardGroupAdapter adapter = feed(list);
        assertTrue(until(() -> adapter.getCount() == 4));
        // the style-1 group is the header pager, the other four are rows
        LoopViewPager pager = (LoopViewPager) main.findViewById(R.id.card_a1_list_pager);
        // The carousel holds the two cards of the first seeded group, counted by getRealCount
        // rather than by the looping adapter's own count.
        assertEquals(2, ((LoopPagerAdapter) pager.getAdapter()).getRealCount());

        // getView with no convertView inflates a fresh row bound to group 0, whatever the list has
        // laid out.
        View hotShows = adapter.getView(0, null, list);
        assertEquals("Hot shows", text(hotShows, R.id.tv_card_title));
        // A photo tap opens the single-video screen. next() is read after each tap so every launch
        // is checked in order.
        hotShows.findViewById(R.id.card_item1_photo).performClick();
        assertEquals(AlbumPlayActivity.class.getName(), next(main).getComponent().getClassName());
        hotShows.findViewById(R.id.iv_card_needmore).performClick();
        Intent channel = next(main);
        assertEquals(SyrenixChannelsActivity.class.getName(), channel.getComponent().getClassName());
        // The more button on a union group passes the whole group bean, and the test checks its
        // union_id.
        assertEquals("2", ((SyrenixCardGroupBean) channel.getSerializableExtra("card_id")).union_id);
        // Row 1's more button goes to the tags screen instead, with the id 701 as a string extra.
        adapter.getView(1, null, list).findViewById(R.id.iv_card_needmore).performClick();
        Intent tags = next(main);
        assertEquals(SyrenixTagsActivity.class.getName(), tags.getComponent().getClassName());
        assertEquals("701", tags.getStringExtra(Constants.KEY_ID));
        main.findViewById(R.id.iv_choice_search).performClick();
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());

        // pull to refresh shows what the server holds now
        servers.store.groups.get(1).getAsJsonObject().addProperty("title", "Hot today");
        step(2500);   // the first load's refresh header stays up for at least 2 s
        // The store's first row group was renamed after the first load, so only a fresh request
        // can show the new title. The drag below is sent to the ptr view as synthetic touch events
        // that all share timestamp t.
        View ptr = main.findViewById(R.id.ptr_view);
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // Moves from y 40 to 400 in 20-pixel steps, a 380-pixel drag down from the touch at y 20.
        for (int y = 40; y <= 400; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // The count check keeps getView(0) from running on an empty adapter between polls.
        assertTrue(until(() -> adapter.getCount() > 0
                && "Hot today".equals(text(adapter.getView(0, null, list), R.id.tv_card_title))));
    }

    @Test
    public void eachCardTypeReachesItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        CardGroupAdapter adapter = feed(list);
        assertTrue(until(() -> adapter.getCount() == 4));
        // Collects every card. The carousel's cards come from the adapter wrapped inside the
        // looping adapter, and each row group's cards are appended after them.
        List<SyrenixChoiceCardBean> cards = new ArrayList<>(((CardA1PageAdapter) ((LoopPagerAdapter)
                ((LoopViewPager) main.findViewById(R.id.card_a1_list_pager)).getAdapter()).getWrappedAdapter()).cards);
        for (int i = 0; i < adapter.getCount(); i++) cards.addAll(adapter.getItem(i).cards);

        // Type 7 is not in the list. The seeded groups must hold a card of every listed type.
        for (int type : new int[]{1, 2, 3, 4, 5, 6, 8}) {
            SyrenixChoiceCardBean card = null;
            // Keeps the first card of this type in collection order; the null check skips later
            // ones.
            for (SyrenixChoiceCardBean c : cards) if (c.type == type && card == null) card = c;
            // handleCardClick is called directly with the card, without a view tap, and its launch
            // is read with next().
            SyrenixUtils.handleCardClick(main, card, "1");
            Intent intent = next(main);
            String screen = intent.getComponent().getClassName();
            // Each type must open its own screen and pass the card's identifying value in an
            // extra.
            switch (type) {
                case 1:
                case 2:   // the single-video screen, with the card it plays
                    assertEquals(AlbumPlayActivity.class.getName(), screen);
                    assertEquals(card.link, ((SyrenixChoiceCardBean) intent.getSerializableExtra("card")).link);
                    break;
                case 3:
                case 5:
                    assertEquals(AlbumPlayRoomActivity.class.getName(), screen);
                    assertEquals(card.room.id, ((ChatRoomBean) intent.getSerializableExtra("room")).id);
                    break;
                case 4:
                    assertEquals(SyrenixChannelsActivity.class.getName(), screen);
                    assertEquals(card.media, ((SyrenixChoiceCardBean) intent.getSerializableExtra("card_id")).media);
                    break;
                case 6:
                    assertEquals(SyrenixWebViewActivity.class.getName(), screen);
                    // Web cards carry their URL inside a bundle extra named intentData, not as a
                    // top-level extra.
                    assertEquals(card.url, intent.getBundleExtra("intentData").getString(Constants.KEY_URL));
                    break;
                case 8:
                    assertEquals(SyrenixTagsActivity.class.getName(), screen);
                    assertEquals(card.media, intent.getStringExtra(Constants.KEY_ID));
                    break;
            }
        }
    }

    @Test
    public void pagingStopsAtTheLastPage() {
        // 13 groups: page one holds ten (the header and nine rows), page two the last three
        for (int i = 0; i < 8; i++) {
            // Copies of the first row group get the new ids 100 to 107.
            JsonObject copy = servers.store.groups.get(1).getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(100 + i));
            servers.store.groups.add(copy);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        CardGroupAdapter adapter = feed(list);
        // Nine rows after page one, since the header pager takes one of its ten groups.
        assertTrue(until(() -> adapter.getCount() == 9));
        // The footer is the last item of the list's wrapping adapter, after the feed rows.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // A footer click asks for the next page. performClick returns true only when a click
        // listener is set.
        assertTrue(footer.performClick());
        assertTrue(until(() -> adapter.getCount() == 12));
        // the end: the footer says so and asks for nothing more
        assertEquals(main.getString(R.string.xlistview_footer_hint_over), text(footer, R.id.xlistview_footer_hint_textview));
        // Once the last page is in, the footer has no click listener, so performClick returns
        // false.
        assertFalse(footer.performClick());
        // Half a second later the count is still 12, so no further page was fetched.
        step(500);
        assertEquals(12, adapter.getCount());
    }

    @Test
    public void aRecycledRowShowsTheControlsAndCardsOfItsNewGroup() {
        // a plain group (no union, two cards) after the four seeded rows
        JsonObject plain = servers.store.groups.get(1).getAsJsonObject().deepCopy();
        plain.addProperty("id", "100");
        plain.addProperty("title", "Picks");
        // is_union 0 makes this a plain group with no more button.
        plain.addProperty("is_union", 0);
        // Removing index 3 before index 2 drops the last two of four cards without shifting the
        // one still to be removed.
        plain.getAsJsonArray("cards").remove(3);
        plain.getAsJsonArray("cards").remove(2);
        servers.store.groups.add(plain);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        CardGroupAdapter adapter = feed(list);
        // Five rows: the four seeded ones plus Picks.
        assertTrue(until(() -> adapter.getCount() == 5));
        View row = adapter.getView(4, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.iv_card_needmore).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_card_list).getVisibility());

        // scrolled up, the same row is bound to "Hot shows" (a union of four cards)
        adapter.getView(0, row, list);
        // The row was passed back in as convertView, so every control the plain group hid must be
        // made visible again on rebinding.
        assertEquals("Hot shows", text(row, R.id.tv_card_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_card_needmore).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_card_more).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_card_list).getVisibility());
    }

    @Test
    public void aCarouselGroupWithNoCardsLeavesTheFeedUsable() {
        // The carousel group gets an empty cards array, so its pager has nothing to show.
        servers.store.groups.get(0).getAsJsonObject().add("cards", new JsonArray());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(R.id.list);
        CardGroupAdapter adapter = feed(list);
        assertTrue(until(() -> adapter.getCount() == 4));
        View pager = main.findViewById(R.id.card_a1_list_pager);
        long t = SystemClock.uptimeMillis();
        // A tap on the empty pager must not break the feed. After half a second the rows must
        // still bind.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 20, 0));
        step(500);
        assertEquals("Hot shows", text(adapter.getView(0, null, list), R.id.tv_card_title));
    }

    @Test
    public void aFailedRequestShowsTheErrorState() throws Exception {
        // Binding to port 0 picks a free local port, and closing it at once leaves a port that
        // refuses connections.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();   // nothing listens there now
        // Setting the API property and resetting the base URL sends the feed request to that
        // refused port.
        System.setProperty(StubServers.API_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        RetrofitClient.resetBaseUrl();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SyrenixListViewStateView state = (SyrenixListViewStateView) main.findViewById(R.id.state_view);
        // Polls until the state view reports the load error.
        assertTrue(until(() -> state.getState() == SyrenixListViewStateView.STATE_LOAD_ERROR));
        assertEquals(main.getString(R.string.str_server_error), text(state, R.id.tv_stateview_hint));
        assertEquals(View.VISIBLE, state.findViewById(R.id.ll_state_view).getVisibility());
        // When the request fails, no groups reach the adapter.
        assertEquals(0, feed((ListView) main.findViewById(R.id.list)).getCount());
    }

    /**
     * The ListView wraps the feed adapter in a HeaderViewListAdapter for its header and footer,
     * and this unwraps it.
     */
    static CardGroupAdapter feed(ListView list) {
        return (CardGroupAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Reads the text of the TextView with this id under root. It throws if the view is missing or
     * is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Gives queued work 50 ms to post the launch, then pops the next started intent, or null if
     * none was started.
     */
    public static Intent next(android.app.Activity activity) {
        step(50);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Lets the clock run in 10 ms frames (a pull's scroller posts itself until its time is up, so the main looper
     * is never idle while it runs) and gives the app's background requests real time.
     */
    public static void step(int millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each 10 ms frame advances the clock and runs at most 100 ready tasks, so a task that
        // reposts itself can't loop forever. It then sleeps 2 ms of real time so background
        // threads can post their results.
        for (int t = 0; t < millis; t += 10) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            for (int i = 0; i < 100 && !looper.isIdle(); i++) looper.runOneTask();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** Steps the clock until the condition holds, for at most 600 steps of 50 ms. */
    public static boolean until(BooleanSupplier condition) {
        // 600 steps of 50 ms allow 30 seconds of simulated time.
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) return true;
            step(50);
        }
        // One last check after the final step, so a condition met during it still counts.
        return condition.getAsBoolean();
    }
}
