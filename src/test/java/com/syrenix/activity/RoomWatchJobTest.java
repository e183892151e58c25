package com.syrenix.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.young.client.R;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.db.query.QueryBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;
import java.time.Duration;
import java.util.List;

import app.socket.SharedSocket;
import app.util.UserPrefs;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2, J8: a room link opens the room screen; it joins the room's chat over the socket, shows what arrives there,
 * syncs the playlist and plays the current video, refreshes, and keeps the room in the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomWatchJobTest {

    StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = UserJobs.servers();
        UserJobs.login("bob", "bob123");
    }

    @After
    public void tearDown() throws Exception {
        RoomPlay.closeSocket();
    }

    @Test
    public void roomLinkOpensTheRoomWhichJoinsItsChatAndPlays() throws Exception {
        AlbumPlayRoomActivity room = RoomPlay.openByLink("2001");
        UserJobs.waitFor(() -> servers.chat.members("2001").contains("50002"));
        UserJobs.waitFor(() -> !android.text.TextUtils.isEmpty(UserPrefs.getVtkey()));
        // the join ack's greeting goes to the server and comes back through the socket into the chat list
        UserJobs.waitFor(() -> RoomPlay.chatFrom(room, "50002", 1) != null);
        UserJobs.waitFor(() -> room.getFlow() != null && room.getFlow().getPlayingVideo() != null);
        assertEquals(3001, room.getFlow().getPlayingVideo().getVid());
        // the first refresh: the heartbeat's user count and the watcher list
        UserJobs.waitFor(() -> ((TextView) room.findViewById(R.id.room_chat_view_count)).getText().length() > 0);
        UserJobs.waitFor(() -> ((ViewGroup) room.findViewById(R.id.ll_watch_user)).getChildCount() == 5);
        List<ChatRoomBean> visited = new QueryBuilder().from(ChatRoomBean.class).execute();
        assertEquals("2001", visited.get(0).id);
    }

    @Test
    public void anEndedRoomSendsItsOwnerToTheRoomPageAndShowsOthersItHasEnded() throws Exception {
        RoomPlay.request(servers, "PUT", "rooms/2002/status", UserPrefs.getToken(), "status=0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.letv.android.client.LetvSDK.getInstance().playRoom(main, new com.letv.core.bean.IVideo(),
                api.RetrofitClient.createService(api.SyrenixApi.class).getRoom("2002").toBlocking().first().data, true, false);
        AlbumPlayRoomActivity own = Robolectric.buildActivity(AlbumPlayRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        UserJobs.waitFor(own::isFinishing);
        assertEquals(RoomActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());

        UserJobs.login("alice", "alice123");
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        other.enterRoom("2002");
        Intent[] next = new Intent[1];
        UserJobs.waitFor(() -> (next[0] = shadowOf(other).peekNextStartedActivity()) != null);
        AlbumPlayRoomActivity visit = Robolectric.buildActivity(AlbumPlayRoomActivity.class, next[0]).setup().get();
        UserJobs.waitFor(() -> RoomPlay.dialogText(visit) != null);
        assertTrue(RoomPlay.dialogText(visit).startsWith("放映已结束"));
        assertFalse(visit.isFinishing());
    }

    @Test
    public void aLostSocketIsReconnectedOnTheNextHeartbeat() throws Exception {
        AlbumPlayRoomActivity room = RoomPlay.openByLink("2001");
        UserJobs.waitFor(() -> servers.chat.members("2001").contains("50002"));
        Socket lost = SharedSocket.socket;
        lost.close();
        UserJobs.waitFor(() -> !servers.chat.members("2001").contains("50002"));

        // the 30 s timer's tick (its Handler), without waiting the 30 s
        java.lang.reflect.Field tick = RoomPlay.tabs(room).getClass().getDeclaredField("mHandler");
        tick.setAccessible(true);
        ((android.os.Handler) tick.get(RoomPlay.tabs(room))).sendEmptyMessage(0);
        RoomPlay.startSocketService();
        UserJobs.waitFor(() -> servers.chat.members("2001").contains("50002"));
        assertNotSame(lost, SharedSocket.socket);
    }
}
