/*
 * One x/y point of a shape, read from the "x" and "y" keys. An empty string leaves 0, and
 * non-numeric text throws NumberFormatException.
 */
package popup;


import org.json.JSONObject;

public class ShapePoint {
	private int offsetX;		//x
	private int offsetY;		//y

	//constructor
	public ShapePoint() 
	{
		offsetX = 0;
		offsetY = 0;
	}
	
	
	public void fromJson(JSONObject json) {
		if (!JsonUtils.getString("x", json).equals(""))					//optional
		offsetX = Integer.parseInt(JsonUtils.getString("x", json));
		if (!JsonUtils.getString("y", json).equals(""))					//optional
		offsetY = Integer.parseInt(JsonUtils.getString("y", json));
	}


}
