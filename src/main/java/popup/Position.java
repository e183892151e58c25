/*
 * Holds a starting x/y offset and a movement path, both read by fromJson from a JSON object. The
 * "movement" array is parsed in order, one Movement per entry, and each Movement parses its own x,
 * y and time.
 */
package popup;

import java.util.LinkedList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Position {
	private int offsetX;		//x
	private int offsetY;		//y
	private List<Movement> movements;				//移动轨迹

	//constructor
	public Position() 
	{
		offsetX = 0;
		offsetY = 0;
		movements = new LinkedList<Movement>();
	}
	public int getOffsetX() {
		return offsetX;
	}

	public void fromJson(JSONObject json) {
		if (!JsonUtils.getString("x", json).equals(""))										//x
			offsetX = Integer.parseInt(JsonUtils.getString("x", json));
		if (!JsonUtils.getString("y", json).equals(""))										//y
			offsetY = Integer.parseInt(JsonUtils.getString("y", json));
		try {
			JSONArray movements_arr = json.getJSONArray("movement");			//optional
			// An empty array adds nothing. A non-object entry throws JSONException, which ends the
			// loop and keeps the movements added before it. A bad number inside a movement throws
			// NumberFormatException, which this catch does not handle.
			if(movements_arr.length()>0){
				for (int i=0; i<movements_arr.length(); i++) {
					Movement movement = new Movement();
					JSONObject movement_obj = movements_arr.getJSONObject(i);
					movement.fromJson(movement_obj);
					movements.add(movement);
				}
			}
		} catch (JSONException e) {

		}
	}

	public int getOffsetY() {
		return offsetY;
	}
	public List<Movement> getMovements() {
		return movements;
	}

}
