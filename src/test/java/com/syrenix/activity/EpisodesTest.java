/*
 * Opens EpisodesActivity with the extras that TabsFragment.showAlbus puts in, using a search card
 * and an album fetched from the shared stub server. The grid on the pager's first page must settle
 * at four entries, although five episodes are announced. Tapping the third entry must finish the
 * screen with RESULT_OK and that episode's vid under Constants.EXTRA_VID.
 */
package com.syrenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.letv.android.young.client.R;
import com.syrenix.adapter.EpisodePagerAdapter;
import com.syrenix.bean.SyrenixChoiceCardBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.RetrofitClient;
import api.SyrenixApi;
import app.util.Constants;
import stubserver.StubServers;

import static com.syrenix.activity.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick an album's episode; only the playable episode types are offered. */
@RunWith(RobolectricTestRunner.class)
public class EpisodesTest {

    @Before
    public void startServers() throws Exception {
        // Points RetrofitClient back at its base URL, so calls reach the shared stub server
        // whatever URL an earlier test left.
        StubServers.shared();
        RetrofitClient.resetBaseUrl();
    }

    @Test
    public void pickingAnEpisodeReturnsItsVidAndTrailersAreLeftOut() throws Exception {
        SyrenixApi api = RetrofitClient.createService(SyrenixApi.class);
        // Takes the first card from page 1 (size 20) of the results for "Blue Harbor".
        SyrenixChoiceCardBean card = api.searchRoomsAndMedia(null, "Blue Harbor", 1, 20, 1).toBlocking().first().data.data.get(0);
        // as TabsFragment.showAlbus builds it from the video page's episode strip
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpisodesActivity.class);
        intent.putExtra("card", card);
        intent.putExtra("episodes", 5);
        intent.putExtra("play_vid", 3001);
        intent.putExtra("is_positive", true);
        intent.putExtra("album", api.getAlbum("100").toBlocking().first().data);
        EpisodesActivity episodes = Robolectric.buildActivity(EpisodesActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) episodes.findViewById(R.id.episodes_viewpager);
        // The grid is read from the first view in the pager adapter's episodes list, not looked up
        // through the pager's children.
        GridView grid = (GridView) ((EpisodePagerAdapter) pager.getAdapter()).episodes.get(0).findViewById(R.id.gridview_tv);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);   // 3005 is a trailer (180002)

        // Index 2 of the four playable episodes must return vid 3003. getView builds a detached
        // row view, and its click handler still sets the result and finishes the screen.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.item_episode_bg).performClick();
        assertTrue(episodes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(episodes).getResultCode());
        assertEquals(3003, shadowOf(episodes).getResultIntent().getIntExtra(Constants.EXTRA_VID, -1));
    }
}
