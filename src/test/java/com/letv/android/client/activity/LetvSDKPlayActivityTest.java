package com.letv.android.client.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.letv.android.young.client.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

/** J34: the SDK's play screen opens when Android starts it, and its play button opens the player for the typed vid. */
@RunWith(RobolectricTestRunner.class)
public class LetvSDKPlayActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServers.shared();
    }

    private static Intent playClicked(String vid) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LetvSDKPlayActivity.class);
        LetvSDKPlayActivity activity = Robolectric.buildActivity(LetvSDKPlayActivity.class, start).setup().get();
        ((EditText) activity.findViewById(R.id.et_vid)).setText(vid);
        activity.findViewById(R.id.bt_playvideo).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playOpensThePlayerForTheTypedVid() {
        Intent intent = playClicked("3001");
        assertEquals(AlbumPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3001, intent.getIntExtra("vid", 0));
    }

    @Test
    public void unreadableVidFallsBackToTheDefault() {
        assertEquals(20529381, playClicked("12ab").getIntExtra("vid", 0));
    }
}
