/*
 * Stores a width and height read from JSON. Each stays 0 unless its key gives a non-empty string,
 * and that string must parse as an int.
 */
package popup;


import org.json.JSONObject;

public class Radius {
	private int width;		//width
	private int height;		//height

	//constructor
	public Radius() 
	{
		width = 0;
		height = 0;
	}
	
	public void fromJson(JSONObject json) {
		if (!JsonUtils.getString("width", json).equals(""))			//optional
			width = Integer.parseInt(JsonUtils.getString("width", json));
		if (!JsonUtils.getString("height", json).equals(""))			//optional
			height = Integer.parseInt(JsonUtils.getString("height", json));
	}

	
}
