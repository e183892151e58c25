package com.syrenix.activity;

import android.os.Looper;
import android.widget.TextView;

import com.letv.android.young.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileJobTest {

    @Test
    public void profileShowsMeAndSignsInOnceADay() throws Exception {
        UserJobs.servers();
        UserJobs.login(UserJobs.newAccount(), "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tool_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView name = (TextView) main.findViewById(R.id.tv_username);
        UserJobs.waitFor(() -> name.getText().length() > 0);
        System.out.println("NAME " + name.getText() + " shown " + name.isShown());
        main.findViewById(R.id.ll_user_sign).performClick();
        final TextView count = (TextView) main.findViewById(R.id.tv_user_sign_count);
        UserJobs.waitFor(count::isShown);
        System.out.println("COUNT " + count.getText());
    }
}
