/*
 * Builds a PlayLoadLayout on the application context with callbacks that append to calls. A
 * request-error retry adds "retry", a jump error adds "jump", and each stall report adds "stall"
 * followed by its isCache value. One test shows that clicking the error button makes the layout
 * ask again and switch from the error view to loading. The other shows that loading and finish
 * report stalls only while the static mIsShowBlock is true.
 */
package com.letv.android.client.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.letv.android.young.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The player's load layer: its retry button and the stall it reports while a video plays. */
@RunWith(RobolectricTestRunner.class)
public class PlayLoadLayoutTest {

    /**
     * Records callback names in call order. JUnit creates a new test instance for each test, so
     * every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * mIsShowBlock is static and shared across tests, so it is reset both before and after each
     * one; a true value left behind would make the next test report stalls.
     */
    @Before
    @After
    public void resetBlock() {
        PlayLoadLayout.mIsShowBlock = false;
    }

    private PlayLoadLayout layout() {
        PlayLoadLayout layout = new PlayLoadLayout(RuntimeEnvironment.getApplication());
        layout.setCallBack(new PlayLoadLayout.PlayLoadLayoutCallBack() {
            public void onRequestErr() { calls.add("retry"); }
            public void onJumpErr() { calls.add("jump"); }
            public void onVipErr(boolean isShowVip) {}
            public void onDemandErr() {}
            public void onPlayFailed() {}
            public void calledInError() {}
            public void calledInFinish() {}
            public void closeDlna(boolean isSeek) {}
            public void commitErrorInfo() {}
        });
        layout.setLoadingCallBack(new PlayLoadLayout.LoadingCallBack() {
            public void loading(boolean isCache) { calls.add("stall " + isCache); }
        });
        return layout;
    }

    @Test
    public void retryOfARequestErrorAsksAgainAndShowsLoading() {
        PlayLoadLayout layout = layout();
        // The message and code only serve to put the layout into its error state.
        layout.requestError("failed", "0101");
        assertTrue(layout.isErrorTagShow());

        layout.findViewById(R.id.loadlayout_error_btn).performClick();

        assertEquals("[retry]", calls.toString());
        assertTrue(layout.isLoadingShow());
        assertFalse(layout.isErrorTagShow());
    }

    @Test
    public void stallIsReportedOnlyWhilePlaying() {
        PlayLoadLayout layout = layout();
        // With mIsShowBlock false, neither the start nor the end of loading reaches the loading
        // callback.
        layout.loading(false);
        layout.finish();
        assertTrue(calls.isEmpty());

        PlayLoadLayout.mIsShowBlock = true;
        // With mIsShowBlock true, loading(true) reports "stall true" and finish reports "stall
        // false", in that order.
        layout.loading(true);
        layout.finish();
        assertEquals("[stall true, stall false]", calls.toString());
    }
}
