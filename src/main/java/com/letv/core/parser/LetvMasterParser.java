package com.letv.core.parser;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Parser of the answers that are one JSON object (no header/body envelope of their own, or one
 * the subclass reads itself).
 */
public abstract class LetvMasterParser<T> extends LetvBaseParser<T, JSONObject> {

    public LetvMasterParser() {
        super(0);
    }

    @Override
    protected boolean canParse(String content) {
        return !TextUtils.isEmpty(content);
    }

    @Override
    protected JSONObject getData(String content) throws Exception {
        return new JSONObject(content);
    }
}
