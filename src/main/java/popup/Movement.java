/*
 * One step of a movement path: x and y offsets plus a time string, filled either by fromJson or
 * through the setters. An offset stays 0 when its string is empty, and non-numeric text throws
 * NumberFormatException. The time is kept as raw text and never parsed.
 */
package popup;


import org.json.JSONObject;

public class Movement {
	private int offsetX;		//x
	private int offsetY;		//y
	private String time;						//time
	
	//constructor
	public Movement() 
	{
		this.offsetX = 0;
		this.offsetY = 0;
		this.time = "";
	}
	
	
	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offset_x) {
		this.offsetX = offset_x;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	public void fromJson(JSONObject json) {
		if (!JsonUtils.getString("x", json).equals(""))			//optional
			offsetX = Integer.parseInt(JsonUtils.getString("x", json));
		if (!JsonUtils.getString("y", json).equals(""))			//optional
			offsetY = Integer.parseInt(JsonUtils.getString("y", json));
		time = JsonUtils.getString("time", json);
	}

	public int getOffsetY() {
		return offsetY;
	}
	
	public void setOffsetY(int offset_y) {
		this.offsetY = offset_y;
	}

	public String getTime() {
		return time;
	}
}
