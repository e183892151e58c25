/*
 * Helpers shared by the parsers: null-or-empty checks and lenient readers for JSONObject and
 * JSONArray. The readers use org.json's opt methods, so a missing or mistyped entry gives a
 * default instead of an exception. Numbers and booleans fall back to 0 or false, strings to an
 * empty string, and nested objects or arrays to null. Floats are read as a string first and then
 * converted.
 */
package com.letv.core.parser;

import com.letv.core.utils.BaseTypeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser通用方法类
 *
 */
public class CommonParser {
    /**
     * check JSONArray null or empty
     */
    protected boolean isNull(JSONArray array) {
        // An empty array counts as null, so callers can skip a loop and a length check in one
        // test.
        if (array == null || array.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * check JSONObject null
     */
    protected boolean isNull(JSONObject object) {
        // JSONObject.NULL is the sentinel org.json stores for a JSON null, so a field written as
        // null is treated like an absent one.
        if (object == null || JSONObject.NULL.equals(object)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean has(JSONObject data, String key) {
        // Unlike the readers below, this needs a non-null object; a null data throws
        // NullPointerException.
        return data.has(key);
    }

    protected int getInt(JSONObject data, String key) {
        return data.optInt(key);
    }

    protected int getInt(JSONArray array, int index) {
        return array.optInt(index);
    }

    protected long getLong(JSONObject data, String key) {
        return data.optLong(key);
    }

    protected long getLong(JSONArray array, int index) {
        return array.optLong(index);
    }

    protected boolean getBoolean(JSONObject data, String key) {
        return data.optBoolean(key);
    }

    protected boolean getBoolean(JSONArray array, int index) {
        return array.optBoolean(index);
    }

    protected float getFloat(JSONObject data, String key) {
        // Reading through getString lets a number stored as text, such as "1.5", convert the same
        // way as a real number.
        return BaseTypeUtils.stof(getString(data, key));
    }

    protected float getFloat(JSONArray array, int index) {
        return BaseTypeUtils.stof(getString(array, index));
    }

    protected String getString(JSONObject data, String key) {
        return data.optString(key, "");
    }

    protected String getString(JSONArray array, int index) {
        return array.optString(index, "");
    }

    protected JSONArray getJSONArray(JSONObject data, String key) {
        return data.optJSONArray(key);
    }

    protected JSONArray getJSONArray(JSONArray data, int index) {
        return data.optJSONArray(index);
    }

    protected JSONObject getJSONObject(JSONObject data, String key) {
        return data.optJSONObject(key);
    }

    protected JSONObject getJSONObject(JSONArray data, int index) {
        return data.optJSONObject(index);
    }

}
