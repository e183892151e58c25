/*
 * Checks the in-app web page screen by reaching it the way a user does. A tap on the register
 * screen's terms link yields an intent, and that intent builds the web page activity. The tests
 * assert the target class, the URL the WebView loaded, that back finishes the page, and that the
 * same URL loads again after a recreate.
 */
package com.syrenix.activity.base;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.letv.android.young.client.R;
import com.syrenix.activity.UserRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.syrenix.fragment.HomeFeedTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A web page, here the register screen's terms link (a web card, type 6, opens it the same way). */
@RunWith(RobolectricTestRunner.class)
public class SyrenixWebViewActivityTest {

    @Test
    public void termsLinkOpensTheTermsPage() {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        register.findViewById(R.id.letv_protocol).performClick();
        // next() runs the main looper for 50 ms before reading the next started intent, so the
        // click's launch has been recorded by then.
        Intent intent = next(register);
        assertEquals(SyrenixWebViewActivity.class.getName(), intent.getComponent().getClassName());

        SyrenixWebViewActivity page = Robolectric.buildActivity(SyrenixWebViewActivity.class, intent).setup().get();
        // The WebView is taken as the first child of the content frame, so the page must set it as
        // its whole content view for this cast to hold.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://sso.example/user/protocol?sf=1&sc=0", shadowOf(web).getLastLoadedUrl());
        // A single back press on a freshly loaded page must finish the activity, not only step
        // back inside the WebView.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void termsPageShowsAgainAfterRotation() {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        register.findViewById(R.id.letv_protocol).performClick();
        // recreate() destroys and rebuilds the activity with the same intent, so the page must
        // load the URL again on the second creation.
        SyrenixWebViewActivity page = Robolectric.buildActivity(SyrenixWebViewActivity.class, next(register)).setup().recreate().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://sso.example/user/protocol?sf=1&sc=0", shadowOf(web).getLastLoadedUrl());
    }
}
