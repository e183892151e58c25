package com.letv.android.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.utils.StatisticsUtils;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixChoiceCardBean;

import java.util.ArrayList;

/**
 * Builds the intents that open the play screens: a room (AlbumPlayRoomActivity) or a single
 * video (AlbumPlayActivity).
 * <p>
 * Extras: "aid" and "vid" (int), "from" (where the play was started), "launchMode" (2: an album's
 * video by aid and vid, see AlbumFlowUtils); a room adds "room", "is_me" (the owner) and
 * "is_from_edit_screenroom" (the owner just started the show).
 */
public class AlbumLaunchUtils {

    /** Opens a video of an album (aid, vid). */
    public static final int LAUNCH_MODE_ALBUM = 2;
    /** Opens a topic (zid). */
    public static final int LAUNCH_MODE_VIDEO = 3;

    public static void launchRoom(Context context, long aid, long vid, int from, ChatRoomBean room) {
        launchRoom(context, aid, vid, from, room, false, false);
    }

    public static void launchRoom(Context context, long aid, long vid, int from, ChatRoomBean room, boolean isMe,
            boolean isFromEditScreenroom) {
        Intent intent = buildIntent(context, AlbumPlayRoomActivity.class, aid, vid, from, LAUNCH_MODE_ALBUM);
        intent.putExtra("room", room);
        intent.putExtra("is_me", isMe);
        intent.putExtra("is_from_edit_screenroom", isFromEditScreenroom);
        context.startActivity(intent);
    }

    public static void launch(Context context, long aid, long vid, int from, SyrenixChoiceCardBean card) {
        launch(context, aid, vid, from, card, true);
    }

    public static void launch(Context context, long aid, long vid, int from, SyrenixChoiceCardBean card, boolean isAutoPlay) {
        Intent intent = buildIntent(context, AlbumPlayActivity.class, aid, vid, from, LAUNCH_MODE_ALBUM);
        intent.putExtra("card", card);
        intent.putExtra("isAutoPlay", isAutoPlay);
        context.startActivity(intent);
    }

    public static void launch(Context context, long aid, long vid, int from, boolean back) {
        Intent intent = buildIntent(context, AlbumPlayActivity.class, aid, vid, from, LAUNCH_MODE_ALBUM);
        intent.putExtra("back", back);
        context.startActivity(intent);
    }

    /** Plays the recommended videos in turn, starting at index. */
    public static void launch(Context context, long aid, long vid, int from, ArrayList<HomeMetaData> videoList, int index) {
        Intent intent = buildIntent(context, AlbumPlayActivity.class, aid, vid, from, LAUNCH_MODE_ALBUM);
        intent.putExtra("videoList", videoList);
        intent.putExtra("recommendIndex", index);
        context.startActivity(intent);
    }

    public static void launchTopic(Context context, long zid, int type, int from) {
        Intent intent = buildIntent(context, AlbumPlayActivity.class, 0, 0, from, LAUNCH_MODE_VIDEO);
        intent.putExtra("zid", zid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, Class<?> target, long aid, long vid, int from, int launchMode) {
        Intent intent = new Intent(context, target);
        intent.putExtra("launchMode", launchMode);
        intent.putExtra("aid", (int) aid);
        intent.putExtra("vid", (int) vid);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        StatisticsUtils.mClickImageForPlayTime = System.currentTimeMillis();
        return intent;
    }

    /** Notes whether the launch named an album. */
    public static void setIsPidIn(Intent intent) {
        intent.putExtra("isPidIn", intent.getIntExtra("aid", 0) > 0);
    }

    /** Hands where the play was started to the statistics. */
    public static void initMParams(Context context, Intent intent) {
        StatisticsUtils.setPlayInfoRef(intent.getIntExtra("from", 0));
        String pageId = intent.getStringExtra("pageid");
        if (pageId != null) {
            StatisticsUtils.setActionProperty(intent.getStringExtra("fl"), intent.getIntExtra("wz", -1), pageId);
        }
    }
}
