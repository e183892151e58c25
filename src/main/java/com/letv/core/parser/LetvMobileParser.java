/*
 * Parses the mobile API envelope, whose header holds a status and a markid and whose body holds
 * the payload. canParse reads the header, records status and markid, and reports the status as the
 * error code. getData and the status queries depend on status set by an earlier canParse call.
 * getData returns the body only for a normal or IP-disabled status, and parse maps it onto mClz
 * with fastjson.
 */
package com.letv.core.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.letv.core.bean.LetvBaseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乐视无线接口Parser<br>
 *
 * 实现了LetvBaseParser 此类 Body内为对象 会使用fastJson解析<br>
 */
public class LetvMobileParser<T extends LetvBaseBean> extends LetvBaseParser<T, JSONObject> {

    public static final String BODY = "body";
    protected static final String HEADER = "header";
    protected static final String STATUS = "status";
    protected static final String MARKID = "markid";

    /**
     * Set only for NORMAL and NOUPDATE responses. Otherwise it keeps its earlier value.
     */
    public String markid;
    /**
     * Holds the last header status, or the earlier value if the content was not valid JSON.
     */
    public int status;

    public LetvMobileParser() {
        this(0);
    }

    public LetvMobileParser(int errCode) {
        super(errCode);
    }

    @Override
    protected T parse(JSONObject data) throws Exception {
        // Without a target class fastjson has nothing to bind to, so the result is null instead of
        // a generic map.
        if (mClz != null && data != null) {
            return JSON.parseObject(data.toString(), mClz);
        } else {
            return null;
        }
    }

    @Override
    protected boolean canParse(String content) {
        try {
            JSONObject result = new JSONObject(content);
            JSONObject header = result.optJSONObject(HEADER);
            // 没有Header
            if (isNull(header)) {
                // A response with no header gets error code 0 and is not parsed.
                setErrCode(0);
                return false;
            }
            status = header.optInt(STATUS);
            setErrCode(status);
            switch (status) {
                // 正常
                case STATE.NORMAL:
                    markid = header.optString(MARKID);
                    break;
                // 新版服务器响应码 没有更新 md5未更新
                case STATE.NOUPDATE:
                    // Example: header {"status":4,"markid":"m"} stores markid, returns false so no
                    // body is read, and makes isNoUpdate true and hasUpdate false.
                    markid = header.optString(MARKID);
                    return false;
                // 新版服务器响应码 ip被禁用
                case STATE.IP_DISABLE:
                    // IP_DISABLE still returns true, so the body is parsed, but markid is not
                    // refreshed.
                    break;
                // 其他响应码均不可解析
                default:
                    return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected JSONObject getData(String result) throws Exception {
        if (status == STATE.NORMAL || status == STATE.IP_DISABLE) {
            JSONObject jsonObject = new JSONObject(result);
            if (!isNull(jsonObject)) {
                JSONObject data = jsonObject.optJSONObject(BODY);
                // An empty body "{}" is turned into null, so parse gets no object and returns
                // null.
                if (!isNull(data) && !TextUtils.equals(data.toString(), "{}")) {
                    return data;
                } else {
                    return null;
                }
            }
        }
        return null;

    }

    @Override
    public boolean hasUpdate() {
        // Any status other than NOUPDATE, including error codes and the initial 0, counts as an
        // update.
        return status != STATE.NOUPDATE;
    }

    public String getMarkId() {
        return markid;
    }

    public boolean isNewData() {
        return status == STATE.NORMAL;
    }

    public boolean isNoUpdate() {
        return status == STATE.NOUPDATE;
    }

    public interface STATE {
        int NORMAL = 1;
        int NODATA = 2;
        int EXCEPTION = 3;
        int NOUPDATE = 4;
        int PARAMETERSERR = 5;
        int IP_DISABLE = 6;
    }
}
