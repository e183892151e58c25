package com.letv.core.utils;

import android.content.Context;

import com.letv.android.young.client.R;
import com.letv.component.player.LetvVideoViewBuilder;

/**
 * Names of the play levels: 1 low, 2 standard, 3 high, 4 super high.
 */
public class PlayUtils {

    /** The level names, index 0 low ... 3 super high. */
    public static String[] getStreamLevelName(Context context) {
        return new String[] {context.getString(R.string.stream_low), context.getString(R.string.stream_standard),
                context.getString(R.string.stream_hd), context.getString(R.string.stream_superhd)};
    }

    /** The name of a play level among the four given names. */
    public static String getPlayLevelZh(String superHigh, String high, String standard, String low, int level) {
        switch (level) {
            case 4:
                return superHigh;
            case 3:
                return high;
            case 2:
                return standard;
            default:
                return low;
        }
    }

    /**
     * The address the player view opens. The scheduler's address already is the chosen level's
     * and plays in every view type, so it is used as it is.
     */
    public static String getPlayUrl(String url, LetvVideoViewBuilder.Type type, int level) {
        return url;
    }
}
