/*
 * Exercises the playlist editor opened from bob's room screen, against stub servers that ownServer
 * sets up before each test and backToShared hands back after. Each test opens the editor with
 * three videos listed, then acts through taps, the delete confirmation dialog and raw touch
 * events. It then reads room 2002's playlist straight from the API through videos(), so the checks
 * cover what the server saved, not only what the list shows.
 */
package com.syrenix.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.letv.android.young.client.R;
import com.syrenix.bean.RoomPlayVideoBean;
import com.syrenix.fragment.CommonDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServers;

import static com.syrenix.activity.RoomActivityTest.api;
import static com.syrenix.activity.RoomActivityTest.bobsRoomScreen;
import static com.syrenix.activity.RoomActivityTest.waitForPlaylist;
import static com.syrenix.activity.RoomTestSupport.backToShared;
import static com.syrenix.activity.RoomTestSupport.ownServer;
import static com.syrenix.activity.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My room's playlist editor, opened from the playlist header's edit button (reorder by drag, delete chosen). */
@RunWith(RobolectricTestRunner.class)
public class EditPlayListsActivityTest {

    private StubServers servers;

    @Before
    public void start() throws Exception {
        servers = ownServer();
    }

    @After
    public void stop() throws Exception {
        backToShared(servers);
    }

    @Test
    public void deleteChosenThenDragAndSaveTheOrder() throws Exception {
        EditPlayListsActivity edit = editor(bobsRoomScreen().get());
        ListView list = (ListView) edit.findViewById(R.id.edit_play_list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);   // choose the first video
        delete(edit);
        // Both the adapter count and the child view count must reach two, because the touch events
        // below use getChildAt(0) and getChildAt(1) and need laid-out rows.
        waitFor(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
        assertEquals(Arrays.asList(3202, 3203), videos());

        // Holds row 0 past the long-press timeout (plus 200 ms of slack), moves to row 1's centre,
        // then lifts. This drag swaps the two remaining videos, so the saved order becomes 3203,
        // 3202.
        touch(list, MotionEvent.ACTION_DOWN, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        touch(list, MotionEvent.ACTION_MOVE, 1);
        touch(list, MotionEvent.ACTION_UP, 1);
        // Finish commits the new order; the test waits for the editor to close before reading the
        // server's playlist.
        edit.findViewById(R.id.edit_play_list_finish).performClick();
        waitFor(edit::isFinishing);
        assertEquals(Arrays.asList(3203, 3202), videos());
    }

    @Test
    public void deletingTheLastVideosLeavesTheRoomEmpty() throws Exception {
        ActivityController<RoomActivity> room = bobsRoomScreen();
        EditPlayListsActivity edit = editor(room.get());
        // Pausing the room screen while the editor works makes the later resume() the point where
        // the room shows its state after the deletion.
        room.pause();
        edit.findViewById(R.id.edit_play_list_select_all).performClick();
        delete(edit);
        ListView list = (ListView) edit.findViewById(R.id.edit_play_list_view);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertTrue(videos().isEmpty());
        edit.findViewById(R.id.edit_play_list_finish).performClick();
        assertTrue(edit.isFinishing());

        room.resume();   // back on my room
        waitFor(() -> room.get().findViewById(R.id.lists_emptyLayout).getVisibility() == View.VISIBLE);
        // With no videos left, the start/stop play background must not take taps.
        assertFalse(room.get().findViewById(R.id.start_end_play_bg).isClickable());
    }

    @Test
    public void deleteOnAnEmptyPlaylistDoesNothing() throws Exception {
        RoomActivity room = bobsRoomScreen().get();
        EditPlayListsActivity edit = editor(room);
        edit.findViewById(R.id.edit_play_list_select_all).performClick();
        delete(edit);
        // The first editor empties the playlist. A second editor is then opened from a fresh tap
        // on the room's edit button, so it starts with nothing listed.
        waitFor(() -> videos().isEmpty());

        room.findViewById(R.id.room_play_list_edit).performClick();
        EditPlayListsActivity empty = Robolectric.buildActivity(EditPlayListsActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        waitFor(() -> empty.findViewById(R.id.no_search).getVisibility() == View.VISIBLE);
        empty.findViewById(R.id.edit_play_list_delete).performClick();   // nothing chosen: no dialog, no crash
        assertFalse(empty.isFinishing());
    }

    /** Taps the playlist header's edit button and opens the editor it starts, its three videos shown. */
    private static EditPlayListsActivity editor(RoomActivity room) throws Exception {
        room.findViewById(R.id.room_play_list_edit).performClick();
        EditPlayListsActivity edit = Robolectric.buildActivity(EditPlayListsActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        ListView list = (ListView) edit.findViewById(R.id.edit_play_list_view);
        // getAdapter can be null until the playlist arrives, so it is checked before the count.
        // Three rows match bob's playlist.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getChildCount() == 3);
        return edit;
    }

    /** Taps delete and confirms. */
    private static void delete(EditPlayListsActivity edit) {
        edit.findViewById(R.id.edit_play_list_delete).performClick();
        // Idling runs the queued dialog show, so the fragment is in the manager before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Taps yes on every CommonDialogFragment found. If no dialog was shown, as when nothing is
        // chosen, the loop taps nothing.
        for (Fragment fragment : edit.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonDialogFragment) ((DialogFragment) fragment).getDialog().findViewById(R.id.yes).performClick();
        }
    }

    /**
     * Sends one event of the given action at x 10 and at the vertical centre of the row's child.
     * For example, a child from top 0 to bottom 100 gives y 50. The event is recycled after
     * dispatch.
     */
    private static void touch(ListView list, int action, int row) {
        View child = list.getChildAt(row);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, (child.getTop() + child.getBottom()) / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private static List<Integer> videos() {
        List<Integer> ids = new ArrayList<>();
        // Blocks for the first answer for room 2002 (bob's room) and collects each video's
        // submedia in the order the server lists them.
        for (RoomPlayVideoBean video : api().getRoomPlaylist("2002").toBlocking().first().data) ids.add(video.submedia);
        return ids;
    }
}
