/*
 * Passes the whole response string to parse unchanged, with no envelope to unwrap. canParse only
 * rejects null or empty text. parse binds the text to mClz with fastjson and returns null when no
 * class is set.
 */
package com.letv.core.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.letv.core.bean.LetvBaseBean;

/**
 * 乐视Json接口通用Parser Body内为Json Json是什么样就返回什么样<br>
 * 使用fastJson 需传Clz否则fastJson解析为LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();<br>
 * 
 */
public class LetvNormalParser<T extends LetvBaseBean> extends LetvBaseParser<T, String> {

    public LetvNormalParser() {
        this(0);
    }

    public LetvNormalParser(int errCode) {
        super(errCode);
    }

    @Override
    protected T parse(String data) throws Exception {
        // Both checks are needed: with no mClz or no text there is nothing to bind, so parse
        // returns null.
        if (mClz != null && !TextUtils.isEmpty(data)) {
            return JSON.parseObject(data.toString(), mClz);
        } else {
            return null;
        }
    }

    @Override
    protected boolean canParse(String result) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        return true;
    }

    @Override
    protected String getData(String result) throws Exception {
        return result;
    }

}
