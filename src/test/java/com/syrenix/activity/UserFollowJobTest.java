/*
 * Robolectric tests of following, against the stub servers: the first fills my follow list past
 * one page and toggles a row's follow button, and the second takes a room owner, then a visitor,
 * through a member's card and page. Each check reads the server's state back through blocking
 * SyrenixApi calls, next to what the screen shows. UserJobs supplies the servers, logins and
 * waits, and RoomPlay drives the room. tearDown closes the room after each test.
 */
package com.syrenix.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.young.client.R;
import com.syrenix.adapter.FanListAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.FanDataBean;
import com.syrenix.bean.SyrenixUserBean;
import com.syrenix.fragment.SyrenixUserFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.time.Duration;

import api.RetrofitClient;
import api.SyrenixApi;
import app.util.UserPrefs;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Follows and fans, and a member's card in a room and their page. */
@RunWith(RobolectricTestRunner.class)
public class UserFollowJobTest {

    /**
     * A fresh SyrenixApi each call; tests call it blocking with toBlocking().first() to read
     * server state.
     */
    private static SyrenixApi api() {
        return RetrofitClient.createService(SyrenixApi.class);
    }

    @Test
    public void myFollowsComeInPagesAndTheRowButtonUnfollowsAndFollows() throws Exception {
        UserJobs.servers();
        // Eleven accounts are one more than the ten rows of the first page, so the list must load
        // a second page.
        String[] others = new String[11];
        for (int i = 0; i < others.length; i++) others[i] = UserJobs.signIn(UserJobs.newAccount());
        String me = UserJobs.newAccount();
        // signIn stores each session in UserPrefs, so signing in as me last makes the follows that
        // follow come from me.
        UserJobs.signIn(me);
        for (String other : others) assertTrue(api().follow(other).toBlocking().first().success);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tool_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The profile's follow count must reach "11" before the list is opened, so all the follows
        // have arrived.
        UserJobs.waitFor(() -> "11".contentEquals(((TextView) main.findViewById(R.id.tv_focus_count)).getText()));
        main.findViewById(R.id.ll_focus_layout).performClick();
        SyrenixFollowUsersActivity follows = UserJobs.next(main, SyrenixFollowUsersActivity.class);
        ListView list = (ListView) follows.findViewById(R.id.list);
        // The ListView wraps its adapter in a HeaderViewListAdapter, so the fan adapter is
        // unwrapped to count real rows.
        FanListAdapter adapter = (FanListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        UserJobs.waitFor(() -> adapter.getCount() == 10);
        // Selecting the tenth row and laying out again brings the list to its end, and idling lets
        // the next-page request run until the count reaches 11.
        list.setSelection(9);
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        UserJobs.waitFor(() -> adapter.getCount() == 11);

        FanDataBean first = adapter.getItem(0);
        // Type 1 is the state that matches relation 1 on the server after the second tap.
        assertEquals(1, first.type);
        // Back at the top, child 0 is row 0, whose follow button the taps use.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View button = list.getChildAt(0).findViewById(R.id.iv_follow_state);
        button.performClick();
        // The wait is on the bean's own field, so the row updates the same object it was built
        // from; the server is then asked to confirm.
        UserJobs.waitFor(() -> first.type == 0);
        assertEquals(0, api().getUserInfo(first.user.id).toBlocking().first().data.user.relation);
        button.performClick();
        UserJobs.waitFor(() -> first.type == 1);
        assertEquals(1, api().getUserInfo(first.user.id).toBlocking().first().data.user.relation);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, also when it failed, so no room stays open for the next one.
        RoomPlay.close();
    }

    /** Once I am in the cosplay room's chat (2002, where avatars open cards), the seed user of the given name says hello there. */
    private static void hello(StubServers servers, String name) throws Exception {
        // The message is only sent once my letv id is among the room's chat members.
        UserJobs.waitFor(() -> servers.chat.members("2002").contains(UserPrefs.getLetvId()));
        // The seed user's password is the name plus "123", for example "alice123"; ext is
        // URL-encoded because it goes as a form field.
        RoomPlay.request(servers, "POST", "rooms/2002/chat/message", RoomPlay.tokenOf(servers, name, name + "123"),
                "message=hello&ext=" + URLEncoder.encode("{\"type\":0}", "UTF-8"));
    }

    /** Taps the avatar on the chat row of the given letv id's hello; the card it opens. */
    private static SyrenixUserFragment openCard(AlbumPlayRoomActivity room, String letvid) throws Exception {
        UserJobs.waitFor(() -> RoomPlay.chatFrom(room, letvid, 0) != null);
        ListView list = RoomPlay.chatList(room);
        RoomPlay.layout(room);
        int row = 0;
        while (list.getAdapter().getItem(row) != RoomPlay.chatFrom(room, letvid, 0)) row++;
        // Children exist only for visible rows, so the position minus the first visible one gives
        // the child; position 5 with first visible 3 is child 2.
        list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.chat_item_avatar).performClick();
        // Both an added fragment and its created view are needed before the card's buttons can be
        // found.
        UserJobs.waitFor(() -> find(room) != null && find(room).getView() != null);
        return find(room);
    }

