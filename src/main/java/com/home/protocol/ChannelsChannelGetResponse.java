/*
 * Turns the channel listing reply into status fields, a list of CARD items and a PAGED block, and
 * back again. fromJson walks the data array in order, building one CARD per element; toJson
 * rebuilds the array from the list in that same order.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelsChannelGetResponse extends DataBaseModel {
    public boolean success;
    public int code;
    public String message;
    /**
     * Starts empty so toJson can iterate it even when nothing was parsed.
     */
    public ArrayList<CARD> data = new ArrayList<>();
    public PAGED paged;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null) { return; }
        new JSONArray();

        this.success = json.optBoolean("success");
        this.code = json.optInt("code");
        this.message = json.optString("message");

        JSONArray jsonArray = json.optJSONArray("data");
        // Cards are appended and the list is never cleared, so a second fromJson call on the same
        // object adds to the first call's cards; a missing or non-array data key leaves the list
        // as it was.
        if(jsonArray != null) {
            for(int i1 =0; i1 < jsonArray.length(); i1++) {
                // getJSONObject throws JSONException if an element is not an object, ending the
                // parse with the earlier cards already added.
                JSONObject item1 = jsonArray.getJSONObject(i1);
                CARD data = new CARD();
                data.fromJson(item1);
                this.data.add(data);
            }
        }

        PAGED paged = new PAGED();
        paged.fromJson(json.optJSONObject("paged"));
        this.paged = paged;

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
        // data is written even when the list is empty, as [].
        json.put("data", jsonArray);
        if(this.paged != null){
            json.put("paged", this.paged.toJson() );
        }

        return json;
    }
}
