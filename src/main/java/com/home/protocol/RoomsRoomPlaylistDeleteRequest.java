/*
 * Carries the room id and a list of playlist entry strings to delete, converting to and from JSON
 * where playlists is a JSON array of strings.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间播放列表删除
 */
public class RoomsRoomPlaylistDeleteRequest extends DataBaseModel
{
	public String	room;
	public ArrayList<String>	playlists = new ArrayList<String>();

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		this.room = response.optString("room");
		// Items are appended to the existing list, so parsing twice into one object yields
		// duplicates; an absent or non-array playlists key adds nothing.
		JSONArray tmp_playlistsList = response.optJSONArray("playlists");
		if (tmp_playlistsList != null)
		{
			for(int i = 0; i < tmp_playlistsList.length(); i++) 
			{
				this.playlists.add(tmp_playlistsList.optString(i));
			}
		}
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject response = new JSONObject();
		JSONArray joUserIds = new JSONArray();

		response.put("room", this.room);
		JSONArray japlaylists = new JSONArray();
		// An empty list is still written out, as playlists: [].
		for(int i=0; i<this.playlists.size(); i++)
		{
			japlaylists.put(this.playlists.get(i));
		}
		response.put("playlists", japlaylists);

		return response;
	}

}
