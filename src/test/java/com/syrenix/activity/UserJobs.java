package com.syrenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.letv.android.young.client.R;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import com.syrenix.bean.LoginResponseBean;

import api.RetrofitClient;
import api.SyrenixApi;
import app.util.UserPrefs;
import stubserver.StubServers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user-job tests share: the stand-in servers, waiting for the app's requests, and a login through the login screen. */
class UserJobs {

    static StubServers servers() throws Exception {
        StubServers servers = StubServers.shared();
        RetrofitClient.resetBaseUrl();
        return servers;
    }

    /** Lets the main looper and real time run (the app's requests) until done, at most 5 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.call());
    }

    /** Types the account into the login screen and taps login; returns the screen. */
    static UserLoginActivity typeLogin(Intent intent, String name, String password) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.user_login_username)).setText(name);
        ((EditText) login.findViewById(R.id.user_login_password)).setText(password);
        login.findViewById(R.id.user_login_btn).performClick();
        return login;
    }

    /** A new account (mobile, mail mobile@example.com, password "secret1") made through the app's own API calls, so no other test has touched it. */
    static String newAccount() throws Exception {
        String mobile = String.format("139%08d", new java.util.Random().nextInt(100000000));
        SyrenixApi api = RetrofitClient.createService(SyrenixApi.class);
        api.sendVerificationCode(mobile).toBlocking().first();
        assertTrue(api.register(mobile, mobile + "@example.com", "secret1", servers().store.verificationCode(mobile)).toBlocking().first().success);
        return mobile;
    }

    /** Logs in through the API and keeps the session in UserPrefs as the login screen does; returns the user id. */
    static String signIn(String mobile) {
        LoginResponseBean login = RetrofitClient.createService(SyrenixApi.class).login(mobile, "secret1", "", "0", "0").toBlocking().first();
        UserPrefs.setUid(login.ext.id);
        UserPrefs.setToken(login.data.token);
        UserPrefs.setLetvId(login.ext.letvid);
        UserPrefs.setLogin(true);
        return login.ext.id;
    }

    /** Logs in through the login screen, as the profile tab's button opens it. */
    static void login(String name, String password) throws Exception {
        UserPrefs.clear();
        final Activity login = typeLogin(new Intent(), name, password);
        waitFor(login::isFinishing);
    }

    /** The activity the given one started last, built and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
