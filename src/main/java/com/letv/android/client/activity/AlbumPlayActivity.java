package com.letv.android.client.activity;

import android.app.Activity;

import com.letv.android.client.album.controller.AlbumRoomController;
import com.letv.android.client.fragment.AlbumRoomFullControllerFragment;
import com.letv.business.flow.album.AlbumPlayFlow;

/**
 * The single-video play screen. Only what the room player names is here yet (its blocking flag,
 * its flow and the parts PlayAlbumController reaches); the screen itself comes with the
 * single-video work.
 */
public class AlbumPlayActivity extends LetvBaseActivity {

    /** Playback was paused because of the stall dialog. */
    public static boolean sIsBlockPause = false;

    private AlbumPlayFlow mPlayAlbumFlow;
    private AlbumRoomController mController;
    private AlbumRoomFullControllerFragment mFullControllerFragment;

    public AlbumPlayFlow getFlow() {
        return mPlayAlbumFlow;
    }

    public AlbumRoomController getController() {
        return mController;
    }

    public AlbumRoomFullControllerFragment getFullControllerFragment() {
        return mFullControllerFragment;
    }

    @Override
    public String[] getAllFragmentTags() {
        return new String[0];
    }

    @Override
    public String getActivityName() {
        return AlbumPlayActivity.class.getName();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
