package com.syrenix.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.client.LetvSDK;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.client.episode.fragment.TabsRoomFragment;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;
import com.syrenix.bean.SyrenixChatMsgBean;
import com.syrenix.chatservice.service.SocketService;
import com.syrenix.fragment.CommonDialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import api.RetrofitClient;
import api.SyrenixApi;
import app.socket.SharedSocket;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the room-watching job tests share: opening a room as the app does, its chat socket, its chat rows. */
class RoomPlay {

    /** Starts MainActivity with a room link as the manifest resolves it, and the room screen it opens. */
    static AlbumPlayRoomActivity openByLink(String id) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("intent://com.letv.android.young.client/rooms/" + id));
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        link.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent[] next = new Intent[1];
        UserJobs.waitFor(() -> (next[0] = shadowOf(main).peekNextStartedActivity()) != null);
        return open(next[0]);
    }

    /** The owner's own live room, opened as the room tab opens it (LetvSDK.playRoom with isLive). */
    static AlbumPlayRoomActivity openAsOwner(String id) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IVideo video = new IVideo();
        LetvSDK.getInstance().playRoom(main, video, RetrofitClient.createService(SyrenixApi.class).getRoom(id).toBlocking().first().data, true, false);
        return open(shadowOf(main).getNextStartedActivity());
    }

    static AlbumPlayRoomActivity open(Intent intent) throws Exception {
        AlbumPlayRoomActivity activity = build(intent);
        startSocketService();
        return activity;
    }

    /** The room screens a test opened, destroyed after it (their panels leave the EventBus, which outlives the test). */
    static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    static AlbumPlayRoomActivity build(Intent intent) throws Exception {
        if (opened.isEmpty()) freshEventBus();
        org.robolectric.android.controller.ActivityController<AlbumPlayRoomActivity> c = Robolectric.buildActivity(AlbumPlayRoomActivity.class, intent);
        opened.add(c);
        return c.setup().get();
    }

    /**
     * The app's default EventBus is a static that outlives each test's Robolectric environment: a room screen another
     * test left open would stay subscribed, and its main-thread poster may be left "active" with its message dropped
     * by Robolectric's reset, so it delivers nothing. Each test's first room starts with a new default bus.
     */
    static void freshEventBus() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    static void close() throws Exception {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        opened.clear();
        closeSocket();
    }

    /** Creates the SocketService that ChatClient starts once its socket connects (Robolectric only records the start). */
    static void startSocketService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        UserJobs.waitFor(() -> (started[0] = shadowOf(app).peekNextStartedService()) != null);
        shadowOf(app).getNextStartedService();
        assertEquals(SocketService.class.getName(), started[0].getComponent().getClassName());
        Robolectric.buildService(SocketService.class, started[0]).create();
    }

    /** Lays the screen out as a phone would (a ViewPager makes its pages when measured). */
    static void layout(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    static void closeSocket() throws Exception {
        if (SharedSocket.socket != null) SharedSocket.socket.close();
    }

    static TabsRoomFragment tabs(AlbumPlayRoomActivity room) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabsRoomFragment) return (TabsRoomFragment) f;
        }
        return null;
    }

    static ListView chatList(AlbumPlayRoomActivity room) {
        return (ListView) tabs(room).getView().findViewById(R.id.room_chat_list);
    }

    /** The last chat row of the given type from the given letv id. */
    static SyrenixChatMsgBean chatFrom(AlbumPlayRoomActivity room, String letvid, int type) {
        ListView list = chatList(room);
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            SyrenixChatMsgBean msg = (SyrenixChatMsgBean) list.getAdapter().getItem(i);
            if (msg.type == type && msg.user != null && letvid.equals(msg.user.uid)) return msg;
        }
        return null;
    }

    /** The text of the CommonDialogFragment shown on the screen last, or null. */
    static String dialogText(android.support.v4.app.FragmentActivity activity) {
        String text = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialogFragment && f.isAdded() && f.getView() != null) {
                text = ((TextView) f.getView().findViewById(R.id.dialog_message)).getText().toString();
            }
        }
        return text;
    }

    static void clickDialog(android.support.v4.app.FragmentActivity activity, int button) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonDialogFragment && f.isAdded() && f.getView() != null) {
                f.getView().findViewById(button).performClick();
                return;
            }
        }
    }

    /** A request to the stand-in REST server made as another person would (e.g. the owner on their phone). */
    static String request(StubServers servers, String method, String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(servers.restBase + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", token);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** Signs in on the stand-in as another person; returns their token. */
    static String tokenOf(StubServers servers, String name, String password) throws Exception {
        String body = request(servers, "POST", "login", null, "loginname=" + name + "&password=" + password + "&devid=x&lon=0&lat=0");
        return com.google.gson.JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }
}
