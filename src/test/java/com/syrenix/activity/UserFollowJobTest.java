package com.syrenix.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.young.client.R;
import com.syrenix.adapter.FanListAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.FanDataBean;
import com.syrenix.bean.SyrenixUserBean;
import com.syrenix.fragment.SyrenixUserFragment;
import com.syrenix.ledimview.SyrenixUserIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import api.RetrofitClient;
import api.SyrenixApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28 follows and fans, J29 a member's card in a room and their page. */
@RunWith(RobolectricTestRunner.class)
public class UserFollowJobTest {

    private static SyrenixApi api() {
        return RetrofitClient.createService(SyrenixApi.class);
    }

    @Test
    public void myFollowsComeInPagesAndTheRowButtonUnfollowsAndFollows() throws Exception {
        UserJobs.servers();
        String[] others = new String[11];
        for (int i = 0; i < others.length; i++) others[i] = UserJobs.signIn(UserJobs.newAccount());
        String me = UserJobs.newAccount();
        UserJobs.signIn(me);
        for (String other : others) assertTrue(api().follow(other).toBlocking().first().success);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tool_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserJobs.waitFor(() -> "11".contentEquals(((TextView) main.findViewById(R.id.tv_focus_count)).getText()));
        main.findViewById(R.id.ll_focus_layout).performClick();
        SyrenixFollowUsersActivity follows = UserJobs.next(main, SyrenixFollowUsersActivity.class);
        ListView list = (ListView) follows.findViewById(R.id.list);
        FanListAdapter adapter = (FanListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        UserJobs.waitFor(() -> adapter.getCount() == 10);
        list.setSelection(9);
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        UserJobs.waitFor(() -> adapter.getCount() == 11);

        FanDataBean first = adapter.getItem(0);
        assertEquals(1, first.type);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View button = list.getChildAt(0).findViewById(R.id.iv_follow_state);
        button.performClick();
        UserJobs.waitFor(() -> first.type == 0);
        assertEquals(0, api().getUserInfo(first.user.id).toBlocking().first().data.user.relation);
        button.performClick();
        UserJobs.waitFor(() -> first.type == 1);
        assertEquals(1, api().getUserInfo(first.user.id).toBlocking().first().data.user.relation);
    }

    /** The card that a chat row's avatar opens in the room (SyrenixUserIconView.bindRoomUser, as ChatMessageAdapter binds it). */
    private static SyrenixUserFragment openCard(MainActivity host, String uid, ChatRoomBean room) throws Exception {
        SyrenixUserIconView avatar = new SyrenixUserIconView(host);
        avatar.bindRoomUser(host, "http://127.0.0.1/none.png", uid, true, false, room);
        avatar.performClick();
        UserJobs.waitFor(() -> find(host) != null && find(host).getView() != null);
        return find(host);
    }

    private static SyrenixUserFragment find(MainActivity host) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof SyrenixUserFragment) return (SyrenixUserFragment) f;
        }
        return null;
    }

    private static SyrenixUserBean status(String roomId, String uid) {
        return api().getRoomUserChatStatus(roomId, uid).toBlocking().first().data;
    }

    @Test
    public void ownerSilencesUnsilencesAndKicksFromTheCard_thenOpensAnotherMembersPage() throws Exception {
        UserJobs.servers();
        String member = UserJobs.signIn(UserJobs.newAccount());
        UserJobs.signIn(UserJobs.newAccount());
        ChatRoomBean myRoom = api().getMyRoomInfo().toBlocking().first().data;
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();

        SyrenixUserFragment card = openCard(host, member, myRoom);
        View silence = card.getView().findViewById(R.id.iv_forbid_speak);
        View silenced = card.getView().findViewById(R.id.iv_forbid_logo);
        silence.performClick();
        UserJobs.waitFor(silenced::isShown);
        assertEquals(1, status(myRoom.id, member).silent);
        silence.performClick();
        UserJobs.waitFor(() -> !silenced.isShown());
        assertEquals(0, status(myRoom.id, member).silent);
        card.getView().findViewById(R.id.iv_kick_off).performClick();
        UserJobs.waitFor(() -> status(myRoom.id, member).kick == 1);
        card.dismissDialog();

        ChatRoomBean alices = api().getRoom("2001").toBlocking().first().data;
        card = openCard(host, "1001", alices);
        assertEquals(View.INVISIBLE, card.getView().findViewById(R.id.ll_creater_right).getVisibility());
        card.getView().findViewById(R.id.iv_user_photo).performClick();
        PersonalActivity page = UserJobs.next(host, PersonalActivity.class);
        View follow = page.findViewById(R.id.bt_focus_state);
        UserJobs.waitFor(follow::isShown);
        String fans = ((TextView) page.findViewById(R.id.tv_fan_count)).getText().toString();
        follow.performClick();
        UserJobs.waitFor(() -> !fans.contentEquals(((TextView) page.findViewById(R.id.tv_fan_count)).getText()));
        assertEquals(1, api().getUserInfo("1001").toBlocking().first().data.user.relation);
        follow.performClick();
        UserJobs.waitFor(() -> fans.contentEquals(((TextView) page.findViewById(R.id.tv_fan_count)).getText()));
        assertEquals(0, api().getUserInfo("1001").toBlocking().first().data.user.relation);
        page.findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals("com.letv.android.client.activity.AlbumPlayRoomActivity", play.getComponent().getClassName());
        assertEquals("2001", ((ChatRoomBean) play.getSerializableExtra("room")).id);
    }
}
