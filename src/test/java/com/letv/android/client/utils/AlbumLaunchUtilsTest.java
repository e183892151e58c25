/*
 * Calls the five-argument LetvSDK.playRoom with true and false from a blank activity and checks
 * the intent it starts. The intent must target AlbumPlayRoomActivity with launchMode 2 and the
 * video's vid 3001. The room screen is then built from that intent. After the main looper is
 * idled, the screen must show the half controller's stop view and keep launch mode 2 in
 * mLaunchMode.
 */
package com.letv.android.client.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.letv.android.client.LetvSDK;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.core.bean.IVideo;
import com.letv.android.young.client.R;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixUserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServers;

/** LetvSDK.playRoom, through AlbumLaunchUtils.launchRoom, opens the room screen, which reads the room and the owner flag from the intent. */
@RunWith(RobolectricTestRunner.class)
public class AlbumLaunchUtilsTest {

    @Before
    public void setUp() throws Exception {
        StubServers.shared();
    }


    @Test
    public void launchRoomOpensTheRoomScreenAsOwner() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatRoomBean room = new ChatRoomBean();
        room.id = "2001";
        room.status = 1;
        room.name = "Alice's Cinema";
        room.user = new SyrenixUserBean();
        room.user.id = "1001";
        room.user.nickname = "Alice";
        room.user.coin = "0";
        IVideo video = new IVideo();
        video.setmVid(3001);
        // With true in the fourth argument, the started intent is expected to carry launchMode 2.
        // The three-argument call used in AlbumPlayFlowTest yields launch mode 1 instead.
        LetvSDK.getInstance().playRoom(from, video, room, true, false);

        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AlbumPlayRoomActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails this check rather than passing by
        // accident.
        assertEquals(2, intent.getIntExtra("launchMode", 0));
        assertEquals(3001, intent.getIntExtra("vid", 0));

        AlbumPlayRoomActivity activity = Robolectric.buildActivity(AlbumPlayRoomActivity.class, intent).setup().get();
        // Idles the main looper so work posted during setup has run before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_half_controller_stop).getVisibility());
        assertEquals(2, activity.mLaunchMode);
    }
}
