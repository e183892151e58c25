/*
 * Robolectric tests of registering, reached from the login screen, and of resetting a forgotten
 * password by mail, against the stub servers. The verification code a test types is read from the
 * stub's store for that mobile. Registration logs the user in, and its result finishes the login
 * screen. Input with format errors is refused on the device before any request, and the server
 * refuses a code it never sent.
 */
package com.syrenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.letv.android.young.client.R;
import com.syrenix.activity.base.SyrenixWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import api.RetrofitClient;
import api.SyrenixApi;
import app.util.UserPrefs;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering from the login screen and resetting a forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class UserRegisterJobTest {

    /**
     * Sets an EditText's text by id, replacing what was there.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The login screen's top-right button opens register; UserJobs.next checks the class and
     * builds the screen.
     */
    private static UserRegisterActivity openRegister(UserLoginActivity login) throws Exception {
        login.findViewById(R.id.user_top_view_right).performClick();
        return UserJobs.next(login, UserRegisterActivity.class);
    }

    @Test
    public void codeThenRegisterThenLoginThenMain() throws Exception {
        StubServers servers = UserJobs.servers();
        UserPrefs.clear();
        // "137" plus eight zero-padded random digits gives 11 digits, so nextInt returning 42
        // yields "13700000042".
        String mobile = String.format("137%08d", new Random().nextInt(100000000));
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Register is opened by hand here because its intent is needed later to hand the result
        // back to login.
        login.findViewById(R.id.user_top_view_right).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class, toRegister).setup().get();
        type(register, R.id.user_register_mobile, mobile);
        register.findViewById(R.id.user_register_getcode).performClick();
        UserJobs.waitFor(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code button stops being clickable once the code is sent.
        assertFalse(register.findViewById(R.id.user_register_getcode).isClickable());

        type(register, R.id.user_register_code, servers.store.verificationCode(mobile));
        type(register, R.id.user_register_password, "newpass1");
        register.findViewById(R.id.user_register_btn).performClick();
        UserJobs.waitFor(register::isFinishing);
        assertTrue(ShadowToast.showedToast("注册成功"));
        assertEquals(mobile, RetrofitClient.createService(SyrenixApi.class).getMyUserInfo().toBlocking().first().data.mobile);
        Intent main = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Registering also logs in, so the screen starts MainActivity and returns
        // RESULT_CODE_LOGIN.
        assertEquals(UserLoginActivity.RESULT_CODE_LOGIN, shadowOf(register).getResultCode());
        shadowOf(login).receiveResult(toRegister, UserLoginActivity.RESULT_CODE_LOGIN, null);
        // That result makes the login screen finish itself.
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerRefusesWrongInputAndAnUnsentCode() throws Exception {
        UserJobs.servers();
        UserPrefs.clear();
        UserRegisterActivity register = openRegister(Robolectric.buildActivity(UserLoginActivity.class).setup().get());
        // Rows are mobile, code, password and expected toast. The checks run in the order mobile,
        // code, password, so each row breaks one field and keeps the earlier ones valid.
        String[][] refused = {
                {"", "1234", "secret1", "请输入手机号"},
                {"12345", "1234", "secret1", "请输入正确的手机号"},
                {"13712345678", "", "secret1", "请输入验证码"},
                {"13712345678", "123", "secret1", "请输入至少四位验证码"},
                {"13712345678", "1234", "", "请输入密码"},
                {"13712345678", "1234", "密码密码密码", "密码是6-16位的数字/字母/符号"},
                {"13712345678", "1234", "12345", "密码是6-16位的数字/字母/符号"}};
        for (String[] input : refused) {
            // All three fields are typed again each round, so no row depends on the one before.
            type(register, R.id.user_register_mobile, input[0]);
            type(register, R.id.user_register_code, input[1]);
            type(register, R.id.user_register_password, input[2]);
            register.findViewById(R.id.user_register_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
        }
        // The fields now hold the last row's mobile and code with a valid password, so only the
        // server can refuse, because no code was sent to that number.
        type(register, R.id.user_register_password, "secret1");
        register.findViewById(R.id.user_register_btn).performClick();
        UserJobs.waitFor(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        assertFalse(UserPrefs.isLogin());

        register.findViewById(R.id.letv_protocol).performClick();
        Intent terms = shadowOf(register).getNextStartedActivity();
        assertEquals(SyrenixWebViewActivity.class.getName(), terms.getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetByMail() throws Exception {
        UserJobs.servers();
        UserPrefs.clear();
        String mobile = UserJobs.newAccount();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.user_login_forget).performClick();
        UserFindPasswordActivity find = UserJobs.next(login, UserFindPasswordActivity.class);
        // The email option switches the screen to reset by mail, reusing the user_find_password
        // field for the address.
        find.findViewById(R.id.user_find_email).performClick();
        type(find, R.id.user_find_password, "not-a-mail");
        find.findViewById(R.id.user_password_email_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A malformed address is refused on the device with a toast.
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        type(find, R.id.user_find_password, mobile + "@example.com");
        find.findViewById(R.id.user_password_email_btn).performClick();
        UserJobs.waitFor(find::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The old password "secret1" no longer logs in, so the server reset the password.
        assertFalse(RetrofitClient.createService(SyrenixApi.class).login(mobile, "secret1", "", "0", "0").toBlocking().first().success);
    }
}
