package com.syrenix.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.young.client.R;
import com.syrenix.activity.MainActivity;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.LoginResponseBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import api.RetrofitClient;
import api.SyrenixApi;
import app.util.UserPrefs;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyrenixRoomFragmentTest {

    private StubServers servers;

    @Before
    public void ownServer() throws Exception {
        servers = StubServers.start().useInApp();
        RetrofitClient.resetBaseUrl();
    }

    @After
    public void sharedServer() throws Exception {
        servers.stop();
        StubServers.shared().useInApp();
        RetrofitClient.resetBaseUrl();
    }

    @Test
    public void roomsTabListsRoomsAndPlaysTheTappedOne() throws Exception {
        login("bob", "bob123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tool_room).performClick();
        SyrenixRoomFragment tab = roomTab(main);
        final ListView list = (ListView) tab.getView().findViewById(R.id.list);
        waitFor(() -> rooms(list) > 0);
        System.out.println("rooms " + rooms(list) + " first " + ((ChatRoomBean) list.getItemAtPosition(1)).name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.measure(480, 800); list.layout(0,0,480,800);
        TextView header = (TextView) tab.getView().findViewById(R.id.room_creater_name);
        System.out.println("header " + header.getText() + " shown " + tab.getView().findViewById(R.id.ll_room_card).getVisibility());
        list.getAdapter().getView(1, null, list).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        System.out.println("play " + play.getComponent() + " " + ((ChatRoomBean) play.getSerializableExtra("room")).id + " me " + play.getBooleanExtra("is_me", false));
        tab.getView().findViewById(R.id.ll_room_card).performClick();
        play = shadowOf(main).getNextStartedActivity();
        System.out.println("play " + play.getComponent() + " " + ((ChatRoomBean) play.getSerializableExtra("room")).id + " me " + play.getBooleanExtra("is_me", false));
    }

    static SyrenixRoomFragment roomTab(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SyrenixRoomFragment) return (SyrenixRoomFragment) f;
        }
        return null;
    }

    static int rooms(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static void login(String name, String password) {
        LoginResponseBean login = RetrofitClient.createService(SyrenixApi.class).login(name, password, "test", "0", "0").toBlocking().first();
        UserPrefs.setUid(login.ext.id);
        UserPrefs.setToken(login.data.token);
        UserPrefs.setLetvId(login.ext.letvid);
        UserPrefs.setLogin(true);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }
}
