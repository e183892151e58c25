/*
 * Stores horizontal and vertical alignment text, pixel offsets and scale flags, all read by
 * fromJson from one JSON object. Each field keeps its constructor default (empty, 0 or false) when
 * JsonUtils returns an empty string for its key.
 */
package popup;


import org.json.JSONObject;

public class Alignment {
	private String horizontalAlign;			//horizontalAlign
	private int horizontalOffset;			//horizontalOffset
	private boolean horizontalScale;		//horizontalScale
	private String verticalAlign;			//verticalAlign
	private int verticalOffset;				//verticalOffset
	private boolean verticalScale;			//verticalScale
	
	//constructor
	public Alignment()
	{
		horizontalAlign = "";
		horizontalOffset = 0;
		horizontalScale = false;
		verticalAlign = "";
		verticalOffset = 0;
		verticalScale = false;
	}
	
	public String getHorizontalAlign() {
		return horizontalAlign;
	}

	public void fromJson(JSONObject json) {
		horizontalAlign = JsonUtils.getString("horizontalAlign", json);								//optional
		// An offset is parsed only when its string is non-empty. Text such as "12px" makes
		// Integer.parseInt throw NumberFormatException, which fromJson does not catch. A scale
		// flag is set only by the exact text "true", and nothing sets it back to false.
		if (!JsonUtils.getString("horizontalOffset", json).equals(""))								//optional
			horizontalOffset = Integer.parseInt(JsonUtils.getString("horizontalOffset", json));
		if (JsonUtils.getString("horizontalScale", json).equals("true"))								//optional
			horizontalScale = true;
		verticalAlign = JsonUtils.getString("verticalAlign", json);									//optional
		if (!JsonUtils.getString("verticalOffset", json).equals(""))								//optional
			verticalOffset = Integer.parseInt(JsonUtils.getString("verticalOffset", json));
		if (JsonUtils.getString("verticalScale", json).equals("true"))								//optional
			verticalScale = true;
	}

	public int getHorizontalOffset() {
		return horizontalOffset;
	}

	public String getVerticalAlign() {
		return verticalAlign;
	}

	public int getVerticalOffset() {
		return verticalOffset;
	}
	
}
