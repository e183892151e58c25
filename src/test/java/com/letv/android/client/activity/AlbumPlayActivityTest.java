/*
 * Drives the single-video screen end to end under Robolectric. Each test builds a card, lets
 * SyrenixUtils.handleCardClick start a screen from a blank host activity, checks that the intent
 * targets AlbumPlayActivity, then builds that activity from the same intent and waits until its
 * play fragment reports playing. The shared stub servers answer the video-info, login and tag
 * requests, so the checks compare screen state with what those servers return, such as the tags of
 * album 100 read back through tag(). The static opened controller keeps the last screen so a test
 * can pause, stop, destroy or recreate it afterwards. Tests that like or add tags call login()
 * before open().
 */
package com.letv.android.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syrenix.activity.RoomTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.letv.android.young.client.R;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.SyrenixVedioTagBean;
import com.syrenix.db.query.QueryBuilder;
import com.syrenix.widget.horizontallist.widget.HListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import api.RetrofitClient;
import api.SyrenixApi;
import app.util.SyrenixUtils;
import app.util.UserPrefs;
import com.syrenix.bean.LoginResponseBean;
import stubserver.StubServers;

/**
 * A home card opens the single-video screen, which plays what the video-info API names,
 * lists the album's episodes and its tags.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPlayActivityTest {

    /**
     * Calls StubServers.shared() before each test so the shared servers are in place before any
     * screen requests data; the returned instance is not needed here.
     */
    @Before
    public void setUp() throws Exception {
        StubServers.shared();
    }

    /** The last screen opened, to take it through leaving. */
    private static ActivityController<AlbumPlayActivity> opened;

    private static AlbumPlayActivity open(int type, String title, String link) throws Exception {
        SyrenixChoiceCardBean card = new SyrenixChoiceCardBean();
        card.type = type;
        card.title = title;
        card.link = link;
        card.media = link.split("/")[3];
        return play(card);
    }

    /**
     * Clicks the card from a freshly set-up blank Activity and builds the screen from the very
     * intent the click started, so the screen reads exactly the extras the click wrote. opened is
     * assigned before setup, so later lifecycle calls in a test reach this screen.
     */
    private static AlbumPlayActivity play(SyrenixChoiceCardBean card) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SyrenixUtils.handleCardClick(home, card, "choice");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumPlayActivity.class.getName(), intent.getComponent().getClassName());
        opened = Robolectric.buildActivity(AlbumPlayActivity.class, intent);
        final AlbumPlayActivity activity = opened.setup().get();
        // Returns only once the play fragment reports playing, so callers can rely on playback
        // having started.
        waitFor(() -> activity.getAlbumPlayFragment().isPlaying());
        return activity;
    }

    /**
     * Logs in through RetrofitClient's SyrenixApi, with toBlocking().first() waiting on this
     * thread for the single response. It then copies the uid from ext.id, the token from
     * data.token and a logged-in flag into UserPrefs.
     */
    private static void login(String name, String password) {
        LoginResponseBean login = RetrofitClient.createService(SyrenixApi.class).login(name, password, "test", "0", "0").toBlocking().first();
        UserPrefs.setUid(login.ext.id);
        UserPrefs.setToken(login.data.token);
        UserPrefs.setLogin(true);
    }

    /** The tag of album 100 with this title, as the server now lists it. */
    private static SyrenixVedioTagBean tag(String title) {
        // Asks the server afresh on every call, so waitFor loops around tag() see a like or a new
        // tag as soon as the server lists it. Returns null when no tag of album 100 has the title.
        for (SyrenixVedioTagBean tag : RetrofitClient.createService(SyrenixApi.class).getTagsOfMedia("100").toBlocking().first().data) {
            if (title.equals(tag.title)) {
                return tag;
            }
        }
        return null;
    }

    @Test
    public void videoCardPlaysTheUrlOfTheVideoInfoApi() throws Exception {
        AlbumPlayActivity activity = open(1, "City Walk", "app://medias/0/3401");

        assertEquals(3401, activity.getFlow().getPlayRecord().getVideoId());
        // The video-info stand-in gives 3401's file with duration=240 in its URL; the engine plays that file.
        assertEquals(240 * 1000, activity.getAlbumPlayFragment().getVideoView().getDuration());
    }

    @Test
    public void openedCardIsSavedForTheWatchHistoryWithWhereItWasLeft() throws Exception {
        open(2, "Star Runner", "app://medias/102/3201");
        // Advances the main looper's clock by 65 s of playback, so the position saved on leaving
        // is 65 000 ms; the check below divides playedDuration by 1000 and expects 65.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        opened.pause().stop().destroy();   // the user leaves

        // Sorting by time DESC puts the most recently saved card first, which is the one written
        // when the screen was destroyed.
        List<SyrenixChoiceCardBean> saved = new QueryBuilder().from(SyrenixChoiceCardBean.class).orderBy("time DESC").execute();
        assertEquals("Star Runner", saved.get(0).title);
        assertEquals(65, saved.get(0).playedDuration / 1000);
        assertEquals("1", saved.get(0).playedEpisode);
        // played again from the history, it goes on from there
        assertTrue(play(saved.get(0)).getAlbumPlayFragment().getCurrentPosition() >= 65000);
    }

    @Test
    public void pickingAnEpisodePlaysIt() throws Exception {
        final AlbumPlayActivity activity = open(2, "Blue Harbor", "app://medias/100/3001");
        final HListView episodes = (HListView) activity.findViewById(R.id.horizontal_listview);
        // Waits for at least two entries because the click below uses position 1, the second
        // episode.
        waitFor(() -> episodes.getAdapter() != null && episodes.getAdapter().getCount() > 1);

        // Clicks position 1 with no view and id 0. The wait below expects the play record to move
        // from 3001 to 3002 and playback to resume.
        episodes.performItemClick(null, 1, 0);
        waitFor(() -> activity.getFlow().getPlayRecord() != null && activity.getFlow().getPlayRecord().getVideoId() == 3002
                && activity.getAlbumPlayFragment().isPlaying());
    }

    @Test
    public void paidVideoStopsWhenTheTrialEnds() throws Exception {
        final AlbumPlayActivity activity = open(2, "Paper Moon", "app://medias/101/3101");
        // Video 3101 of album 101 is already flagged as VIP right after opening, before any trial
        // time has passed.
        assertTrue(activity.getVipTrailListener().isVipVideo());

        // Seven minutes of looper time run past the trial. Afterwards the listener must report the
        // trial pause and the fragment must no longer be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(7));
        assertTrue(activity.getVipTrailListener().isTryLookPause());
        assertFalse(activity.getAlbumPlayFragment().isPlaying());
    }

    @Test
    public void likeAndAddTagReachTheServerButAnEmptyTagIsNotSent() throws Exception {
        login("bob", "bob123");
        AlbumPlayActivity activity = open(2, "Blue Harbor", "app://medias/100/3001");
        final ViewGroup flow = (ViewGroup) activity.findViewById(R.id.tags_flowlayout);
        waitFor(() -> flow.getChildCount() > 0);

        // Clicks the first tag view. The wait below expects that view to be the tag titled Seaside
        // and polls the server until it reports is_liked.
        flow.getChildAt(0).performClick();
        waitFor(() -> tag("Seaside").is_liked);

        EditText name = (EditText) activity.findViewById(R.id.add_tags_name);
        name.setText("   ");
        // A name of only spaces is submitted with the send IME action. Idling the main looper lets
        // the toast show, and the check below expects the toast text for a blank name.
        name.onEditorAction(EditorInfo.IME_ACTION_SEND);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入标签", ShadowToast.getTextOfLatestToast());
        name.setText("Lighthouse");
        name.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A real name is accepted: the wait ends once the server lists a tag titled Lighthouse for
        // album 100.
        waitFor(() -> tag("Lighthouse") != null);
    }

    @Test
    public void aTagLikedOnceIsNotLikedAgain() throws Exception {
        login("carol", "carol123");
        AlbumPlayActivity activity = open(2, "Blue Harbor", "app://medias/100/3001");
        final ViewGroup flow = (ViewGroup) activity.findViewById(R.id.tags_flowlayout);
        waitFor(() -> flow.getChildCount() > 0);

        flow.getChildAt(0).performClick();
        waitFor(() -> tag("Seaside").is_liked);
        // A second click on the tag that is already liked must only produce the fixed toast text
        // checked below.
        flow.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("这个标签已被您占有过了~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecreatedScreenListsTheTagsAgain() throws Exception {
        open(2, "Blue Harbor", "app://medias/100/3001");
        opened.recreate();   // e.g. a language change; the tabs fragment is retained
        // recreate replaces the activity instance, so the new screen is reached through
        // opened.get() rather than the object open() returned.
        waitFor(() -> ((ViewGroup) opened.get().findViewById(R.id.tags_flowlayout)).getChildCount() > 0);
    }

    @Test
    public void aCardWithAnEmptyLinkShowsItsTitle() throws Exception {
        SyrenixChoiceCardBean card = new SyrenixChoiceCardBean();
        card.type = 1;
        card.title = "City Walk";
        // The empty link is set here directly instead of going through open(), because open()
        // splits the link and "" has no fourth piece.
        card.link = "";
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SyrenixUtils.handleCardClick(home, card, "choice");
        // The screen is only set up, without waiting for playback; the title view must still show
        // the card's title.
        Activity activity = Robolectric.buildActivity(AlbumPlayActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("City Walk", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
    }
}
