/*
 * Checks app start under Robolectric. SplashActivity must start MainActivity at 2 s and not
 * before. MainActivity then shows its choice, room and profile tabs one at a time, with the home
 * feed loaded from the shared stub server. A second test covers leaving with back only after two
 * presses within 3 s. shown idles the looper and returns the single unhidden tab fragment, cards
 * counts the feed's rows, and nextMain skips intents for other screens.
 */
package com.syrenix.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.letv.android.young.client.R;
import com.syrenix.fragment.SyrenixChoiceFragment;
import com.syrenix.fragment.SyrenixProfileFragment;
import com.syrenix.fragment.SyrenixRoomFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The manifest's Application starts, SplashActivity opens MainActivity after 2 s, and MainActivity
 * shows its three tabs, the home feed loaded from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServers() throws Exception {
        StubServers.shared();
    }

    @Test
    public void splashOpensMainWithItsThreeTabs() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1900 ms of looper time is short of the 2 s delay, so no MainActivity start yet; 100 ms
        // more brings it to 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(nextMain(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = nextMain(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Fragment choice = shown(main);
        assertTrue(choice instanceof SyrenixChoiceFragment);
        ListView feed = (ListView) choice.getView().findViewById(R.id.list);
        // The feed loads over the network, so this polls with real sleeps, up to 100 rounds of 50
        // ms.
        for (int i = 0; i < 100 && cards(feed) == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cards(feed) > 0);

        main.findViewById(R.id.main_tool_room).performClick();
        // Each tab click must leave exactly one fragment shown.
        assertTrue(shown(main) instanceof SyrenixRoomFragment);
        main.findViewById(R.id.main_tool_profile).performClick();
        assertTrue(shown(main) instanceof SyrenixProfileFragment);
        main.findViewById(R.id.main_tool_choice).performClick();
        // Going back to choice must show the very same fragment instance, with its tab selected
        // and the profile tab no longer selected.
        assertTrue(shown(main) == choice);
        assertTrue(main.findViewById(R.id.main_tool_choice).isSelected());
        assertFalse(main.findViewById(R.id.main_tool_profile).isSelected());
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithin3s() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press comes 3000 ms after the first, which does not count as within 3 s, so
        // the screen stays; a third press right after the second finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** The one tab fragment that is not hidden. */
    private static Fragment shown(MainActivity main) {
        // Idles first so that pending fragment transactions are applied.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment visible = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                // Fails if more than one fragment is unhidden; returns null if none is.
                assertNull(visible);
                visible = fragment;
            }
        }
        return visible;
    }

    private static int cards(ListView list) {
        // The list must already have its header-wrapping adapter, or the cast fails.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The next MainActivity start; a late answer of an earlier test's request may have started another screen. */
    private static Intent nextMain(SplashActivity splash) {
        // Drains the started intents in order, skipping those with no component or another class,
        // and returns null once none remain.
        for (Intent i = shadowOf(splash).getNextStartedActivity(); i != null; i = shadowOf(splash).getNextStartedActivity()) {
            if (i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }
}
