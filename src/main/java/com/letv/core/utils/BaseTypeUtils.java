package com.letv.core.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-safe checks and number parsing for the player code.
 */
public class BaseTypeUtils {

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** Text to int; 0 when it is empty or no number. */
    public static int stoi(String str) {
        return stoi(str, 0);
    }

    public static int stoi(String str, int def) {
        if (TextUtils.isEmpty(str)) {
            return def;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Text to float; 0 when it is empty or no number. */
    public static float stof(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Never null: "" for null. */
    public static String ensureStringValidate(String str) {
        return str == null ? "" : str;
    }

    /** A URL without a scheme gets "http://"; an empty one stays "". */
    public static String checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return "http://" + url;
        }
        return url;
    }
}
