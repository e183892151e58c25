/*
 * Reads the channel list reply into success, code, message and a list of CHANNEL objects, one per
 * element of the data array, and writes them back in the same order.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelsGetResponse extends DataBaseModel {
    public boolean success;
    public int code;
    public String message;
    /**
     * Initialized empty so toJson never iterates a null list.
     */
    public ArrayList<CHANNEL> data = new ArrayList<>();

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null) { return; }
        new JSONArray();

        this.success = json.optBoolean("success");
        this.code = json.optInt("code");
        this.message = json.optString("message");

        JSONArray jsonArray = json.optJSONArray("data");
        // Channels are appended to the existing list, so parsing twice into one instance
        // accumulates them; a missing data array leaves the list untouched.
        if(jsonArray != null) {
            for(int i1 =0; i1 < jsonArray.length(); i1++) {
                // A non-object element throws JSONException, leaving the channels parsed before it
                // in the list.
                JSONObject item1 = jsonArray.getJSONObject(i1);
                CHANNEL data = new CHANNEL();
                data.fromJson(item1);
                this.data.add(data);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        new JSONArray();

        json.put("success", this.success);
        json.put("code", this.code);
        json.put("message", this.message);
        JSONArray jsonArray = new JSONArray();
        for(int i1 =0; i1 < this.data.size(); i1++) {
            JSONObject item1 = this.data.get(i1).toJson();
            jsonArray.put(item1);
        }
        // An empty list serializes as an empty array rather than being omitted.
        json.put("data", jsonArray);

        return json;
    }
}
