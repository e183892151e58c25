/*
 * Database row model that stores an object as one jsonString column. fromJson keeps the JSON text,
 * while toJson returns the object it is given, or a new empty one when that is null, without
 * adding the stored text.
 */
package com.framework.database.vender.activeandroid;

import android.database.Cursor;

import com.framework.database.vender.activeandroid.annotation.Column;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class DataBaseModel extends Model implements Serializable
{
    @Column(name = "jsonString")
    private String   jsonString = null;

    public DataBaseModel()
    {
    }

    /**
     * Used by the database when instantiating rows in a table.
     */
    @Override
    public void loadFromCursor(Class<? extends Model> type, Cursor cursor)
    {
        super.loadFromCursor(type, cursor);
    }

    public void fromJson(JSONObject json) throws JSONException
    {
        jsonString = json.toString();
    }

    public JSONObject toJson(JSONObject value) throws JSONException
    {
        if (value == null)
            value = new JSONObject();

        return value;
    }

}
