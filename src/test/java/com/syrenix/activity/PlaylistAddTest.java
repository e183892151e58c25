/*
 * Adds videos to carol's room playlist, on stub servers set up before each test and handed back
 * after. The first test follows the user's path: rooms tab, edit my room, the room's add button,
 * search, and a tap on the single result row. The second test builds the add-mode
 * SearchResultActivity intent by hand, taps an album row and adds all its episodes from
 * EpisodesActivity. Both tests check the outcome by reading the room's playlist from the API.
 */
package com.syrenix.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.letv.android.young.client.R;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.RoomPlayVideoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import api.RetrofitClient;
import api.SyrenixApi;
import stubserver.StubServers;

import static com.syrenix.activity.RoomTestSupport.backToShared;
import static com.syrenix.activity.RoomTestSupport.login;
import static com.syrenix.activity.RoomTestSupport.ownServer;
import static com.syrenix.activity.RoomTestSupport.roomTab;
import static com.syrenix.activity.RoomTestSupport.waitFor;
import static com.syrenix.activity.SearchTest.page;
import static com.syrenix.activity.SearchTest.rows;
import static com.syrenix.activity.SearchTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add videos to my room's playlist, from the room's add button through the search in add mode. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistAddTest {

    private StubServers servers;

    @Before
    public void serverAndLogin() throws Exception {
        servers = ownServer();
        login("carol", "carol123");   // carol's room is made on first sight, not screening, empty
    }

    @After
    public void stop() throws Exception {
        backToShared(servers);
    }

    @Test
    public void myRoomsAddButtonSearchesAndAddsTheTappedVideo() throws Exception {
        api().getMyRoomInfo().toBlocking().first();   // carol opens her room once, which makes it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = roomTab(main).getView();
        // The edit button is tapped only after the tab's play-end view appears, which means the
        // room info has loaded.
        waitFor(() -> tab.findViewById(R.id.ll_playend_view).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.ll_edit_myroom).performClick();
        RoomActivity room = (RoomActivity) start(main);
        waitFor(() -> room.findViewById(R.id.room_play_list_add).isShown());
        room.findViewById(R.id.room_play_list_add).performClick();

        SearchActivity search = (SearchActivity) start(room);
        EditText edit = (EditText) search.findViewById(R.id.search_keyword);
        // Setting the text and firing IME_ACTION_SEARCH runs the search the way the keyboard's
        // search key does, and the result screen is started from it.
        edit.setText("city");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = (SearchResultActivity) start(search);
        ViewPager pager = (ViewPager) results.findViewById(R.id.category_viewpager);
        waitFor(() -> rows(pager) == 1);
        // The result list has a header, so the row comes from the wrapped adapter. Its all_layout
        // tap adds the video in add mode.
        ListView list = page(pager, 0);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.all_layout).performClick();

        // The room is read from the extra the room screen put on the search intent, so the test
        // needs no fixed id for carol's room.
        String roomId = ((ChatRoomBean) search.getIntent().getSerializableExtra(SearchActivity.ROOM_ID_EXTRA)).id;
        // Compares the list as one string; for example, a single video with submedia 3401 gives
        // "[3401]".
        waitFor(() -> submedias(roomId).equals("[3401]"));
        assertEquals("City Walk", playlist(roomId).get(0).title);
    }

    @Test
    public void anAlbumRowInAddModeOpensItsEpisodesAndAddsTheChosenOnes() throws Exception {
        // This call creates carol's room and also supplies the ChatRoomBean that the intent
        // carries.
        ChatRoomBean room = api().getMyRoomInfo().toBlocking().first().data;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);   // as SearchActivity in add mode
        intent.putExtra("keyword", "blue");
        intent.putExtra(SearchActivity.ADD_PLAY_EXTRA, true);
        intent.putExtra(SearchActivity.ROOM_ID_EXTRA, room);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) results.findViewById(R.id.category_viewpager);
        waitFor(() -> rows(pager) == 1);
        ListView list = page(pager, 0);
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.all_layout).performClick();

        // The album tap starts EpisodesActivity only after some work, so the test waits for an
        // intent to be recorded before taking it.
        waitFor(() -> shadowOf(results).peekNextStartedActivity() != null);
        EpisodesActivity episodes = (EpisodesActivity) start(results);
        ListView episodeList = (ListView) episodes.findViewById(R.id.listview_variety);
        // The episode list also has a header; a non-null wrapped adapter means the episodes are
        // loaded.
        waitFor(() -> episodeList.getAdapter() != null && ((HeaderViewListAdapter) episodeList.getAdapter()).getWrappedAdapter() != null);
        episodes.findViewById(R.id.episodes_add_all).performClick();
        episodes.findViewById(R.id.add_to_play_lists).performClick();

        waitFor(episodes::isFinishing);
        assertEquals("[3005, 3004, 3003, 3002, 3001]", submedias(room.id));   // as listed: newest first
        // Index 3 of [3005, 3004, 3003, 3002, 3001] is 3002, whose title must be "Blue Harbor 2".
        assertEquals("Blue Harbor 2", playlist(room.id).get(3).title);
    }

    private static SyrenixApi api() {
        return RetrofitClient.createService(SyrenixApi.class);
    }

    private static List<RoomPlayVideoBean> playlist(String roomId) {
        return api().getRoomPlaylist(roomId).toBlocking().first().data;
    }

    /**
     * Returns the list's toString; for example, submedias 3005 and 3004 give "[3005, 3004]", so
     * order and content compare as one string.
     */
    private static String submedias(String roomId) {
        List<String> ids = new ArrayList<>();
        for (RoomPlayVideoBean item : playlist(roomId)) ids.add(String.valueOf(item.submedia));
        return ids.toString();
    }
}
