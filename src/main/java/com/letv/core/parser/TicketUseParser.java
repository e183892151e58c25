/*
 * Parses a ticket-use response that has an integer "code" and a "values" field. parse first reads
 * values as a nested JSON object holding msg. If that fails, it uses values itself as the message.
 */
package com.letv.core.parser;

import android.text.TextUtils;

import com.letv.core.bean.TicketUseBean;

import org.json.JSONObject;

public class TicketUseParser extends LetvBaseParser<TicketUseBean, String> {

    public TicketUseParser() {
        super(0);
    }

    /**
     * values可能是包含msg的Json对象, 也可能直接是消息字符串
     */
    @Override
    protected TicketUseBean parse(String data) throws Exception {
        TicketUseBean bean = new TicketUseBean();
        try {
            JSONObject object = new JSONObject(data);
            int code = getInt(object, "code");
            // getString throws when values is missing, which sends control to the fallback below.
            String values = object.getString("values");
            // Example: values "{\"msg\":\"ok\"}" gives msg "ok"; values "used" is not JSON, so the
            // constructor throws and the catch uses "used".
            String msg = getString(new JSONObject(values), "msg");
            bean.setCode(code);
            bean.setMsg(msg);
        } catch (Exception e) {
            // If the whole response is not JSON, this second parse throws too and the exception
            // leaves parse.
            JSONObject object = new JSONObject(data);
            int code = getInt(object, "code");
            String msg = getString(object, "values");
            bean.setCode(code);
            bean.setMsg(msg);
        }
        return bean;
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
