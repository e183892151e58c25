/*
 * Drives LocalPlayerActivity under Robolectric. The test writes a small file, calls the static
 * launcher from a bare host activity, and builds the started activity from the recorded intent. It
 * then advances the main looper's clock so playback can begin and the top panel's hide timer can
 * fire.
 */
package com.letv.core.sysletvplayer.base.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.letv.android.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The launcher's intent with a file on this machine opens the local player, which plays it; its panel hides
 * after 5 s and a tap on the picture brings it back.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPlayerActivityTest {

    @Test
    public void launcherPlaysALocalFile() throws Exception {
        // The file holds 64 zero bytes; the test needs only its path, and its content is never
        // checked.
        File file = new File("target/localplayer/clip.mp4");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LocalPlayerActivity.launcher(from, file.getAbsolutePath());

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LocalPlayerActivity.class.getName(), intent.getComponent().getClassName());
        LocalPlayerActivity activity = Robolectric.buildActivity(LocalPlayerActivity.class, intent).setup().get();
        // 300 ms of simulated time lets work queued during start-up run before isPlaying is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(activity.getmPlayControler().isPlaying());

        View top = activity.findViewById(R.id.full_top);
        // Advancing 5 s hides the panel. The tap on play_gestrue must show it again at once, with
        // no further idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, top.getVisibility());
        activity.findViewById(R.id.play_gestrue).performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
    }
}
