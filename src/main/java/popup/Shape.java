/*
 * Describes a shape by its type, a Radius and a list of ShapePoint points, all filled by fromJson.
 * The "radius" object and each entry of the "point" array are parsed by their own classes, and a
 * missing key leaves the constructor defaults.
 */
package popup;

import java.util.LinkedList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Shape {
	private String shapeType;				//type
	private Radius radius;		//radius
	private List<ShapePoint> points;		//points

	//constructor
	public Shape() 
	{
		shapeType = "";
		radius = new Radius();
		points = new LinkedList<ShapePoint>();
	}
	
	
	public void fromJson(JSONObject json) {
		this.shapeType = JsonUtils.getString("type", json);
		try {
			JSONObject radius_obj = json.getJSONObject("radius");
			radius.fromJson(radius_obj);
		} catch (JSONException e) {
			
		}
		try {
			JSONArray point_arr = json.getJSONArray("point");
			for (int i=0; i<point_arr.length(); i++) {
				ShapePoint point = new ShapePoint();
				JSONObject point_obj = point_arr.getJSONObject(i);
				point.fromJson(point_obj);
				points.add(point);
			}
		} catch (JSONException e) {
			
		}
		
	}

	
}
