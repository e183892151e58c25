/*
 * Robolectric tests that drive room 2001's chat panel as bob against the stub servers. Each result
 * is checked in two places: the rows in the screen's chat list (read through RoomPlay.chatFrom)
 * and the room history held by the REST stub (read through history and sent). Server and socket
 * work runs off the main thread, so the tests poll with UserJobs.waitFor and move the main looper
 * by hand. tearDown destroys every room screen opened and closes the shared socket, so the next
 * test starts with none.
 */
package com.syrenix.activity;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.young.client.R;
import com.syrenix.bean.SyrenixChatMsgBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import api.RetrofitClient;
import api.SyrenixApi;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat (text, kaomoji, expression images) and gold coins in a room, through the room's chat panel. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatJobTest {

    /**
     * Kept so the test can send REST requests as another person, as alice does below.
     */
    StubServers servers;
    AlbumPlayRoomActivity room;

    @Before
    public void setUp() throws Exception {
        servers = UserJobs.servers();
        UserJobs.login("bob", "bob123");
        // setUp returns only once the type 1 row from 50002 is in the chat list, so no test acts
        // before the room is joined.
        room = RoomPlay.openByLink("2001");
        // joined: the greeting of the join ack has come back through the socket
        UserJobs.waitFor(() -> RoomPlay.chatFrom(room, "50002", 1) != null);
    }

    @After
    public void tearDown() throws Exception {
        RoomPlay.close();
    }

    @Test
    public void textKaomojiAndImagesGoToTheServerAndComeBackThroughTheSocket() throws Exception {
        View panel = RoomPlay.tabs(room).getView();
        // Opens the emoji area; the kaomoji view and the package radio group used later live in
        // it.
        panel.findViewById(R.id.room_chat_emoji).performClick();
        EditText edit = (EditText) panel.findViewById(R.id.room_chat_input_edit);
        edit.setText("hello ");
        // The caret is moved to the end so the kaomoji goes after "hello ", which is what the next
        // assertion expects.
        edit.setSelection(edit.length());
        RoomPlay.layout(room);
        String text = "hello " + typeKaomoji(panel);
        assertEquals(text, edit.getText().toString());
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Read at once, without waiting: the sent row is expected in the list as soon as the send
        // action returns.
        SyrenixChatMsgBean echo = RoomPlay.chatFrom(room, "50002", 0);
        assertEquals(text, echo.message);
        // The stub must then hold exactly one type 0 message from bob.
        UserJobs.waitFor(() -> sent(0).size() == 1);
        // what others send arrives through the socket into the chat list
        RoomPlay.request(servers, "POST", "rooms/2001/chat/message", RoomPlay.tokenOf(servers, "alice", "alice123"),
                "message=welcome&ext=" + java.net.URLEncoder.encode("{\"type\":0}", "UTF-8"));
        // Alice's message goes to the REST stub only, so its type 0 row from 50001 can reach the
        // list only through the socket.
        UserJobs.waitFor(() -> RoomPlay.chatFrom(room, "50001", 0) != null);
        assertEquals("welcome", RoomPlay.chatFrom(room, "50001", 0).message);

        // an expression image: the first package's first picture
        RadioGroup packages = (RadioGroup) panel.findViewById(R.id.mp_emoji_single_keyborad_index);
        // Both package buttons load asynchronously.
        UserJobs.waitFor(() -> packages.getChildCount() == 2);
        packages.getChildAt(0).performClick();
        ViewPager images = (ViewPager) panel.findViewById(R.id.room_download_image_viewpage);
        UserJobs.waitFor(() -> images.getAdapter() != null);
        // A second layout makes the ViewPager build its first GridView page; without it
        // getChildAt(0) returns null.
        RoomPlay.layout(room);
        GridView page = (GridView) images.getChildAt(0);
        page.performItemClick(null, 0, 0);
        UserJobs.waitFor(() -> sent(4).size() == 1);
        // The type 4 message carries the picture's address rather than text.
        assertTrue(sent(4).get(0).message.startsWith("http"));
        // The earlier text is still the only type 0 message from bob on the server.
        assertEquals(text, sent(0).get(0).message);
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        int before = history().size();
        EditText edit = (EditText) RoomPlay.tabs(room).getView().findViewById(R.id.room_chat_input_edit);
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The sleep lets background work finish, then the idle runs what it posted to the main
        // thread.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(before, history().size());
        // No local echo row may appear either.
        assertEquals(null, RoomPlay.chatFrom(room, "50002", 0));
    }

    @Test
    public void goldTapsWithinASecondGoAsOneMessageWithTheirCount() throws Exception {
        TextView count = (TextView) RoomPlay.tabs(room).getView().findViewById(R.id.room_chat_gold_count);
        // Waits for the balance to load before any tap.
        UserJobs.waitFor(() -> "50".equals(count.getText().toString()));
        View gold = RoomPlay.tabs(room).getView().findViewById(R.id.room_chat_bear_gold);
        // animation frames run only as the test moves the clock (else Robolectric moves it through the coin animation)
        ShadowChoreographer.setPaused(true);
        // Three taps, 400 ms of main clock each, 1200 ms in all; each tap lowers the shown count
        // by one, from 50 to 47.
        for (int i = 0; i < 3; i++) {
            gold.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        Thread.sleep(200);
        assertEquals("47", count.getText().toString());
        // After 1200 ms no type 2 message has reached the server yet.
        assertEquals(0, sent(2).size());
        // 600 ms more is enough for one message carrying all 3 coins to go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        UserJobs.waitFor(() -> sent(2).size() == 1);
        assertEquals(3, sent(2).get(0).coin);
        // The server's balance matches the shown 47.
        assertEquals("47", RetrofitClient.createService(SyrenixApi.class).getMyUserInfo().toBlocking().first().data.coin);
        UserJobs.waitFor(() -> RoomPlay.chatFrom(room, "50002", 2) != null);
    }

    /** Taps the first kaomoji of the panel's first page; returns it. */
    static String typeKaomoji(View panel) {
        TextView first = (TextView) panel.findViewById(R.id.yan_text_one);
        first.performClick();
        return first.getText().toString();
    }

    /**
     * The room's whole history, fetched with a blocking call from getRoom("2001").ext.history.
     */
    static List<SyrenixChatMsgBean> history() {
        return RetrofitClient.createService(SyrenixApi.class).getRoom("2001").toBlocking().first().ext.history;
    }

    /** Bob's messages of the given type that the server holds. */
    static List<SyrenixChatMsgBean> sent(int type) {
        List<SyrenixChatMsgBean> found = new ArrayList<>();
        for (SyrenixChatMsgBean m : history()) {
            // Keeps only rows with the given type and uid "1002".
            if (m.type == type && "1002".equals(m.uid)) found.add(m);
        }
        return found;
    }
}
