package com.syrenix.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.young.client.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import api.RetrofitClient;
import api.SyrenixApi;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner's announcement (text, then voice), the owner's link to her room and the owner closing the show. */
@RunWith(RobolectricTestRunner.class)
public class RoomOwnerJobTest {

    StubServers servers;

    @Before
    public void setUp() throws Exception {
        servers = UserJobs.servers();
        UserJobs.login("alice", "alice123");
    }

    @After
    public void tearDown() throws Exception {
        RoomPlay.close();
    }

    @Test
    public void theOwnersTextAndVoiceAnnouncementsReachTheListeners() throws Exception {
        AlbumPlayRoomActivity room = RoomPlay.openAsOwner("2001");
        View panel = RoomPlay.tabs(room).getView();
        panel.findViewById(R.id.iv_sound).performClick();
        EditText notice = (EditText) panel.findViewById(R.id.myroom_input_edit);
        notice.setText("Tonight: Blue Harbor 1-3, 21:00");
        notice.onEditorAction(EditorInfo.IME_ACTION_SEND);
        UserJobs.waitFor(() -> "Tonight: Blue Harbor 1-3, 21:00".equals(announcement().announcement));
        RoomPlay.close();

        // a viewer who comes in reads it
        UserJobs.login("bob", "bob123");
        TextView read = (TextView) RoomPlay.tabs(RoomPlay.openByLink("2001")).getView().findViewById(R.id.tv_notice_msg);
        assertEquals("Tonight: Blue Harbor 1-3, 21:00", read.getText().toString());
        assertTrue(read.isShown());
        RoomPlay.close();

        // voice: the owner goes from the keyboard to the record row (the window shrinks for the keyboard and grows
        // back), then holds the record button for over 2 s and lets go
        UserJobs.login("alice", "alice123");
        AlbumPlayRoomActivity again = RoomPlay.openAsOwner("2001");
        View owner = RoomPlay.tabs(again).getView();
        View window = again.getWindow().getDecorView();
        int width = window.getWidth(), height = window.getHeight();
        owner.findViewById(R.id.iv_sound).performClick();
        resize(window, width, height - 150);
        owner.findViewById(R.id.iv_switchto_sound).performClick();
        resize(window, width, height);
        View record = owner.findViewById(R.id.recordButton);
        assertTrue(record.isShown());
        record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        record.performLongClick();
        for (int i = 0; i < 25; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        UserJobs.waitFor(() -> owner.findViewById(R.id.ll_roomnotice_sound).getVisibility() == View.VISIBLE);
        assertEquals(2, announcement().announcement_type);
        String voice = announcement().announcement;
        assertTrue(voice.endsWith(".mp3"));
        RoomPlay.close();

        // a listener who comes in hears it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        UserJobs.login("bob", "bob123");
        AlbumPlayRoomActivity listener = RoomPlay.openByLink("2001");
        View heard = RoomPlay.tabs(listener).getView();
        assertEquals(View.VISIBLE, heard.findViewById(R.id.ll_roomnotice_sound).getVisibility());
        // it played to its end (the player's completion puts the still icon back)
        UserJobs.waitFor(() -> shadowOf(((ImageView) heard.findViewById(R.id.iv_palyrecord_sound)).getDrawable())
                .getCreatedFromResId() == R.drawable.sound_black_icon3);
    }

    @Test
    public void theOwnersStopConfirmsAndEndsTheShow() throws Exception {
        // the owner's own link opens her room as hers, with the stop button
        AlbumPlayRoomActivity room = RoomPlay.openByLink("2001");
        // a slip of the finger is taken back, and the stop asks again
        room.findViewById(R.id.player_half_controller_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RoomPlay.clickDialog(room, R.id.no);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, RoomPlay.dialogText(room));
        assertEquals(1, status());
        room.findViewById(R.id.player_half_controller_stop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("是否要关闭放映厅？", RoomPlay.dialogText(room));
        RoomPlay.clickDialog(room, R.id.yes);
        UserJobs.waitFor(() -> status() == 0);
        // the first leave shows its notice once
        UserJobs.waitFor(() -> RoomPlay.dialogText(room) != null && RoomPlay.dialogText(room).startsWith("出去浪"));
        RoomPlay.clickDialog(room, R.id.yes);
        assertTrue(room.isFinishing());
    }

    /** Lays the window out at this size, as the system does when the soft keyboard opens or closes. */
    static void resize(View window, int width, int height) {
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);
    }

    static com.syrenix.bean.RoomNoticeBean announcement() {
        return RetrofitClient.createService(SyrenixApi.class).getRoomNotice("2001").toBlocking().first().data;
    }

    static int status() {
        return RetrofitClient.createService(SyrenixApi.class).getRoomStatus("2001").toBlocking().first().data.status;
    }
}
