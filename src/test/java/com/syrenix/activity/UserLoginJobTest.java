/*
 * Robolectric tests of logging in and out against the stub servers. They cover the session a login
 * from the profile tab stores in UserPrefs and what logout clears, input refused on the device
 * before any request, and the server's own refusal. They also cover the answers of the three
 * third-party login buttons, and an expired token that sends the user to login and then back to
 * main. Each test first resets the stub servers and clears UserPrefs.
 */
package com.syrenix.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.letv.android.young.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in (and out again in the settings), and an expired session sending to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginJobTest {

    @Test
    public void loginFromProfileTabKeepsTheSessionAndLogoutDropsIt() throws Exception {
        UserJobs.servers();
        UserPrefs.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tool_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bt_user_login).performClick();
        UserLoginActivity login = UserJobs.typeLogin(shadowOf(main).getNextStartedActivity(), "alice", "alice123");
        UserJobs.waitFor(login::isFinishing);
        assertTrue(UserPrefs.isLogin());
        // Alice's account maps to uid 1001 and letv id 50001; the token is stored as a
        // 32-character string, and the user JSON is cached beside it.
        assertEquals("1001", UserPrefs.getUid());
        assertEquals("50001", UserPrefs.getLetvId());
        assertEquals(32, UserPrefs.getToken().length());
        assertTrue(UserPrefs.getUser().contains("\"nickname\":\"Alice\""));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.user_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The logout confirmation is a DialogFragment, so the fragments are searched and its "yes"
        // button clicked.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) ((DialogFragment) f).getDialog().findViewById(R.id.yes).performClick();
        }
        UserJobs.waitFor(() -> !UserPrefs.isLogin());
        // Logout leaves empty strings rather than no values, and settings then starts
        // MainActivity.
        assertEquals("", UserPrefs.getToken());
        assertEquals("", UserPrefs.getUid());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesEmptyOrMalformedInputWithoutAskingTheServer_andShowsTheServersRefusal() throws Exception {
        UserJobs.servers();
        UserPrefs.clear();
        // Rows are account, password and expected toast. A password of spaces counts as missing,
        // non-ASCII characters are refused, and 5 or 17 characters fall outside 6 to 16.
        String[][] refused = {
                {"", "alice123", "请输入账号"},
                {"alice", "  ", "请输入密码"},
                {"alice", "密码密码密码", "密码是6-16位的数字/字母/符号"},
                {"alice", "12345", "密码是6-16位的数字/字母/符号"},
                {"alice", "12345678901234567", "密码是6-16位的数字/字母/符号"}};
        for (String[] input : refused) {
            UserLoginActivity login = UserJobs.typeLogin(new Intent(), input[0], input[1]);
            // A single idle is enough because these checks make no request, and the screen stays
            // open.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(input[2], ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
        }
        UserLoginActivity login = UserJobs.typeLogin(new Intent(), "alice", "alice124");
        // A well-formed wrong password reaches the server, so the wait lets real time pass until
        // the server's text is toasted.
        UserJobs.waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.isLogin());
    }

    @Test
    public void weChatWeiboAndQqButtonsAnswerAsAbsentOrCancelledApps() throws Exception {
        UserJobs.servers();
        UserPrefs.clear();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.user_login_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // WeChat and Weibo report a missing client through string resources, while QQ's answer is
        // the literal "取消授权".
        assertEquals(login.getString(R.string.not_install_weixinclient), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.user_login_webo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.not_install_weiboclient), ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.user_login_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.isLogin());
    }

    @Test
    public void anExpiredSessionOpensLoginAndLoggingInBringsMainBack() throws Exception {
        UserJobs.servers();
        UserPrefs.clear();
        UserPrefs.setUid("1001");
        UserPrefs.setToken("expired");
        // UserPrefs claims a login whose token the server will not accept.
        UserPrefs.setLogin(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tool_profile).performClick();
        // The login screen is started from the application context, so the application's shadow is
        // polled rather than main's.
        UserJobs.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent is marked with EXTRA_NEED_LOGIN, and the expiry is announced by a
        // toast.
        assertTrue(next.getBooleanExtra(UserLoginActivity.EXTRA_NEED_LOGIN, false));
        assertTrue(ShadowToast.showedToast("授权过期，请重新登录"));

        UserLoginActivity login = UserJobs.typeLogin(next, "bob", "bob123");
        UserJobs.waitFor(login::isFinishing);
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Masking with & isolates CLEAR_TOP, so other flags on the intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Logging in as bob from that screen stores uid 1002.
        assertEquals("1002", UserPrefs.getUid());
    }
}
