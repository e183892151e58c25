/*
 * Drives the room screen end to end under Robolectric against the stub servers. A room link opens
 * AlbumPlayRoomActivity, which must join the room's chat on the socket, get its greeting back,
 * play the current video, fill the controller labels and watcher list, and save the room locally.
 * Other tests cover an ended room for its owner and for a visitor, and rejoining after the socket
 * is closed. They also cover full screen with its layout and volume swipe, and the stream button
 * with no network. setUp logs in as bob before each test and tearDown calls RoomPlay.close after
 * each one. fullScreenWithController and rotate hold the steps the orientation tests share.
 */
package com.syrenix.activity;

import android.content.Intent;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;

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
 * A room link opens the room screen; it joins the room's chat over the socket, shows what arrives there,
 * syncs the playlist and plays the current video, refreshes, and keeps the room in the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomWatchJobTest {

    /**
     * Taken from UserJobs in setUp; the tests read the chat server's member lists from it and send
     * it requests.
     */
    StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = UserJobs.servers();
        // Every test below starts as bob, and after opening a room the tests wait for the member
        // id 50002 to appear in its chat.
        UserJobs.login("bob", "bob123");
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passed or failed, so whatever RoomPlay.close tears
        // down does not carry into the next test.
        RoomPlay.close();
    }

    @Test
    public void roomLinkOpensTheRoomWhichJoinsItsChatAndPlays() throws Exception {
        // Each wait below polls for one outcome, so a slow step fails at its own wait rather than
        // at a later assert.
        AlbumPlayRoomActivity room = RoomPlay.openByLink("2001");
        UserJobs.waitFor(() -> servers.chat.members("2001").contains("50002"));
        // The join must leave a non-empty vtkey in UserPrefs.
        UserJobs.waitFor(() -> !android.text.TextUtils.isEmpty(UserPrefs.getVtkey()));
        // the join ack's greeting goes to the server and comes back through the socket into the chat list
        UserJobs.waitFor(() -> RoomPlay.chatFrom(room, "50002", 1) != null);
        UserJobs.waitFor(() -> room.getFlow() != null && room.getFlow().getPlayingVideo() != null);
        // The video playing must be the one with vid 3001.
        assertEquals(3001, room.getFlow().getPlayingVideo().getVid());
        // the controller's labels: the position and the length (1500 s) as mm:ss
        UserJobs.waitFor(() -> "25:00".equals(((TextView) room.findViewById(R.id.letv_fragment_half_controller_end_time)).getText().toString()));
        // The position moves while the video plays, so only its two-digit mm:ss shape is checked.
        assertTrue(((TextView) room.findViewById(R.id.letv_fragment_half_controller_start_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        // the first refresh: the heartbeat's user count and the watcher list
        UserJobs.waitFor(() -> ((TextView) room.findViewById(R.id.room_chat_view_count)).getText().length() > 0);
        // The watcher strip must end up with exactly five child views.
        UserJobs.waitFor(() -> ((ViewGroup) room.findViewById(R.id.ll_watch_user)).getChildCount() == 5);
        // The query reads back the saved ChatRoomBean rows, and the room just opened must be the
        // first of them.
        List<ChatRoomBean> visited = new QueryBuilder().from(ChatRoomBean.class).execute();
        assertEquals("2001", visited.get(0).id);
    }

    @Test
    public void anEndedRoomSendsItsOwnerToTheRoomPageAndShowsOthersItHasEnded() throws Exception {
        // Room 2002 is marked as ended on the server, using bob's token from setUp, before any
        // screen opens.
        RoomPlay.request(servers, "PUT", "rooms/2002/status", UserPrefs.getToken(), "status=0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The room bean comes straight from getRoom, so the screen is handed the ended status.
        com.letv.android.client.LetvSDK.getInstance().playRoom(main, new com.letv.core.bean.IVideo(),
                api.RetrofitClient.createService(api.SyrenixApi.class).getRoom("2002").toBlocking().first().data, true, false);
        // playRoom only starts an intent; RoomPlay.build turns that intent into the room screen
        // under test.
        AlbumPlayRoomActivity own = RoomPlay.build(shadowOf(main).getNextStartedActivity());
        UserJobs.waitFor(own::isFinishing);
        // For the owner, the screen finishes and starts RoomActivity.
        assertEquals(RoomActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());

        // Logging in as alice means the same ended room is now entered by someone other than bob.
        UserJobs.login("alice", "alice123");
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        other.enterRoom("2002");
        // A one-element array lets the lambda keep the intent it finds, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // peek does not consume the intent, so it is read again each round until one appears.
        UserJobs.waitFor(() -> (next[0] = shadowOf(other).peekNextStartedActivity()) != null);
        AlbumPlayRoomActivity visit = RoomPlay.build(next[0]);
        UserJobs.waitFor(() -> RoomPlay.dialogText(visit) != null);
        assertTrue(RoomPlay.dialogText(visit).startsWith("放映已结束"));
        // A visitor gets the ended-room dialog, and the screen stays open while it shows.
        assertFalse(visit.isFinishing());
        // 5 s later the screen closes (the first time through the app's exit prompt)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Either the screen has finished, or the dialog now holds the exit prompt's text; both
        // count as the screen closing.
        UserJobs.waitFor(() -> visit.isFinishing() || RoomPlay.dialogText(visit).startsWith("出去浪"));
    }

    @Test
    public void aLostSocketIsReconnectedOnTheNextHeartbeat() throws Exception {
        AlbumPlayRoomActivity room = RoomPlay.openByLink("2001");
        UserJobs.waitFor(() -> servers.chat.members("2001").contains("50002"));
        // The current socket is kept before it is closed, so the reconnect can be told apart by
        // object identity.
        Socket lost = SharedSocket.socket;
        lost.close();
        // Waiting until the server has dropped the member makes the rejoin below a fresh join.
        UserJobs.waitFor(() -> !servers.chat.members("2001").contains("50002"));

        // the 30 s timer's tick (its Handler), without waiting the 30 s
        java.lang.reflect.Field tick = RoomPlay.tabs(room).getClass().getDeclaredField("mHandler");
        // mHandler is private, so reflection reaches it, and sendEmptyMessage(0) posts the tick's
        // message at once.
        tick.setAccessible(true);
        ((android.os.Handler) tick.get(RoomPlay.tabs(room))).sendEmptyMessage(0);
        RoomPlay.startSocketService();
        UserJobs.waitFor(() -> servers.chat.members("2001").contains("50002"));
        // assertNotSame requires a new Socket object, not just a member entry that is present
        // again.
        assertNotSame(lost, SharedSocket.socket);
    }

    @Test
    public void fullScreenAndBackAndAVolumeSwipe() throws Exception {
        AlbumPlayRoomActivity room = fullScreenWithController();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation() & ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // In full screen, the half controller's back button is hidden.
        assertEquals(View.INVISIBLE, room.findViewById(R.id.player_half_controller_back).getVisibility());

        // the chat and its input keep clear of both of the controller's bars
        View gesture = room.findViewById(R.id.play_gestrue);
        View root = room.getWindow().getDecorView();
        // The decor view is measured and laid out at its own size, so the getGlobalVisibleRect
        // calls below see the full-screen positions.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Rect chat = new Rect(), top = new Rect(), bottom = new Rect();
        assertTrue(room.findViewById(R.id.full_chat_view).getGlobalVisibleRect(chat));
        assertTrue(room.findViewById(R.id.full_controller_top_frame).getGlobalVisibleRect(top));
        assertTrue(room.findViewById(R.id.full_controller_bottom_frame).getGlobalVisibleRect(bottom));
        // Rect.intersects uses strict comparisons, so a chat box that only touches a bar's edge
        // still passes.
        assertFalse(Rect.intersects(chat, top) || Rect.intersects(chat, bottom));

        // a swipe up on the right half of the picture turns the volume up
        RoomPlay.layout(room);
        AudioManager audio = (AudioManager) room.getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // 0.8 of the width puts the touch in the right half. Starting at 0.8 of the height leaves
        // room to move up: at a height of 1000 the touch starts at y 800 and moves by 120 per
        // step, down to 200.
        float x = gesture.getWidth() * 0.8f, y = gesture.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        gesture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            gesture.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * gesture.getHeight() * 0.12f, 0));
        }
        // The up event lands where the fifth move did, 0.6 of the height above the start (5 ×
        // 0.12).
        gesture.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - gesture.getHeight() * 0.6f, 0));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > before);

        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back in full screen asks for portrait instead of leaving the screen.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        // rotate then delivers the portrait configuration, after which the back button shows again
        // and the screen is still open.
        rotate(room, "+port", Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, room.findViewById(R.id.player_half_controller_back).getVisibility());
        assertFalse(room.isFinishing());
    }

    @Test
    public void theStreamButtonOfflineKeepsTheFullScreenBars() throws Exception {
        AlbumPlayRoomActivity room = fullScreenWithController();
        // without a network the stream button only says so; the bars stay
        shadowOf((ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        room.findViewById(R.id.full_controller_hd).performClick();
        // Both full-screen bars must still be visible after the click.
        assertEquals(View.VISIBLE, room.findViewById(R.id.full_controller_top_frame).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.full_controller_bottom_frame).getVisibility());
    }

    /** Opens Alice's room by its link, turns it to full screen and calls up the controller by a tap. */
    private static AlbumPlayRoomActivity fullScreenWithController() throws Exception {
        AlbumPlayRoomActivity room = RoomPlay.openByLink("2001");
        UserJobs.waitFor(() -> room.getFlow() != null);
        room.findViewById(R.id.player_half_controller_full).performClick();
        // Clicking full only asks for landscape; rotate delivers the landscape configuration the
        // way the system would.
        rotate(room, "+land", Configuration.ORIENTATION_LANDSCAPE);
        View gesture = room.findViewById(R.id.play_gestrue);
        long tap = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap rather than a swipe.
        gesture.dispatchTouchEvent(MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, 300, 150, 0));
        gesture.dispatchTouchEvent(MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, 300, 150, 0));
        // Runs main-looper tasks one at a time, up to 100, and stops as soon as the full
        // controller is visible, instead of idling past that moment.
        for (int i = 0; i < 100 && room.findViewById(R.id.player_full_controller_contain).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return room;
    }

    /** What the system does when the screen turns: the new configuration goes to the activity (it handles orientation). */
    static void rotate(AlbumPlayRoomActivity room, String qualifiers, int orientation) {
        // setQualifiers changes the resources' configuration, and the copy below starts from it.
        RuntimeEnvironment.setQualifiers(qualifiers);
        Configuration config = new Configuration(room.getResources().getConfiguration());
        config.orientation = orientation;
        // The change goes to the last entry of RoomPlay.opened.
        RoomPlay.opened.get(RoomPlay.opened.size() - 1).configurationChange(config);
        // Runs whatever the configuration change posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
