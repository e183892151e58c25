/*
 * Robolectric tests that open the channel screen with an intent shaped like a channel card's (type
 * 4) and check its album list, title, filter tabs and a tap that opens album play. The second test
 * taps filters one after another and waits for the list after each tap, showing that each tap
 * narrows or widens the query together with the filters already chosen. The static helpers walk
 * the window's decor view: find locates a label, tap clicks it, and shown lists the visible texts
 * for an id. tap and shown are also imported by the tags test.
 */
package com.syrenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.young.client.R;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.widget.ptr.SyrenixListViewStateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import api.RetrofitClient;
import stubserver.StubServers;

import static com.syrenix.fragment.HomeFeedTest.next;
import static com.syrenix.fragment.HomeFeedTest.until;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A channel with its filters, opened as a channel card of the home feed opens it (card type 4). */
@RunWith(RobolectricTestRunner.class)
public class SyrenixChannelsActivityTest {

    /**
     * Runs before each test: the shared stub servers are set to their in-app mode, then
     * RetrofitClient's base URL is reset, in that order.
     */
    @Before
    public void startServers() throws Exception {
        StubServers.shared().useInApp();
        RetrofitClient.resetBaseUrl();
    }

    @Test
    public void channelShowsItsFiltersAndPlaysATappedAlbum() {
        Activity channel = open("2", "TV series");
        // The list equals exactly one entry, so this passes only when "Blue Harbor" is the single
        // album name on screen.
        assertTrue(until(() -> shown(channel, R.id.item_album_name).equals(asList("Blue Harbor"))));
        assertEquals("TV series", ((TextView) channel.findViewById(R.id.tv_title)).getText().toString());
        // find searches the whole view tree without checking visibility, so each label only has to
        // exist; the label is the assertion message and names the one that is missing.
        for (String tab : new String[]{"Newest", "Most played", "All", "Finished", "Ongoing", "All areas", "Japan"}) {
            assertTrue(tab, find(channel.getWindow().getDecorView(), tab) != null);
        }
        // findViewById returns the first card photo in tree order, which here is the only album.
        channel.findViewById(R.id.card_item_photo).performClick();
        assertEquals(AlbumPlayActivity.class.getName(), next(channel).getComponent().getClassName());
    }

    @Test
    public void filtersChosenTogetherMakeTheQuery() {
        Activity channel = open("2", "TV series");
        // The test waits for the unfiltered list first, so the empty state that follows comes from
        // a filter and not from the first load.
        assertTrue(until(() -> shown(channel, R.id.item_album_name).size() == 1));
        SyrenixListViewStateView state = (SyrenixListViewStateView) channel.findViewById(R.id.state_view);
        // Blue Harbor is an ongoing series from the mainland
        tap(channel, "Finished");
        // "Finished" excludes the ongoing series, so the state view turns STATE_EMPTY and shown
        // finds no album names, because it skips hidden views.
        assertTrue(until(() -> state.getState() == SyrenixListViewStateView.STATE_EMPTY));
        assertEquals(0, shown(channel, R.id.item_album_name).size());
        tap(channel, "Ongoing");
        assertTrue(until(() -> shown(channel, R.id.item_album_name).size() == 1));
        // "Japan" is combined with the "Ongoing" already chosen, and the pair matches nothing.
        tap(channel, "Japan");
        assertTrue(until(() -> state.getState() == SyrenixListViewStateView.STATE_EMPTY));
        tap(channel, "Mainland");
        assertTrue(until(() -> shown(channel, R.id.item_album_name).equals(asList("Blue Harbor"))));
        // "Newest" was never tapped but heads the summary, so it is the sort chosen by default;
        // the choices are joined with " • ".
        assertEquals("Newest • Ongoing • Mainland", ((TextView) channel.findViewById(R.id.conditions)).getText().toString());
    }

    /** The intent SyrenixUtils.handleCardClick builds for a channel card. */
    private static Activity open(String channelId, String title) {
        SyrenixChoiceCardBean card = new SyrenixChoiceCardBean();
        // Type 4 is the channel card; media carries the channel id and title becomes the screen's
        // tv_title.
        card.type = 4;
        card.media = channelId;
        card.title = title;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SyrenixChannelsActivity.class);
        // The whole card bean travels as one serializable extra under "card_id".
        intent.putExtra("card_id", card);
        return Robolectric.buildActivity(SyrenixChannelsActivity.class, intent).setup().get();
    }

    static void tap(Activity activity, String tab) {
        // If the label is not found, find returns null and the climb that follows cannot run.
        View view = find(activity.getWindow().getDecorView(), tab);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Depth-first and pre-order, the first exact whole-text match in child order wins, whether or
     * not the view is visible.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the views with this id that are on screen. */
    static List<String> shown(Activity activity, int id) {
        // Texts come back in tree order, so a list compared with equals also checks the order on
        // screen.
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so returning here skips
        // the whole subtree.
        if (!view.isShown()) return;
        // Any view carrying the id is cast to TextView, so the id must belong to text views.
        if (view.getId() == id) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, texts);
        }
    }
}
