package com.letv.android.client.episode.utils;

import android.text.TextUtils;

import com.letv.core.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Small formatting helpers of the half-screen episode and related lists.
 */
public class EpisodeUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** Milliseconds as mm:ss. */
    public static String stringForTimeNoHour(long millis) {
        return StringUtils.stringForTimeNoHour(millis);
    }

    /** A watch-focus time "hh:mm:ss" (or "mm:ss", "ss") as "hh:mm:ss", or "mm:ss" under an hour. */
    public static String string2FormatStringTime(String time) {
        long seconds = StringUtils.stringToLong(time);
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return StringUtils.stringForTimeNoHour(seconds * 1000);
    }

    /** A number as text to a long; 0 when it can't be read. */
    public static long stringToLong2(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Play count for a list row: 12345 gives "1.2万", 123456789 gives "1.2亿". */
    public static String getPlayCountsToStr(long count) {
        if (count >= 100000000L) {
            return String.format(Locale.US, "%.1f亿", count / 100000000f);
        }
        if (count >= 10000L) {
            return String.format(Locale.US, "%.1f万", count / 10000f);
        }
        return String.valueOf(count);
    }

    /** How many rows of pageSize hold total items: 25 items by 10 give 3. */
    public static int calculateRows(int total, int pageSize) {
        return (total + pageSize - 1) / pageSize;
    }

    /** A dated episode "yyyyMMdd" as "yyyy-MM-dd"; other text is returned as it is. */
    public static String formatData(String episode) {
        if (episode == null || episode.length() != 8 || !TextUtils.isDigitsOnly(episode)) {
            return episode;
        }
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd", Locale.US);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(episode));
        } catch (ParseException e) {
            return episode;
        }
    }

    /** Whole days from startTime to endTime (both in milliseconds). */
    public static long getMinusDaysBetweenTwoDate(long endTime, long startTime) {
        return (endTime - startTime) / DAY_MILLIS;
    }
}
