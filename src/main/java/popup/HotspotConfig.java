/*
 * Describes a hotspot: ids, show and hide time references with integer offsets, an Alignment
 * position, a component id, an external id and several flags, all filled by fromJson from a JSON
 * object. Each flag starts false and becomes true only when its key reads as the exact text
 * "true"; a later fromJson call never clears it. The nested "position" object is handed to the
 * Alignment created in the constructor. Hotspot ids are appended to a list that also starts empty.
 */
package popup;

import java.util.LinkedList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotspotConfig {

	//hotspotConfig
	private String configId;
	private String reference;
	private boolean dailyLimited;
	private List<String> hotspotIds;
	private boolean followsMouse;
	private boolean scaled;
	private boolean adFlagged;
	private boolean adResponse;

	/**
	 * A single id read from the "hotspotId" key, kept apart from the hotspotIds list.
	 */
	private String hotspotId;

	private String showTimeReference;
	private int showTimeOffset;
	private String hideTimeReference;
	private int hideTimeOffset;
	private Alignment position;
	private boolean mutex;
	private String componentId;
	private String externalId;

	//constructor
	public HotspotConfig()
	{
		configId = "";
		reference = "";
		dailyLimited = false;
		hotspotIds = new LinkedList<String>();
		followsMouse = false;
		scaled = false;
		adFlagged = false;
		adResponse = false;

		hotspotId = "";

		showTimeReference = "";
		showTimeOffset = 0;
		hideTimeReference = "";
		hideTimeOffset = 0;
		position = new Alignment();
		mutex = false;
		componentId = "";
		externalId = "";
	}
	public List<String> getHotspotIds() {
		return hotspotIds;
	}

	public void fromJson(JSONObject json) {

		configId = JsonUtils.getString("id", json);						//optional
		reference = JsonUtils.getString("reference", json);					//optional

		if (JsonUtils.getString("dailyLimit", json).equals("true"))						//optional，默认false
		dailyLimited = true;

		try {
			JSONArray hotspot_ids_arr = json.getJSONArray("hotspotIds");				//optional
			// An empty array adds no ids. get(i).toString() stores each id as text, so
			// "hotspotIds":[7] yields "7".
			if (hotspot_ids_arr.length() > 0) {
				for (int i=0; i<hotspot_ids_arr.length(); i++)
				{
					hotspotIds.add( hotspot_ids_arr.get(i).toString());
				}
			}
		} catch (JSONException e) {

		}

		if (JsonUtils.getString("mouseFollow", json).equals("true"))					//optional
		followsMouse = true;
		if (JsonUtils.getString("scale", json).equals("true"))								//optional
		scaled = true;
		if (JsonUtils.getString("adFlag", json).equals("true"))
		adFlagged = true;
		if (JsonUtils.getString("adResponseFlag", json).equals("true"))
		adResponse = true;

		hotspotId = JsonUtils.getString("hotspotId", json);


		showTimeReference = JsonUtils.getString("showTimeReference", json);
		if (!JsonUtils.getString("showTimeOffset", json).equals(""))
		showTimeOffset = Integer.parseInt(JsonUtils.getString("showTimeOffset", json));
		hideTimeReference = JsonUtils.getString("hideTimeReference", json);
		if (!JsonUtils.getString("hideTimeOffset", json).equals(""))
		hideTimeOffset = Integer.parseInt(JsonUtils.getString("hideTimeOffset", json));
		try {
			// If "position" is missing or is not an object, getJSONObject throws, and position
			// keeps the defaults set in the constructor.
			JSONObject position_obj = json.getJSONObject("position");					//对齐方式及偏移
			position.fromJson(position_obj);
		} catch (JSONException e) {

		}
		if (JsonUtils.getString("mutex", json).equals("true"))							//optional，默认false->true
		mutex = true;

		componentId =  JsonUtils.getString("componentId", json);
		externalId = JsonUtils.getString("p3Id", json);									//p3Id
	}
	public boolean isScaled() {
		return scaled;
	}
	public String getConfigId() {
		return configId;
	}

	public String getReference() {
		return reference;
	}
	public String getShowTimeReference() {
		return showTimeReference;
	}

	public int getShowTimeOffset() {
		return showTimeOffset;
	}
	public String getHideTimeReference() {
		return hideTimeReference;
	}

	public int getHideTimeOffset() {
		return hideTimeOffset;
	}

	public Alignment getPosition() {
		return position;
	}
	public String getComponentId() {
		return componentId;
	}

	public String getExternalId() {
		return externalId;
	}

}
