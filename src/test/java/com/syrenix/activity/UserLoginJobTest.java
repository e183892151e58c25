package com.syrenix.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.letv.android.young.client.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.UserPrefs;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserLoginJobTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StubServers.shared();
    }

    @Test
    public void loginFromProfileTab() throws Exception {
        UserPrefs.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tool_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bt_user_login).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.user_login_username)).setText("alice");
        ((EditText) login.findViewById(R.id.user_login_password)).setText("alice123");
        login.findViewById(R.id.user_login_btn).performClick();
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertTrue(UserPrefs.isLogin());
        assertEquals("1001", UserPrefs.getUid());
        System.out.println("USER " + UserPrefs.getUser() + " tok " + UserPrefs.getToken() + " letv " + UserPrefs.getLetvId());
    }
}
