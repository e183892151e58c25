/*
 * Carries a channel name, eight further text fields and two page settings for a channel listing,
 * converting each to and from JSON under a key equal to the field's name.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelsChannelGetRequest extends DataBaseModel {
    public String channel;
    public String or;
    public String st;
    public String vt;
    public String ag;
    public String sp;
    public String sc;
    public String ar;
    public String yr;
    public int page;
    public int per_page;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null) { return; }
        new JSONArray();

        // Each text key missing from the input becomes an empty string rather than null, so after
        // a completed parse no text field is null.
        this.channel = json.optString("channel");
        this.or = json.optString("or");
        this.st = json.optString("st");
        this.vt = json.optString("vt");
        this.ag = json.optString("ag");
        this.sp = json.optString("sp");
        this.sc = json.optString("sc");
        this.ar = json.optString("ar");
        this.yr = json.optString("yr");
        // page and per_page become 0 when absent or not numeric; nothing here checks their range.
        this.page = json.optInt("page");
        this.per_page = json.optInt("per_page");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        new JSONArray();

        // Null text fields are dropped from the output by JSONObject.put, while page and per_page
        // are always written.
        json.put("channel", this.channel);
        json.put("or", this.or);
        json.put("st", this.st);
        json.put("vt", this.vt);
        json.put("ag", this.ag);
        json.put("sp", this.sp);
        json.put("sc", this.sc);
        json.put("ar", this.ar);
        json.put("yr", this.yr);
        json.put("page", this.page);
        json.put("per_page", this.per_page);

        return json;
    }
}