    private static SyrenixUserFragment find(AlbumPlayRoomActivity room) {
        // Idling first runs pending fragment transactions, so a card added by the tap is found;
        // the first SyrenixUserFragment wins, else null.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof SyrenixUserFragment) return (SyrenixUserFragment) f;
        }
        return null;
    }

    private static SyrenixUserBean status(String roomId, String uid) {
        return api().getRoomUserChatStatus(roomId, uid).toBlocking().first().data;
    }

    @Test
    public void ownerSilencesUnsilencesAndKicksFromTheCard_thenOpensAnotherMembersPage() throws Exception {
        StubServers servers = UserJobs.servers();
        UserJobs.login("bob", "bob123");
        // Bob opens room 2002 as its owner, so alice's card shows the owner's silence and kick
        // buttons.
        AlbumPlayRoomActivity room = RoomPlay.openAsOwner("2002");
        hello(servers, "alice");

        SyrenixUserFragment card = openCard(room, "50001");
        View silence = card.getView().findViewById(R.id.iv_forbid_speak);
        View silenced = card.getView().findViewById(R.id.iv_forbid_logo);
        // Each tap flips silencing; the shown logo and the server's silent flag for user 1001 go
        // 1, then 0.
        silence.performClick();
        UserJobs.waitFor(silenced::isShown);
        assertEquals(1, status("2002", "1001").silent);
        silence.performClick();
        UserJobs.waitFor(() -> !silenced.isShown());
        assertEquals(0, status("2002", "1001").silent);
        card.getView().findViewById(R.id.iv_kick_off).performClick();
        // The kick is awaited on the server alone, polling the status until kick is 1.
        UserJobs.waitFor(() -> status("2002", "1001").kick == 1);
        // The room is closed before carol logs in, so she opens her own.
        RoomPlay.close();

        UserJobs.login("carol", "carol123");
        AlbumPlayRoomActivity visit = RoomPlay.openByLink("2002");
        hello(servers, "bob");
        card = openCard(visit, "50002");
        // For a visitor the owner's controls are INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, card.getView().findViewById(R.id.ll_creater_right).getVisibility());
        card.getView().findViewById(R.id.iv_user_photo).performClick();
        PersonalActivity page = UserJobs.next(visit, PersonalActivity.class);
        View follow = page.findViewById(R.id.bt_focus_state);
        UserJobs.waitFor(follow::isShown);
        // The fan count is kept as text, so a follow shows as a change and the unfollow as a
        // return to the same text.
        String fans = ((TextView) page.findViewById(R.id.tv_fan_count)).getText().toString();
        follow.performClick();
        UserJobs.waitFor(() -> !fans.contentEquals(((TextView) page.findViewById(R.id.tv_fan_count)).getText()));
        assertEquals(1, api().getUserInfo("1002").toBlocking().first().data.user.relation);
        follow.performClick();
        UserJobs.waitFor(() -> fans.contentEquals(((TextView) page.findViewById(R.id.tv_fan_count)).getText()));
        assertEquals(0, api().getUserInfo("1002").toBlocking().first().data.user.relation);
        page.findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        // The class is compared by name, and the room travels as a ChatRoomBean under "room".
        assertEquals("com.letv.android.client.activity.AlbumPlayRoomActivity", play.getComponent().getClassName());
        assertEquals("2002", ((ChatRoomBean) play.getSerializableExtra("room")).id);
    }
}
