/*
 * A Robolectric test opens the tag page for tag id "701" against the stub servers and checks its
 * list, its title, a category filter and the play intent of a tapped row. It reuses tap and shown
 * from the channels test and next and until from HomeFeedTest.
 */
package com.syrenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.young.client.R;
import com.syrenix.bean.SyrenixChoiceCardBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.RetrofitClient;
import app.util.Constants;
import stubserver.StubServers;

import static com.syrenix.activity.SyrenixChannelsActivityTest.tap;
import static com.syrenix.activity.SyrenixChannelsActivityTest.shown;
import static com.syrenix.fragment.HomeFeedTest.next;
import static com.syrenix.fragment.HomeFeedTest.until;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tag page, opened as a group's "more" (union type 1) or a tag card (type 8) opens it. */
@RunWith(RobolectricTestRunner.class)
public class SyrenixTagsActivityTest {

    /**
     * Runs before each test: the stub servers are set to in-app mode, then the Retrofit base URL
     * is reset.
     */
    @Before
    public void startServers() throws Exception {
        StubServers.shared().useInApp();
        RetrofitClient.resetBaseUrl();
    }

    @Test
    public void tagPageListsTheTaggedAlbumsFiltersThemAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyrenixTagsActivity.class);
        // The tag is chosen only by its id under Constants.KEY_ID; the page's title "Seaside" is
        // expected to come from the server.
        intent.putExtra(Constants.KEY_ID, "701");
        Activity tags = Robolectric.buildActivity(SyrenixTagsActivity.class, intent).setup().get();
        // "Seaside" is on Blue Harbor (TV series, most played) and Harbor Lights (movie)
        assertTrue(until(() -> shown(tags, R.id.tv_movie_name).equals(asList("Blue Harbor", "Harbor Lights"))));
        assertEquals("Seaside", ((TextView) tags.findViewById(R.id.tv_title)).getText().toString());

        // After this tap only the movie stays in the list.
        tap(tags, "电影");
        assertTrue(until(() -> shown(tags, R.id.tv_movie_name).equals(asList("Harbor Lights"))));
        // The summary starts with the default sort "最热", which was never tapped, followed by the
        // chosen category, joined with " • ".
        assertEquals("最热 • 电影", ((TextView) tags.findViewById(R.id.tv_filter_view)).getText().toString());

        ListView list = (ListView) tags.findViewById(R.id.list);
        // Header views fill the first child slots, so the child at getHeaderViewsCount() is the
        // first data row while the list sits at the top.
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        Intent play = next(tags);
        assertEquals(AlbumPlayActivity.class.getName(), play.getComponent().getClassName());
        // The play intent carries the card bean under "card", and its media must be the id of the
        // single remaining row, "103".
        assertEquals("103", ((SyrenixChoiceCardBean) play.getSerializableExtra("card")).media);
    }
}
