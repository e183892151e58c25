/*
 * Runs AlbumPlayFlow for a room's video without any screen. flowFor turns the extras
 * LetvSDK.playRoom puts on its intent into a flow through AlbumFlowUtils.getPlayFlow. It then
 * attaches an observer and two listeners that only record data into the test's lists: played
 * collects each URL passed to startPlayNet or startPlayLocal, errors collects each request-error
 * code, and notices collects each object the observable sends. Results arrive asynchronously after
 * start(), so runUntil sleeps and idles the main looper until the awaited list fills. A known vid
 * must end in exactly one play URL under the server's video base; an unknown vid must end in
 * exactly one request error and no playing video.
 */
package com.letv.business.flow.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.client.LetvSDK;
import com.letv.business.flow.album.listener.LoadLayoutFragmentListener;
import com.letv.business.flow.album.listener.PlayVideoFragmentListener;
import com.letv.core.bean.IVideo;
import com.letv.core.bean.VideoBean;
import com.syrenix.bean.ChatRoomBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import stubserver.StubServers;

/** The play flow of a room's video: from LetvSDK.playRoom's extras to the real play URL handed to the player. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPlayFlowTest {

    /**
     * Kept from setup for its videoBase, which the played URL must start with.
     */
    private StubServers servers;
    private final List<String> played = new ArrayList<String>();
    private final List<String> errors = new ArrayList<String>();
    private final List<Object> notices = new ArrayList<Object>();

    @Before
    public void setUp() throws Exception {
        // Uses the shared instance and does not stop it, unlike LetvRequestTest, which starts and
        // stops its own.
        servers = StubServers.shared();
    }


    /** The extras LetvSDK.playRoom puts on the room screen's intent, as the screen hands them to the flow. */
    private AlbumPlayFlow flowFor(int vid) {
        Context context = RuntimeEnvironment.getApplication();
        ChatRoomBean room = new ChatRoomBean();
        room.id = "2001";
        IVideo video = new IVideo();
        video.setmVid(vid);
        // playRoom gets the application context rather than an activity, so the started intent is
        // read from the application's shadow.
        LetvSDK.getInstance().playRoom(context, video, room);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlbumPlayRoomActivity.class.getName(), intent.getComponent().getClassName());
        // launchMode falls back to 0 when the extra is absent. The whole extras bundle is passed
        // so the flow reads the vid and room from it, as the room screen does.
        AlbumPlayFlow flow = AlbumFlowUtils.getPlayFlow(context, intent.getIntExtra("launchMode", 0), intent.getExtras());
        AlbumPlayFlowObservable observable = new AlbumPlayFlowObservable();
        // Stores every notification object as is, so tests can look for constants such as
        // ON_STREAM_INIT or ON_REQUEST_ERROR.
        observable.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object data) {
                notices.add(data);
            }
        });
        // All three hooks are attached before the flow is returned, so everything start() reports
        // through them is captured.
        flow.setObservable(observable);
        flow.setLoadListener(loadListener());
        flow.setVideoListener(player());
        return flow;
    }

    /**
     * Polls up to 200 times at 25 ms each, about 5 s, idling the main looper every round so
     * callbacks posted there run. On timeout it returns quietly and leaves the assertions that
     * follow to fail.
     */
    private void runUntil(List<?> list) throws InterruptedException {
        for (int i = 0; i < 200 && list.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void roomVideoPlaysTheRealUrlOfItsStream() throws Exception {
        AlbumPlayFlow flow = flowFor(3001);
        // The three-argument playRoom yields launch mode 1, and the vid comes through the extras
        // unchanged.
        assertEquals(1, flow.getLaunchMode());
        assertEquals(3001, flow.getVid());
        flow.start();
        runUntil(played);

        assertEquals(1, played.size());
        // Only the start of the URL is compared, since text may follow the file path; the message
        // argument prints the actual URL if the check fails.
        assertTrue(played.get(0), played.get(0).startsWith(servers.videoBase + "file/3001.mp4"));
        assertEquals("Blue Harbor 1", flow.getPlayingVideo().getNameCn());
        // The chosen play level must be one of the levels the stream offered.
        assertTrue(flow.getLevelList().contains(flow.getPlayLevel()));
        assertTrue(notices.contains(AlbumPlayFlowObservable.ON_STREAM_INIT));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void unknownVideoShowsTheRequestError() throws Exception {
        // 99999 is a vid the servers have no data for, so the flow is expected to report a request
        // error instead of a URL.
        AlbumPlayFlow flow = flowFor(99999);
        flow.start();
        runUntil(errors);

        assertEquals(1, errors.size());
        assertTrue(played.isEmpty());
        assertNull(flow.getPlayingVideo());
        assertTrue(notices.contains(AlbumPlayFlowObservable.ON_REQUEST_ERROR));
    }

    /**
     * Only the two start methods record anything. Every other method does nothing or returns false
     * or 0, so the flow sees an idle, non-playing player.
     */
    private PlayVideoFragmentListener player() {
        return new PlayVideoFragmentListener() {
            public void startPlayNet(String url, boolean isLive, boolean isDolby, int msec, boolean isChangeStream) {
                played.add(url);
            }

            public void startPlayLocal(String url, int msec) {
                played.add(url);
            }

            public void start() {}
            public void pause() {}
            public void stopPlayback() {}
            public boolean isPlaying() { return false; }
            public boolean isPaused() { return false; }
            public void resetPlayFlag() {}
            public void setEnforcementPause(boolean enforcementPause) {}
            public void setEnforcementWait(boolean enforcementWait) {}
            public boolean isEnforcementPause() { return false; }
            public void setIsSeekTo0(boolean isSeekTo0) {}
            public boolean isSeekTo0() { return false; }
            public void seekTo(long position) {}
            public long getCurrentPosition() { return 0; }
            public int getBufferPercentage() { return 0; }
            public void startCde(String url) {}
            public void stopCde() {}
            public void hideRecommendTip() {}
            public void handlerFloatBall(String tabPageId, int position) {}
            public void startOverall() {}
            public void finishPlayer(boolean isAnimation) {}
            public void initVideoView(boolean isDownloadFile) {}
        };
    }

    /**
     * Only requestError is recorded, by its code. Loading, finish and the other layout calls are
     * ignored, and the show queries report false.
     */
    private LoadLayoutFragmentListener loadListener() {
        return new LoadLayoutFragmentListener() {
            public void requestError(String msg, String code) {
                errors.add(code);
            }

            public void loading(boolean isCache) {}
            public boolean isLoadingShow() { return false; }
            public boolean isErrorTagShow() { return false; }
            public int getErrState() { return 0; }
            public void finish() {}
            public void noPlay() {}
            public void loadingVideo(String url) {}
            public void loadingStart(String msg, String code) {}
            public void jumpError(int code) {}
            public void jumpError(String videoName, String msg, boolean b) {}
            public void ipError(String state) {}
            public void ipError(String requestId, boolean isBlackIp) {}
            public void autoJumpWeb(VideoBean video) {}
            public void dismissDialog() {}
        };
    }
}
