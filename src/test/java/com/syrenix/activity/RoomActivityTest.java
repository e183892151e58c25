package com.syrenix.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.young.client.R;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.fragment.SyrenixRoomFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import api.RetrofitClient;
import api.SyrenixApi;
import stubserver.StubServers;

import static com.syrenix.activity.RoomTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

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
    public void myEndedRoomStartsItsShow() throws Exception {
        login("bob", "bob123");
        RetrofitClient.createService(SyrenixApi.class).updateRoomStatus("2002", "0").toBlocking().first();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final SyrenixRoomFragment tab = roomTab(main);
        waitFor(() -> tab.getView().findViewById(R.id.ll_playend_view).getVisibility() == View.VISIBLE);
        tab.getView().findViewById(R.id.ll_edit_myroom).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        final RoomActivity room = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        final ListView list = (ListView) room.findViewById(R.id.listview_room_playlist);
        waitFor(() -> list.getAdapter().getCount() > 3);
        System.out.println("count " + list.getAdapter().getCount() + " title " + ((TextView) room.findViewById(R.id.room_name)).getText());
        room.findViewById(R.id.start_end_play_bg).performClick();
        waitFor(() -> room.isFinishing());
        Intent play = shadowOf(room).getNextStartedActivity();
        System.out.println("play " + play.getComponent() + " " + play.getBooleanExtra("is_me", false) + play.getBooleanExtra("is_from_edit_screenroom", false));
        System.out.println("status " + RetrofitClient.createService(SyrenixApi.class).getRoom("2002").toBlocking().first().data.status);
    }
}
