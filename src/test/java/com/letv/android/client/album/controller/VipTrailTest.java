package com.letv.android.client.album.controller;

import static com.syrenix.activity.RoomTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.letv.android.client.LetvSDK;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.core.bean.IVideo;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixUserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServers;

/** A paid video in a room plays as a trial for a user who has not paid, and the trial ends it. */
@RunWith(RobolectricTestRunner.class)
public class VipTrailTest {

    @Before
    public void setUp() throws Exception {
        StubServers.shared();
    }


    @Test
    public void paidVideoEndsAfterTheTrialForAnUnpaidUser() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatRoomBean room = new ChatRoomBean();
        room.id = "2002";
        room.status = 1;
        room.name = "Room";
        room.user = new SyrenixUserBean();
        room.user.id = "1002";
        room.user.nickname = "Bob";
        room.user.coin = "0";
        LetvSDK.getInstance().playRoom(from, new IVideo(), room);
        Intent intent = shadowOf(from).getNextStartedActivity();
        AlbumPlayRoomActivity activity = Robolectric.buildActivity(AlbumPlayRoomActivity.class, intent).setup().get();

        // The room first syncs to its own playlist's current video; then the paid video is chosen.
        for (int i = 0; i < 400 && (activity.getFlow() == null || activity.getFlow().getPlayingVideo() == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.setVid(3101, 0);
        // Until the paid video stands in the player, a progress tick can still read the room's previous video; the
        // test waits until the paid video's own progress has reached the trial check (a trial of 0 minutes by
        // default), which ends the trial and pauses it.
        waitFor(() -> activity.getFlow().getPlayingVideo() != null && activity.getFlow().getPlayingVideo().getVid() == 3101
                && activity.getAlbumPlayFragment().getVideoView().getDuration() == 5400 * 1000
                && activity.getVipTrailListener().isTryLookPause() && !activity.getAlbumPlayFragment().getVideoView().isPlaying());
        assertTrue(activity.getFlow().getPlayingVideo().needPay());
        assertTrue(activity.getVipTrailListener().isVipVideo());
    }
}
