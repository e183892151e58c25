/*
 * Seeds the local store with SyrenixChoiceCardBean and ChatRoomBean records through save(), each
 * with a time stamp. The test then reaches the history screens the way a user would, from
 * MainActivity's profile tab. Lists must follow the time stamps, newest first, and a row tap must
 * start the matching play screen. Edit, choose, delete and confirm must remove only the first row,
 * so a freshly opened screen lists one item.
 */
package com.syrenix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.young.client.R;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.SyrenixPicBean;
import com.syrenix.bean.SyrenixUserBean;
import com.syrenix.db.query.QueryBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.UserPrefs;
import stubserver.StubServers;

/**
 * The profile's rows open the watched cards and the visited rooms from the local store, newest first;
 * a tap plays the item, chosen ones are deleted and stay gone on reload.
 */
@RunWith(RobolectricTestRunner.class)
public class GoneHistoryTest {

    @Before
    public void setUp() throws Exception {
        // Runs logged out, against the shared stub servers.
        StubServers.shared();
        UserPrefs.setLogin(false);
    }

    @Test
    public void watchedCardsNewestFirstPlayAndDelete() {
        // Times 1000 and 2000, so card "102", saved later in time, must list first.
        card("100", "Blue Harbor", 1000);
        card("102", "Star Runner", 2000);
        Activity cards = open(R.id.history_layout, GoneCardsActivity.class);
        ListView list = rows(cards, R.id.listView_cards);
        assertEquals("102", ((SyrenixChoiceCardBean) list.getAdapter().getItem(0)).media);
        assertEquals("100", ((SyrenixChoiceCardBean) list.getAdapter().getItem(1)).media);

        // getChildAt works here only because rows() measured and laid out the list.
        list.getChildAt(0).performClick();
        Intent play = shadowOf(cards).getNextStartedActivity();
        assertEquals(AlbumPlayActivity.class.getName(), play.getComponent().getClassName());

        deleteFirst(cards, R.id.gone_cards_edit, R.id.listView_cards, R.id.gone_cards_delete);
        ListView reloaded = rows(open(R.id.history_layout, GoneCardsActivity.class), R.id.listView_cards);
        assertEquals(1, reloaded.getAdapter().getCount());
        assertEquals("100", ((SyrenixChoiceCardBean) reloaded.getAdapter().getItem(0)).media);
    }

    @Test
    public void visitedRoomsNewestFirstOpenAndDeleteOnlyThem() {
        room("2002", 1000);
        room("2001", 2000);
        // This card shares the id "2001" with a room and has an older time. It must survive the
        // room's deletion, which the stored-card count at the end checks.
        card("2001", "a card whose submedia is a room id", 500);
        Activity rooms = open(R.id.room_layout, GoneRoomsActivity.class);
        ListView list = rows(rooms, R.id.listView_rooms);
        assertEquals("2001", ((ChatRoomBean) list.getAdapter().getItem(0)).id);
        assertEquals("2002", ((ChatRoomBean) list.getAdapter().getItem(1)).id);

        list.getChildAt(0).performClick();
        Intent play = shadowOf(rooms).getNextStartedActivity();
        assertEquals(AlbumPlayRoomActivity.class.getName(), play.getComponent().getClassName());
        // The play screen gets the room as the serializable "room" extra.
        assertEquals("2001", ((ChatRoomBean) play.getSerializableExtra("room")).id);

        deleteFirst(rooms, R.id.gone_rooms_edit, R.id.listView_rooms, R.id.gone_rooms_delete);
        ListView reloaded = rows(open(R.id.room_layout, GoneRoomsActivity.class), R.id.listView_rooms);
        assertEquals(1, reloaded.getAdapter().getCount());
        assertEquals("2002", ((ChatRoomBean) reloaded.getAdapter().getItem(0)).id);
        assertEquals(1, new QueryBuilder().from(SyrenixChoiceCardBean.class).execute().size());
    }

    private static void card(String media, String title, long time) {
        // media and submedia get the same value, and photo gets an empty SyrenixPicBean rather
        // than null.
        SyrenixChoiceCardBean card = new SyrenixChoiceCardBean();
        card.media = media;
        card.submedia = media;
        card.title = title;
        card.time = time;
        card.photo = new SyrenixPicBean();
        card.save();
    }

    private static void room(String id, long time) {
        ChatRoomBean room = new ChatRoomBean();
        room.id = id;
        room.name = "room " + id;
        room.user = new SyrenixUserBean();
        room.status = 1;
        room.time = time;
        room.save();
    }

    /** Main's profile tab, then a tap on the given row; returns the screen it starts. */
    private static Activity open(int row, Class<? extends Activity> screen) {
        // Builds a fresh MainActivity on each call, so every open reads the list from the store
        // again, which the reload checks rely on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tool_profile).performClick();
        // Idling lets the switch to the profile tab finish before the row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView rows(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        // Measuring and laying out in a 480×2000 area makes the ListView create child views, so
        // getChildAt has rows to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Edit, choose the first row, delete, confirm. */
    private static void deleteFirst(Activity activity, int edit, int list, int delete) {
        activity.findViewById(edit).performClick();
        // After the edit tap, this tap marks the row as chosen for deletion.
        rows(activity, list).getChildAt(0).performClick();
        activity.findViewById(delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first fragment in the manager as the confirm dialog. This holds only while the
        // screen has no other support fragment.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.yes).performClick();
        // Idles again so any work queued by the yes tap runs before the caller reopens the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
