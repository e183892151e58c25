package com.letv.core.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time and number formatting for the player's texts and statistics.
 */
public class StringUtils {

    /** Two digits: "7" becomes "07". */
    public static String getStringTwo(String str) {
        if (str != null && str.length() == 1) {
            return "0" + str;
        }
        return str;
    }

    /** Milliseconds as mm:ss (minutes may pass 59): 75000 gives "01:15". */
    public static String stringForTimeNoHour(long millis) {
        long totalSeconds = Math.max(millis, 0) / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Milliseconds as seconds with one decimal, for the load-time statistics: 1250 gives 1.3. */
    public static float staticticsLoadTimeInfoFormat(long millis) {
        return Math.round(millis / 100f) / 10f;
    }

    /** "hh:mm:ss", "mm:ss" or "ss" to milliseconds; 0 when it can't be read. */
    public static long stringToMillisecond(String time) {
        return stringToLong(time) * 1000L;
    }

    /** "hh:mm:ss", "mm:ss" or "ss" to seconds; 0 when it can't be read. */
    public static int stringToLong(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        int seconds = 0;
        for (String part : time.split(":")) {
            try {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return seconds;
    }

    /** Now, in the given date format. */
    public static String timeClockString(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    /** A time in seconds as yyyy-MM-dd. */
    public static String timeString(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(seconds * 1000));
    }
}
