/*
 * Holds an x/y offset read from the "x" and "y" keys. Each value stays 0 when its string is empty,
 * and non-numeric text throws NumberFormatException.
 */
package popup;


import org.json.JSONObject;

public class PromptOffset {
	private int offsetX;		//x
	private int offsetY;		//y

	//constructor
	public PromptOffset()
	{
		offsetX = 0;
		offsetY = 0;
	}
	public int getOffsetX() {
		return offsetX;
	}

	public void fromJson(JSONObject json) {
		if (!JsonUtils.getString("x", json).equals(""))			//optional
		offsetX = Integer.parseInt(JsonUtils.getString("x", json));
		if (!JsonUtils.getString("y", json).equals(""))			//optional
		offsetY = Integer.parseInt(JsonUtils.getString("y", json));

	}

	public int getOffsetY() {
		return offsetY;
	}
}
