/*
 * Reports whether a play-trace call succeeded. Every response is accepted and parsed as one JSON
 * object, and only its "result" field is read.
 */
package com.letv.core.parser;

import com.letv.core.bean.PlayTraceBoolean;

import org.json.JSONObject;

/**
 * 解析result字段的Parser
 * 
 * result为1:成功<br>
 * 其他:失败<br>
 */
public class PlayTraceBooleanParser extends LetvBaseParser<PlayTraceBoolean, JSONObject> {

    public PlayTraceBooleanParser() {
        super(0);
    }

    @Override
    public PlayTraceBoolean parse(JSONObject data) throws Exception {
        if (data != null) {// result为1表示成功
            PlayTraceBoolean bean = new PlayTraceBoolean();
            // A missing or non-numeric result reads as 0, so anything but exactly 1 counts as
            // failure.
            bean.setSucceed(getInt(data, "result") == 1);
            return bean;
        }
        return null;
    }

    @Override
    protected boolean canParse(String result) {
        return true;
    }

    @Override
    protected JSONObject getData(String result) throws Exception {
        // Content that is not JSON throws here.
        return new JSONObject(result);
    }
}
