/*
 * Logs alice in against the shared stub server, storing uid, token and the login flag in
 * UserPrefs. The test then goes from MainActivity's profile tab to the coin screen and on to the
 * two info pages. Values shown on the profile are compared with what MyGoldActivity shows, so both
 * screens must read the same account data. Each started screen is built from the intent recorded
 * on the activity that started it.
 */
package com.syrenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.syrenix.activity.RoomTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.young.client.R;
import com.syrenix.bean.LoginResponseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import api.RetrofitClient;
import api.SyrenixApi;
import app.util.UserPrefs;
import stubserver.StubServers;

/** The profile's coin row opens MyGoldActivity with the coin count and the coin details; its button and the sword row open the info pages. */
@RunWith(RobolectricTestRunner.class)
public class MyGoldActivityTest {

    @Test
    public void coinRowShowsCountAndDetails() throws Exception {
        StubServers.shared();
        RetrofitClient.resetBaseUrl();
        // The login answer supplies the uid (ext.id) and token (data.token) stored below for later
        // requests.
        LoginResponseBean login = RetrofitClient.createService(SyrenixApi.class).login("alice", "alice123", "test", "0", "0").toBlocking().first();
        UserPrefs.setUid(login.ext.id);
        UserPrefs.setToken(login.data.token);
        UserPrefs.setLogin(true);
        RetrofitClient.createService(SyrenixApi.class).getSignInfo().toBlocking().first();   // today's coin detail

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tool_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final TextView goldSum = (TextView) main.findViewById(R.id.tv_user_goldsum);
        // Waits until the profile's coin sum text is filled, since it is empty until the data
        // arrives.
        waitFor(() -> goldSum.getText().length() > 0);

        main.findViewById(R.id.ll_level1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyGoldActivity.class.getName(), intent.getComponent().getClassName());
        MyGoldActivity gold = Robolectric.buildActivity(MyGoldActivity.class, intent).setup().get();
        final ListView list = (ListView) gold.findViewById(R.id.lv_gold_detail);
        waitFor(() -> list.getAdapter() != null);
        // The profile shows the count followed by one extra character that the coin screen leaves
        // out, so that character is appended before comparing.
        assertEquals(goldSum.getText().toString(), ((TextView) gold.findViewById(R.id.tv_mygold_count)).getText() + "发");
        // The coin screen's description must equal the profile's level start text.
        assertEquals(((TextView) main.findViewById(R.id.tv_gold_level_start)).getText().toString(),
                ((TextView) gold.findViewById(R.id.tv_mygold_des)).getText().toString());
        assertTrue(list.getAdapter().getCount() > 0);

        // The supply button starts GoldCheatsActivity, whose title is checked against a fixed
        // literal.
        gold.findViewById(R.id.bt_gold_supply).performClick();
        Intent cheats = shadowOf(gold).getNextStartedActivity();
        GoldCheatsActivity page = Robolectric.buildActivity(GoldCheatsActivity.class, cheats).setup().get();
        assertEquals("金币补给秘籍", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // The sword row is tapped on the same MainActivity, and the page's title must equal the
        // R.string.sword resource.
        main.findViewById(R.id.ll_sword).performClick();
        Intent sword = shadowOf(main).getNextStartedActivity();
        SwordActivity swordPage = Robolectric.buildActivity(SwordActivity.class, sword).setup().get();
        assertEquals(swordPage.getString(R.string.sword), ((TextView) swordPage.findViewById(R.id.tv_title)).getText().toString());
    }

}
