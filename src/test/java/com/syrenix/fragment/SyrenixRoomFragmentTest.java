/*
 * Tests the rooms tab of MainActivity against a per-test server set up through RoomTestSupport
 * helpers, which can also log a user in before the activity starts. Each test waits with waitFor
 * until the tab's list holds the expected room ids, read through rooms(). It then taps sorts, rows
 * or buttons and checks the intent launched. For the followed sort's login gate, a helper confirms
 * the dialog and returns the login request, and the tests then hand a result back to MainActivity.
 */
package com.syrenix.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.young.client.R;
import com.syrenix.activity.MainActivity;
import com.syrenix.activity.RoomActivity;
import com.syrenix.activity.UserLoginActivity;
import com.syrenix.bean.ChatRoomBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServers;

import static com.syrenix.activity.RoomTestSupport.backToShared;
import static com.syrenix.activity.RoomTestSupport.login;
import static com.syrenix.activity.RoomTestSupport.ownServer;
import static com.syrenix.activity.RoomTestSupport.roomTab;
import static com.syrenix.activity.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rooms tab (sorts, my room's card, a room tap plays it, create room, the followed sort's login gate). */
@RunWith(RobolectricTestRunner.class)
public class SyrenixRoomFragmentTest {

    private StubServers servers;

    @Before
    public void start() throws Exception {
        // ownServer gives this test its own server, and backToShared in stop undoes it, so the two
        // always run as a pair.
        servers = ownServer();
    }

    @After
    public void stop() throws Exception {
        backToShared(servers);
    }

    @Test
    public void roomsTabListsRoomsAndPlaysTheTappedOne() throws Exception {
        // Logging in before the activity is built makes the tab load as bob.
        login("bob", "bob123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = roomTab(main).getView();
        ListView list = (ListView) tab.findViewById(R.id.list);
        // Waits for two rooms before any tap.
        waitFor(() -> rooms(list).size() == 2);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_room_card).getVisibility());

        // Position 1 counts the list's header, so this taps the first room, 2001.
        list.getAdapter().getView(1, null, list).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumPlayRoomActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2001", ((ChatRoomBean) play.getSerializableExtra("room")).id);
        // The default is true, so the assertion proves the extra is set to false for another
        // user's room.
        assertFalse(play.getBooleanExtra("is_me", true));

        tab.findViewById(R.id.ll_room_card).performClick();   // my live room, as its owner
        play = shadowOf(main).getNextStartedActivity();
        assertEquals("2002", ((ChatRoomBean) play.getSerializableExtra("room")).id);
        // The default is false here, so only an explicit true passes.
        assertTrue(play.getBooleanExtra("is_me", false));
    }

    @Test
    public void sortsAreRecommendedNewAndFollowed() throws Exception {
        login("bob", "bob123");   // bob follows alice only
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = roomTab(main).getView();
        ListView list = (ListView) tab.findViewById(R.id.list);
        waitFor(() -> rooms(list).equals(Arrays.asList("2001", "2002")));   // 3: recommended first
        settle();
        tab.findViewById(R.id.rb_room_new).performClick();
        waitFor(() -> rooms(list).equals(Arrays.asList("2002", "2001")));   // 1: newest first
        settle();
        tab.findViewById(R.id.rb_room_follow).performClick();
        waitFor(() -> rooms(list).equals(Arrays.asList("2001")));           // 4: rooms of those I follow
    }

    /** Lets a load's answer land and the pull-to-refresh settle before the sort changes. */
    private static void settle() throws Exception {
        // The real sleep lets the background response arrive, and idle() then runs what it posted
        // to the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void followedSortLogsInFirstAndThenShows() throws Exception {
        // No login here, so choosing the followed sort must first send the user to log in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = roomTab(main).getView();
        ListView list = (ListView) tab.findViewById(R.id.list);
        waitFor(() -> rooms(list).size() == 2);
        ShadowActivity.IntentForResult login = openLoginFromFollowedSort(main, tab);

        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, login.intent).setup().get();
        ((EditText) screen.findViewById(R.id.user_login_username)).setText("bob");
        ((EditText) screen.findViewById(R.id.user_login_password)).setText("bob123");
        screen.findViewById(R.id.user_login_btn).performClick();
        waitFor(screen::isFinishing);
        // Success finishes the login screen with result code 19, which receiveResult passes back
        // to MainActivity as the answer to its login request.
        assertEquals(19, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(login.intent, 19, null);
        // Only then does the followed list load, showing room 2001 of the user bob follows.
        waitFor(() -> rooms(list).equals(Arrays.asList("2001")));
    }

    @Test
    public void loginLeftWithoutLoggingInKeepsThePreviousSort() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = roomTab(main).getView();
        ListView list = (ListView) tab.findViewById(R.id.list);
        waitFor(() -> rooms(list).size() == 2);
        ShadowActivity.IntentForResult login = openLoginFromFollowedSort(main, tab);

        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class, login.intent).setup().get();
        // Leaving through the back button gives result 18, which is handed back the same way.
        screen.findViewById(R.id.user_top_view_back).performClick();
        assertEquals(18, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(login.intent, 18, null);
        // The sort reverts to recommended and the list keeps its earlier order.
        assertTrue(((RadioButton) tab.findViewById(R.id.rb_room_commond)).isChecked());
        assertEquals(Arrays.asList("2001", "2002"), rooms(list));
    }

    @Test
    public void createRoomOpensTheEditorOfMyNewRoom() throws Exception {
        login("carol", "carol123");   // carol has no room yet
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = roomTab(main).getView();
        waitFor(() -> rooms((ListView) tab.findViewById(R.id.list)).size() == 2);
        // Carol has no room, so the create button opens RoomActivity for a new one.
        tab.findViewById(R.id.iv_create_room).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), intent.getComponent().getClassName());

        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        // Both waits cover asynchronous loads: the play control appears, and the empty playlist
        // shows its empty layout.
        waitFor(() -> room.findViewById(R.id.start_end_play).getVisibility() == View.VISIBLE);
        waitFor(() -> room.findViewById(R.id.lists_emptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, room.findViewById(R.id.room_play_list_add).getVisibility());
    }

    /**
     * Taps the followed sort, finds the CommonDialogFragment among MainActivity's fragments and
     * confirms it. It returns the login launch started for a result, after checking that the
     * followed button stays checked while login is pending.
     */
    private static ShadowActivity.IntentForResult openLoginFromFollowedSort(MainActivity main, View tab) {
        tab.findViewById(R.id.rb_room_follow).performClick();
        // idle() runs the posted work so the dialog is added before the fragments are scanned.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = null;
        // If several dialogs are present, the last one wins. The click below needs at least one.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonDialogFragment) dialog = (DialogFragment) fragment;
        }
        dialog.getDialog().findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(((RadioButton) tab.findViewById(R.id.rb_room_follow)).isChecked());
        return login;
    }

    /**
     * Returns the room ids in adapter order, with header rows left out by unwrapping the
     * HeaderViewListAdapter.
     */
    private static List<String> rooms(ListView list) {
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) ids.add(((ChatRoomBean) rows.getItem(i)).id);
        return ids;
    }
}
