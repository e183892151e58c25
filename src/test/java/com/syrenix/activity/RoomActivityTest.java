/*
 * Covers RoomActivity for the logged-in owner and for a visitor, on stub servers owned by each
 * test run. Owner tests start from bobsRoomScreen, which logs bob in, sets room 2002 to ended and
 * opens the screen with my_room_flag true. Edits go through child screens started for result, and
 * their result is fed back with receiveResult. Every change is confirmed by reading room 2002 back
 * from the API. The static helpers are also used by EditPlayListsActivityTest.
 */
package com.syrenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.client.activity.ChooseRoomPicActivity;
import com.letv.android.young.client.R;
import com.syrenix.bean.ChatRoomBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import api.RetrofitClient;
import api.SyrenixApi;
import stubserver.StubServers;

import static com.syrenix.activity.RoomTestSupport.backToShared;
import static com.syrenix.activity.RoomTestSupport.login;
import static com.syrenix.activity.RoomTestSupport.ownServer;
import static com.syrenix.activity.RoomTestSupport.roomTab;
import static com.syrenix.activity.RoomTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My room, its name and description, and its cover. */
@RunWith(RobolectricTestRunner.class)
public class RoomActivityTest {

    private StubServers servers;

    @Before
    public void start() throws Exception {
        servers = ownServer();
    }

    @After
    public void stop() throws Exception {
        backToShared(servers);
    }

    @Test
    public void myEndedRoomFromTheTabStartsItsShow() throws Exception {
        login("bob", "bob123");
        api().updateRoomStatus("2002", "0").toBlocking().first();   // bob's show has ended
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = roomTab(main).getView();
        // The play-end view shows once the tab has loaded bob's ended room; only then is the edit
        // button tapped.
        waitFor(() -> tab.findViewById(R.id.ll_playend_view).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.ll_edit_myroom).performClick();
        // The room screen is built from main's recorded intent and returned once its playlist has
        // loaded.
        RoomActivity room = loaded(shadowOf(main).getNextStartedActivity());
        assertEquals("Bob's Anime Night", ((TextView) room.findViewById(R.id.room_name)).getText().toString());

        // Tapping start must close the room screen and open the play screen marked as the owner's,
        // with is_me true.
        room.findViewById(R.id.start_end_play_bg).performClick();
        waitFor(room::isFinishing);
        Intent play = shadowOf(room).getNextStartedActivity();
        assertEquals(AlbumPlayRoomActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("is_me", false));
        // Status was set to 0 above, so a 1 here shows the tap started the show on the server.
        assertEquals(1, api().getRoom("2002").toBlocking().first().data.status);
    }

