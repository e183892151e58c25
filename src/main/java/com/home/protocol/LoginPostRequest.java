/*
 * Carries a login name, password, device id and coordinates for a login, all as strings, and maps
 * each one to and from the JSON key of its field name.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPostRequest extends DataBaseModel {
    public String loginname;
    public String password;
    public String devid;
    /**
     * Coordinates are held as text; nothing here parses or checks them as numbers.
     */
    public String lon;
    public String lat;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null) { return; }
        new JSONArray();

        // Keys absent from the input leave empty strings in place of the previous values.
        this.loginname = json.optString("loginname");
        this.password = json.optString("password");
        this.devid = json.optString("devid");
        this.lon = json.optString("lon");
        this.lat = json.optString("lat");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        new JSONArray();

        json.put("loginname", this.loginname);
        json.put("password", this.password);
        json.put("devid", this.devid);
        json.put("lon", this.lon);
        json.put("lat", this.lat);

        return json;
    }
}
