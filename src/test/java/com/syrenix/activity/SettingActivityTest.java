/*
 * Checks the settings screen, reached from MainActivity's profile tab, against the shared stub
 * server. It covers the cache label and clearing, logout clearing UserPrefs and the server's
 * token, the two switches kept across openings, a long hold that leaves a switch alone, and the
 * server switch that shows only with DebugLog enabled. Each test starts logged out with the base
 * URL reset. open builds MainActivity, clicks through to settings and builds it from the started
 * intent; confirm presses yes on any dialog that is showing.
 */
package com.syrenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.letv.android.young.client.R;
import com.letv.core.db.PreferencesManager;
import com.syrenix.bean.LoginResponseBean;
import com.syrenix.bean.base.BaseResultInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import api.RetrofitClient;
import api.SyrenixApi;
import app.config.AppFlags;
import app.util.DebugLog;
import app.util.UserPrefs;
import stubserver.StubServers;

/** The settings screen from the profile: cache size and clearing, the two switches, logout, the debug server switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServers.shared();
        RetrofitClient.resetBaseUrl();
        // Every test starts logged out; those that need a user set the login themselves.
        UserPrefs.setLogin(false);
    }

    @Test
    public void clearCacheThenLogoutClearsTheUser() throws Exception {
        LoginResponseBean login = RetrofitClient.createService(SyrenixApi.class).login("bob", "bob123", "test", "0", "0").toBlocking().first();
        UserPrefs.setUid(login.ext.id);
        UserPrefs.setToken(login.data.token);
        UserPrefs.setLogin(true);
        // 2048 zero bytes under the external cache dir; 2048 / 1024 = 2, so the label reads 2.00K.
        File cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }

        SettingActivity settings = open();
        assertEquals("2.00K", text(settings, R.id.setting_cache));
        settings.findViewById(R.id.setting_cache_layout).performClick();
        confirm(settings);
        assertFalse(cached.exists());
        // After clearing, the empty cache is shown in megabytes, as 0.00M.
        assertEquals("0.00M", text(settings, R.id.setting_cache));

        settings.findViewById(R.id.user_logout).performClick();
        confirm(settings);
        // Logout waits on a server reply, so this polls up to 200 rounds of a 25 ms sleep plus 100
        // ms of looper time until some activity start appears.
        for (int i = 0; i < 200 && shadowOf(settings).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(UserPrefs.isLogin());
        // The uid and token read back as empty strings.
        assertEquals("", UserPrefs.getUid());
        assertEquals("", UserPrefs.getToken());
        // the server dropped the token
        UserPrefs.setToken(login.data.token);
        BaseResultInfo me = RetrofitClient.createService(SyrenixApi.class).getMyUserInfo().toBlocking().first();
        assertFalse(me.success);
    }

    @Test
    public void switchesAreKeptAcrossStarts() {
        SettingActivity settings = open();
        // Logged out, so the logout row is gone.
        assertEquals(View.GONE, settings.findViewById(R.id.user_logout).getVisibility());
        CompoundButton skip = (CompoundButton) settings.findViewById(R.id.setting_switch_button);
        CompoundButton wifi = (CompoundButton) settings.findViewById(R.id.setting_switch_wifi);
        // The starting states are read rather than assumed, so the test holds whatever earlier
        // tests left stored.
        boolean skipWas = skip.isChecked(), wifiWas = wifi.isChecked();
        skip.performClick();
        wifi.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        SettingActivity again = open();
        assertEquals(!skipWas, ((CompoundButton) again.findViewById(R.id.setting_switch_button)).isChecked());
        assertEquals(!wifiWas, ((CompoundButton) again.findViewById(R.id.setting_switch_wifi)).isChecked());
        // isSkip follows the skip switch, while isShow3gDialog ends equal to the wifi switch's
        // starting state, the opposite of its new checked state.
        assertEquals(!skipWas, PreferencesManager.getInstance().isSkip());
        assertEquals(wifiWas, PreferencesManager.getInstance().isShow3gDialog());
    }

    @Test
    public void aLongHoldLeavesTheSwitchAsItWas() {
        SettingActivity settings = open();
        CompoundButton skip = (CompoundButton) settings.findViewById(R.id.setting_switch_button);
        skip.setChecked(true);
        long t = SystemClock.uptimeMillis();
        skip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Down and up at the same point 1000 ms apart make a long hold; both the switch and the
        // stored skip flag must stay on.
        skip.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(skip.isChecked());
        assertTrue(PreferencesManager.getInstance().isSkip());
    }

    @Test
    public void serverSwitchOnlyInDebugClearsLoginAndFlipsServer() {
        // Logged in, so the server switch's effect on the login can be seen.
        UserPrefs.setLogin(true);
        SettingActivity release = open();
        tapLogoThrice(release);
        // With DebugLog off, three logo taps leave the server switch hidden.
        assertEquals(View.GONE, release.findViewById(R.id.switch_env_tv).getVisibility());

        DebugLog.enabled = true;
        try {
            SettingActivity debug = open();
            tapLogoThrice(debug);
            TextView env = (TextView) debug.findViewById(R.id.switch_env_tv);
            assertEquals(View.VISIBLE, env.getVisibility());
            String before = env.getText().toString();
            env.performClick();
            assertFalse(UserPrefs.isLogin());
            assertTrue(UserPrefs.isServerDebug());
            // After the click, the label must differ from what it showed before.
            assertNotEquals(before, env.getText().toString());
        } finally {
            // The finally restores DebugLog, AppFlags.testMode, the server flag and the base URL
            // even when an assert fails, so later tests don't run against the debug server.
            DebugLog.enabled = false;
            AppFlags.testMode = false;
            UserPrefs.setServerDebug(false);
            RetrofitClient.resetBaseUrl();
        }
    }

    /** Main's profile tab, then the settings row. */
    private static SettingActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tool_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // setting_layout is in the profile fragment, and the idle above lets that fragment attach
        // before the click.
        main.findViewById(R.id.setting_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private static void tapLogoThrice(SettingActivity settings) {
        for (int i = 0; i < 3; i++) settings.findViewById(R.id.iv_logo).performClick();
    }

    private static String text(SettingActivity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /** Taps the positive button of the dialog on screen. */
    private static void confirm(SettingActivity settings) {
        // Idling first lets the dialog posted by the click appear.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            // Each fragment is cast to DialogFragment, so this expects the screen's fragments to
            // be dialogs only.
            DialogFragment dialog = (DialogFragment) f;
            if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                dialog.getDialog().findViewById(R.id.yes).performClick();
            }
        }
        // Runs what the yes button posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