    @Test
    public void anotherUsersRoomIsReadOnly() throws Exception {
        login("bob", "bob123");
        ChatRoomBean alices = api().getRoom("2001").toBlocking().first().data;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class);   // as the room screen's info button
        intent.putExtra("room_id", alices);
        // With my_room_flag false, the start, add and edit controls are hidden.
        intent.putExtra("my_room_flag", false);
        RoomActivity room = loaded(intent);
        assertEquals("Alice's Cinema", ((TextView) room.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, room.findViewById(R.id.start_end_play).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.room_play_list_add).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.room_play_list_edit).getVisibility());
        // Taps on the cover and name rows must start no screen, so the next started intent is
        // null.
        room.findViewById(R.id.room_cover_layout).performClick();
        room.findViewById(R.id.room_name_layout).performClick();
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void renameAndDescribeMyRoom() throws Exception {
        RoomActivity room = bobsRoom();
        room.findViewById(R.id.room_name_layout).performClick();
        // The recorded intent-for-result is used both to build RoomNameActivity and to hand its
        // result back to the room.
        ShadowActivity.IntentForResult edit = shadowOf(room).getNextStartedActivityForResult();
        RoomNameActivity name = Robolectric.buildActivity(RoomNameActivity.class, edit.intent).setup().get();
        ((EditText) name.findViewById(R.id.room_name_content)).setText(" Bob's Late Show ");
        // The entered name has spaces around it; both the room and the server must show it
        // trimmed, as "Bob's Late Show".
        name.findViewById(R.id.room_name_finish).performClick();
        waitFor(name::isFinishing);
        // The name screen's result code and intent are passed to the room by hand through
        // receiveResult.
        shadowOf(room).receiveResult(edit.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("Bob's Late Show", ((TextView) room.findViewById(R.id.room_name)).getText().toString());
        assertEquals("Bob's Late Show", api().getRoom("2002").toBlocking().first().data.name);

        room.findViewById(R.id.room_desc_layout).performClick();
        // The description row follows the same pattern: start for result, finish the child, feed
        // the result back.
        edit = shadowOf(room).getNextStartedActivityForResult();
        RoomDescActivity desc = Robolectric.buildActivity(RoomDescActivity.class, edit.intent).setup().get();
        ((EditText) desc.findViewById(R.id.room_desc_content)).setText("Anime till late");
        desc.findViewById(R.id.room_desc_finish).performClick();
        waitFor(desc::isFinishing);
        shadowOf(room).receiveResult(edit.intent, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
        assertEquals("Anime till late", ((TextView) room.findViewById(R.id.room_desc)).getText().toString());
        assertEquals("Anime till late", api().getRoom("2002").toBlocking().first().data.intro);
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        RoomActivity room = bobsRoom();
        room.findViewById(R.id.room_name_layout).performClick();
        RoomNameActivity name = Robolectric.buildActivity(RoomNameActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
        ((EditText) name.findViewById(R.id.room_name_content)).setText("   ");
        // A name of only spaces counts as empty: a toast appears, the screen stays open and the
        // server's name is unchanged.
        name.findViewById(R.id.room_name_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入放映厅名称", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        assertEquals("Bob's Anime Night", api().getRoom("2002").toBlocking().first().data.name);
    }

    @Test
    public void coverPickedFromThePlaylistsPictures() throws Exception {
        RoomActivity room = bobsRoom();
        room.findViewById(R.id.room_cover_layout).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(room).getNextStartedActivityForResult();
        ChooseRoomPicActivity pics = Robolectric.buildActivity(ChooseRoomPicActivity.class, choose.intent).setup().get();
        ListView list = (ListView) pics.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);   // one per video of the playlist
        // Keeps the URL at position 1 before the tap, so the server's cover thumb can be compared
        // with it.
        String url = (String) list.getItemAtPosition(1);
        list.getAdapter().getView(1, null, list).performClick();
        waitFor(pics::isFinishing);
        shadowOf(room).receiveResult(choose.intent, shadowOf(pics).getResultCode(), shadowOf(pics).getResultIntent());
        assertEquals(url, api().getRoom("2002").toBlocking().first().data.cover.thumb);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // as the start command runs the app
    public void coverFromTheGalleryIsCroppedAndUploaded() throws Exception {
        RoomActivity room = bobsRoom();
        // Cover thumb before the change; the test later waits until the server's thumb differs
        // from it.
        String before = api().getRoom("2002").toBlocking().first().data.cover.thumb;
        room.findViewById(R.id.room_cover_layout).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(room).getNextStartedActivityForResult();
        ChooseRoomPicActivity pics = Robolectric.buildActivity(ChooseRoomPicActivity.class, choose.intent).setup().get();
        pics.findViewById(R.id.ll_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(pics).getNextStartedActivityForResult();
        // Answers the gallery pick with a content URI, as if an image were chosen, after which the
        // picture screen starts a crop request.
        shadowOf(pics).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(pics).getNextStartedActivityForResult();
        // The crop request names its output file in MediaStore.EXTRA_OUTPUT, and the test writes
        // the picture there.
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {   // what the crop screen writes
            // A 32×18 ARGB_8888 bitmap saved as PNG at quality 100 gives the upload a decodable
            // image.
            Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop answer carries no data, so the picture screen can use only the file written
        // above. It must then finish with its own result.
        shadowOf(pics).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(pics.isFinishing());
        shadowOf(room).receiveResult(choose.intent, shadowOf(pics).getResultCode(), shadowOf(pics).getResultIntent());
        // The upload may finish after the result is handed over, so the test waits until the thumb
        // changes and then checks it ends with cover.jpg.
        waitFor(() -> !before.equals(api().getRoom("2002").toBlocking().first().data.cover.thumb));
        assertTrue(api().getRoom("2002").toBlocking().first().data.cover.thumb.endsWith("cover.jpg"));
    }

    /** Bob's ended room in its editor, as the rooms tab opens it. */
    static RoomActivity bobsRoom() throws Exception {
        return bobsRoomScreen().get();
    }

    /**
     * Returns the controller rather than the activity, so callers can pause and resume the room
     * screen.
     */
    static ActivityController<RoomActivity> bobsRoomScreen() throws Exception {
        login("bob", "bob123");
        // Setting status "0" ends bob's show and also returns the room bean that the intent
        // carries.
        ChatRoomBean mine = api().updateRoomStatus("2002", "0").toBlocking().first().data;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class);
        intent.putExtra("room_id", mine);
        intent.putExtra("my_room_flag", true);
        ActivityController<RoomActivity> screen = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        waitForPlaylist(screen.get());
        return screen;
    }

    /** The room screen once its room and playlist (bob's and alice's have three videos each) are shown. */
    static RoomActivity loaded(Intent intent) throws Exception {
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        waitForPlaylist(room);
        return room;
    }

    static void waitForPlaylist(RoomActivity room) throws Exception {
        ListView list = (ListView) room.findViewById(R.id.listview_room_playlist);
        // The playlist list has a header, so loading is judged by the wrapped adapter being
        // non-null rather than by getAdapter.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);
    }

    static SyrenixApi api() {
        // Builds a new service on each call, so it uses whatever base URL RetrofitClient holds at
        // that moment.
        return RetrofitClient.createService(SyrenixApi.class);
    }
}
