/*
 * Describes one popup page: its index text, pixel size, show and hide effects, and the list of its
 * elements in order. fromJson reads the size through JsonUtils and passes the "showEffect" and
 * "hideEffect" objects to the EffectConfig instances made in the constructor. It then builds one
 * PopupElement per entry of "elements", in array order.
 */
package popup;

import java.util.LinkedList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Page {
	/**
	 * The index is kept as a string; it is not parsed as a number.
	 */
	private String pageIndex;						//index
	private int width;						//width
	private int height;						//height
	private EffectConfig showEffect;		//showEffect
	private EffectConfig hideEffect;		//hideEffect
	private List<PopupElement> elements;				//elements

	//constructor
	public Page()
	{
		pageIndex = "";
		width = 0;
		height = 0;
		showEffect = new EffectConfig();
		hideEffect = new EffectConfig();
		elements = new LinkedList<PopupElement>();
	}
	public List<PopupElement> getElements() {
		return elements;
	}

	public void fromJson(JSONObject json) {
		this.pageIndex = JsonUtils.getString("index", json);
		if (!JsonUtils.getString("width", json).equals(""))									//width
			this.width = Integer.parseInt(JsonUtils.getString("width", json));
		if (!JsonUtils.getString("height", json).equals(""))									//height
			this.height = Integer.parseInt(JsonUtils.getString("height", json));

		try {
			JSONObject show_effect_obj = json.getJSONObject("showEffect");									//showEffect
			showEffect.fromJson(show_effect_obj);
		} catch (JSONException e) {

		}

		try {
			JSONObject hide_effect_obj = json.getJSONObject("hideEffect");									//hideEffect
			hideEffect.fromJson(hide_effect_obj);
		} catch (JSONException e) {

		}
		try {
			JSONArray elements_arr = json.getJSONArray("elements");												//elements
			// A missing "elements" key leaves the list empty. A non-object entry throws, which
			// ends the loop and keeps the elements added before it.
			for (int i=0; i<elements_arr.length(); i++) {
				PopupElement element = new PopupElement();
				JSONObject element_obj = elements_arr.getJSONObject(i);
				element.fromJson(element_obj);
				elements.add(element);
			}
		} catch (JSONException e) {

		}

	}

	public String getPageIndex() {
		return pageIndex;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}



}
