/*
 * Robolectric tests in room 2001 that open the room as bob: sharing, leaving with the back key,
 * and the owner's silence, unsilence and kick. setUp waits until the chat stub lists 50002 as a
 * member of the room, so socket events sent later have someone to reach. The owner's actions are
 * REST requests made with alice's token, after which the tests check bob's dialogs, chat rows and
 * the server's history. RoomChatJobTest.sent is reused to count what the server stored.
 */
package com.syrenix.activity;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.young.client.R;
import com.syrenix.share.ShareDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.UserPrefs;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a room, a viewer leaving, and the owner's silence (1289), unsilence (1539) and kick (1285) arriving by socket. */
@RunWith(RobolectricTestRunner.class)
public class RoomShareLeaveJobTest {

    StubServers servers;
    AlbumPlayRoomActivity room;

    @Before
    public void setUp() throws Exception {
        servers = UserJobs.servers();
        UserJobs.login("bob", "bob123");
        room = RoomPlay.openByLink("2001");
        UserJobs.waitFor(() -> servers.chat.members("2001").contains("50002"));
    }

    @After
    public void tearDown() throws Exception {
        RoomPlay.close();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // Fresco decodes into a bitmap it gives, which only real graphics honour
    public void shareSendsAScreenshotAndOffersTheAppsWhichAreAbsent() throws Exception {
        RoomPlay.tabs(room).getView().findViewById(R.id.iv_room_share).performClick();
        // The dialog is added by a fragment transaction, and its view exists only after that
        // transaction has run.
        UserJobs.waitFor(() -> shareDialog() != null && shareDialog().getView() != null);
        View dialog = shareDialog().getView();
        // The test expects no WeChat app on the device, so this tap gives the not-installed toast.
        dialog.findViewById(R.id.weixin_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(room.getString(R.string.uninstall_wechat), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.qqfriend_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        // the link shared is the server's page for the room, with the screenshot sent
        String url = shareDialog().getArguments().getString("share_url");
        // The REST base is stripped from the address so RoomPlay.request can fetch the page
        // without a token.
        String page = RoomPlay.request(servers, "GET", url.substring(servers.restBase.length()), null, null);
        assertTrue(page.contains("Alice's Cinema"));
        assertTrue(page.contains("screenshot.jpg"));
    }

    @Test
    public void aViewersBackConfirmsAndLeaves() throws Exception {
        // The back key is sent only after the screen's flow is set.
        UserJobs.waitFor(() -> room.getFlow() != null);
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        // The first back shows a confirm dialog and leaves the screen open until yes is clicked.
        assertTrue(RoomPlay.dialogText(room).startsWith("出去浪"));
        assertFalse(room.isFinishing());
        RoomPlay.clickDialog(room, R.id.yes);
        assertTrue(room.isFinishing());
    }

    @Test
    public void silenceUnsilenceAndKickShowTheirDialogsAndTakeEffect() throws Exception {
        // Set before the first socket event arrives.
        UserPrefs.setFirstShowDialog(false);
        String owner = RoomPlay.tokenOf(servers, "alice", "alice123");
        // action=1 silences 50002; the dialog text is awaited because the event comes through the
        // socket.
        RoomPlay.request(servers, "POST", "rooms/2001/chatForbid", owner, "uid=50002&action=1");
        UserJobs.waitFor(() -> RoomPlay.dialogText(room) != null);
        assertTrue(RoomPlay.dialogText(room).contains("禁言"));
        EditText edit = (EditText) RoomPlay.tabs(room).getView().findViewById(R.id.room_chat_input_edit);
        edit.setText("can you hear me");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The sleep and a 100 ms idle let a send, if one happened, reach the list and the server
        // before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(RoomPlay.chatFrom(room, "50002", 0));
        assertEquals(0, RoomChatJobTest.sent(0).size());

        // action=3 lifts the silence, shown as a type 5 row with that text; after it a send must
        // reach the server again.
        RoomPlay.request(servers, "POST", "rooms/2001/chatForbid", owner, "uid=50002&action=3");
        UserJobs.waitFor(() -> RoomPlay.chatFrom(room, "50002", 5) != null && "被解除禁言了".equals(RoomPlay.chatFrom(room, "50002", 5).message));
        edit.setText("back again");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        UserJobs.waitFor(() -> RoomChatJobTest.sent(0).size() == 1);

        // action=2 kicks bob out of the room.
        RoomPlay.request(servers, "POST", "rooms/2001/chatForbid", owner, "uid=50002&action=2");
        UserJobs.waitFor(() -> "你已被房主大大踢出该房间".equals(RoomPlay.dialogText(room)));
        assertFalse(room.isFinishing());
        // The screen stays open under the kick dialog until 5000 ms of main clock have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(room.isFinishing());
    }

    DialogFragment shareDialog() {
        // Idles first so pending fragment transactions have run before the fragment list is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareDialogFragment) return (DialogFragment) f;
        }
        return null;
    }
}
