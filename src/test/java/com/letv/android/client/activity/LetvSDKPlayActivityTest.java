/*
 * Checks the SDK's play screen by building LetvSDKPlayActivity from an explicit intent, clicking
 * one of its buttons and inspecting the next intent it starts. playClicked types a vid into et_vid
 * and presses the play button; the resulting intent is either checked for its vid extra or built
 * into an AlbumPlayActivity, which must play that vid. The local-play test sets the SDK video's
 * file path after the click but before the player is built, and the player's album URL must then
 * carry that path.
 */
package com.letv.android.client.activity;

import static org.junit.Assert.assertEquals;
import static com.syrenix.activity.RoomTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.letv.android.client.LetvSDK;

import com.letv.android.young.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.StubServers;

/** The SDK's play screen opens when Android starts it; its play button plays the typed vid, its local play the file, in the player. */
@RunWith(RobolectricTestRunner.class)
public class LetvSDKPlayActivityTest {

    /**
     * Calls StubServers.shared() so the shared servers can answer the player's requests in the
     * play tests.
     */
    @Before
    public void setUp() throws Exception {
        StubServers.shared();
    }

    /**
     * Returns the intent the play button starts without launching it, so callers can read its
     * extras or build the player from it themselves.
     */
    private static Intent playClicked(String vid) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LetvSDKPlayActivity.class);
        LetvSDKPlayActivity activity = Robolectric.buildActivity(LetvSDKPlayActivity.class, start).setup().get();
        ((EditText) activity.findViewById(R.id.et_vid)).setText(vid);
        activity.findViewById(R.id.bt_playvideo).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playPlaysTheTypedVidInThePlayer() throws Exception {
        Intent intent = playClicked("3002");
        assertEquals(AlbumPlayActivity.class.getName(), intent.getComponent().getClassName());
        AlbumPlayActivity player = Robolectric.buildActivity(AlbumPlayActivity.class, intent).setup().get();
        waitFor(() -> player.getAlbumPlayFragment().isPlaying());
        assertEquals(3002, player.getFlow().getPlayRecord().getVideoId());
    }

    @Test
    public void localPlayPlaysTheFileThatTheVideoNames() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LetvSDKPlayActivity.class);
        LetvSDKPlayActivity activity = Robolectric.buildActivity(LetvSDKPlayActivity.class, start).setup().get();
        activity.findViewById(R.id.bt_playurl).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // the button's file stands on the device's storage; here a file of this machine stands for it
        File file = File.createTempFile("download", ".mp4");
        // deleteOnExit removes the temporary file when the JVM exits, not at the end of this test.
        file.deleteOnExit();
        // The path goes onto the SDK singleton's video object, which the player reads when it is
        // built on the next line.
        LetvSDK.getInstance().getmVideo().setmFilePath(file.getPath());
        AlbumPlayActivity player = Robolectric.buildActivity(AlbumPlayActivity.class, intent).setup().get();
        waitFor(() -> player.getAlbumPlayFragment().isPlaying());
        // realUrl must equal the path as given, unchanged.
        assertEquals(file.getPath(), player.getFlow().getAlbumUrl().realUrl);
    }

    @Test
    public void unreadableVidFallsBackToTheDefault() {
        // Text that is not a whole number, such as "12ab", leaves the intent with the fixed vid
        // asserted here instead of a parsed value.
        assertEquals(20529381, playClicked("12ab").getIntExtra("vid", 0));
    }
}
