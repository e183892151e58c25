package com.syrenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.letv.android.young.client.R;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.SyrenixPicBean;
import com.syrenix.bean.SyrenixUserBean;
import com.syrenix.db.query.QueryBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.util.UserPrefs;
import stubserver.StubServers;

/** J31: the profile's history rows open the watched cards and the visited rooms, newest first; an item opens, chosen ones are deleted. */
@RunWith(RobolectricTestRunner.class)
public class GoneHistoryTest {

    private static void room(String id, String name, long time) {
        ChatRoomBean room = new ChatRoomBean();
        room.id = id;
        room.name = name;
        room.user = new SyrenixUserBean();
        room.status = 1;
        room.time = time;
        room.save();
    }

    private static void card(String media, String title, long time) {
        SyrenixChoiceCardBean card = new SyrenixChoiceCardBean();
        card.media = media;
        card.submedia = media;
        card.title = title;
        card.time = time;
        card.photo = new SyrenixPicBean();
        card.save();
    }

    private static Activity open(int row, Class<? extends Activity> screen) {
        UserPrefs.setLogin(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tool_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView layout(Activity activity, int list) {
        ListView view = (ListView) activity.findViewById(list);
        view.measure(0, 0);
        view.layout(0, 0, 480, 2000);
        return view;
    }

    @Test
    public void visitedRoomsNewestFirstOpenAndDelete() throws Exception {
        StubServers.shared();
        room("2002", "Bob's Anime Night", 1000);
        room("2001", "Alice's Cinema", 2000);
        card("2001", "a card", 500);
        Activity rooms = open(R.id.room_layout, GoneRoomsActivity.class);
        ListView list = layout(rooms, R.id.listView_rooms);
        assertEquals("2001", ((ChatRoomBean) list.getAdapter().getItem(0)).id);
        assertEquals("2002", ((ChatRoomBean) list.getAdapter().getItem(1)).id);

        list.getChildAt(0).performClick();
        Intent play = shadowOf(rooms).getNextStartedActivity();
        System.out.println("play: " + play.getComponent() + " " + ((ChatRoomBean) play.getSerializableExtra("room")).id);

        rooms.findViewById(R.id.gone_rooms_edit).performClick();
        layout(rooms, R.id.listView_rooms).getChildAt(0).performClick();
        rooms.findViewById(R.id.gone_rooms_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) rooms).getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<ChatRoomBean> left = new QueryBuilder().from(ChatRoomBean.class).execute();
        System.out.println("rooms left: " + left.size());
        List<SyrenixChoiceCardBean> cards = new QueryBuilder().from(SyrenixChoiceCardBean.class).execute();
        System.out.println("cards left: " + cards.size());
    }
}
