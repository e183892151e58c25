/*
 * Sends one play-info request for a vid through LetvRequest and records what its callback
 * receives. requestPlayInfo builds the URL with MediaAssetApi and checks that it points at the
 * servers' dynamic.php. It then queues an uncached, network-only request parsed by
 * VideoPlayerParser and polls until the callback has set state. Each test starts its own servers
 * with useInApp; tearDown stops them and clears the system property
 * MediaAssetApi.VIDEO_API_PROPERTY.
 */
package com.letv.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.letv.core.bean.DataHull;
import com.letv.core.bean.VideoPlayerBean;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.VideoPlayerParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServers;

/** The play-info request of a video, from MediaAssetApi's url through the queue to the callback. */
@RunWith(RobolectricTestRunner.class)
public class LetvRequestTest {

    /**
     * Set by the callback and read by the tests after polling; if state is still null, no response
     * arrived within the wait.
     */
    private StubServers servers;
    private NetworkResponseState state;
    private VideoPlayerBean result;
    /**
     * True when the callback ran on the main looper's thread.
     */
    private boolean onMainThread;

    @Before
    public void setUp() throws Exception {
        // Starts a separate server set for each test instead of the shared one, so tearDown must
        // stop it.
        servers = StubServers.start().useInApp();
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
        // Clears the video API property so later tests in the same JVM do not read this test's
        // value.
        System.clearProperty(MediaAssetApi.VIDEO_API_PROPERTY);
    }

    private void requestPlayInfo(long vid) throws InterruptedException {
        // The positional string arguments are passed to getVideoPlayUrl as given; only the vid
        // differs between tests.
        String url = MediaAssetApi.getInstance().getVideoPlayUrl(RuntimeEnvironment.getApplication(), "2", "100", "0",
                String.valueOf(vid), "", "mp4", "0", "0");
        assertTrue(url, url.startsWith(servers.videoBase + "android/dynamic.php?"));
        // The request is set up without a cache and as network-only, and its outcome is read in
        // onNetworkResponse.
        new LetvRequest<VideoPlayerBean>(RuntimeEnvironment.getApplication()).setUrl(url).setCache(new VolleyNoCache())
                .setParser(new VideoPlayerParser()).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setCallback(new SimpleResponse<VideoPlayerBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<VideoPlayerBean> request, VideoPlayerBean bean,
                                                  DataHull hull, NetworkResponseState s) {
                        onMainThread = Looper.myLooper() == Looper.getMainLooper();
                        state = s;
                        result = bean;
                    }
                }).add();
        // Polls up to 500 times at 20 ms each, about 10 s, idling the main looper every round
        // because the callback is delivered there, as onMainThread confirms.
        for (int i = 0; i < 500 && state == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playInfoComesFromTheVideoApiSetting() throws Exception {
        requestPlayInfo(3001);
        assertEquals(NetworkResponseState.SUCCESS, state);
        assertTrue(onMainThread);
        // The mmsid and the mp4_350 main URL come from the server's response for 3001 as parsed by
        // VideoPlayerParser.
        assertEquals("mms3001", result.getVideoFile().getMmsid());
        assertTrue(result.getVideoFile().getMp4_350().getMainUrl().startsWith(servers.videoBase));
    }

    @Test
    public void unknownVideoIsAResultError() throws Exception {
        requestPlayInfo(999999);
        // An unknown vid comes back as RESULT_ERROR with a null bean passed to the callback.
        assertEquals(NetworkResponseState.RESULT_ERROR, state);
        assertNull(result);
    }
}
