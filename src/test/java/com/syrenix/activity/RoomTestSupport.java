package com.syrenix.activity;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.syrenix.bean.LoginResponseBean;
import com.syrenix.fragment.SyrenixRoomFragment;

import java.time.Duration;
import java.util.concurrent.Callable;

import api.RetrofitClient;
import api.SyrenixApi;
import app.util.UserPrefs;
import stubserver.StubServers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the room job tests share: a stand-in server of their own, a login, waiting for the server. */
public class RoomTestSupport {

    /** A fresh stand-in server for one test, so what it changes stays out of the shared one. */
    public static StubServers ownServer() throws Exception {
        return StubServers.start().useInApp();
    }

    public static void backToShared(StubServers own) throws Exception {
        own.stop();
        StubServers.shared();
    }

    /** Signs in through the login request and keeps what UserLoginActivity keeps. */
    public static void login(String name, String password) {
        LoginResponseBean login = RetrofitClient.createService(SyrenixApi.class).login(name, password, "test", "0", "0").toBlocking().first();
        UserPrefs.setUid(login.ext.id);
        UserPrefs.setToken(login.data.token);
        UserPrefs.setLetvId(login.ext.letvid);
        UserPrefs.setLogin(true);
    }

    public static SyrenixRoomFragment roomTab(MainActivity main) {
        main.findViewById(com.letv.android.young.client.R.id.main_tool_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SyrenixRoomFragment) return (SyrenixRoomFragment) fragment;
        }
        return null;
    }

    /** Runs the main looper (and real time, for the requests on their threads) until done holds. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }
}
