/*
 * Holds the lists of action strings for each popup event, plus the pages of one popup
 * configuration, all filled by fromJson from a JSON object. fromJson reads the id and type through
 * JsonUtils and copies seven optional string arrays into their lists. It then builds one Page per
 * object in the "status" array, and each Page parses itself. Every list starts empty in the
 * constructor, so the getters never return null. fromJson only appends, so calling it twice on one
 * instance doubles every list.
 */
package popup;

import java.util.LinkedList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionConfig {
	private String configId;
	private String configType;
	private List<String> showActions;			//optional
	private List<String> stopActions;			//optional
	private List<String> resumeActions;			//optional
	private List<String> slideUpActions;		//optional
	private List<String> hoverActions;			//optional
	private List<String> clickActions;			//optional
	private List<String> closeActions;			//optional
	private List<Page> pages;					//optional

	//constructor
	public ActionConfig() {
		configId = "";
		configType = "";
		// The lists are created here rather than in fromJson, so a key missing from the JSON
		// leaves an empty list instead of null.
		showActions = new LinkedList<String>();
		stopActions = new LinkedList<String>();
		resumeActions = new LinkedList<String>();
		slideUpActions = new LinkedList<String>();
		hoverActions = new LinkedList<String>();
		clickActions = new LinkedList<String>();
		closeActions = new LinkedList<String>();
		pages = new LinkedList<Page>();
	}
	public List<String> getCloseActions() {
		return closeActions;
	}
	public void fromJson(JSONObject json) {
		configId = JsonUtils.getString("id", json);
		configType = JsonUtils.getString("type", json);

		// Each optional array has its own try block, so a missing or non-array key throws
		// JSONException from getJSONArray and skips only that one list.
		try {
			JSONArray action_show_arr = json.getJSONArray("actionShow");				//optional
			for (int i=0; i<action_show_arr.length(); i++) {
				// If reading element i throws, the loop stops there, and the elements already
				// added stay in the list.
				showActions.add(action_show_arr.getString(i));
			}
		} catch (JSONException e) {

		}

		try {
			JSONArray action_artificially_stop_arr = json.getJSONArray("actionArtificiallyStop");			//optional
			for (int i=0; i<action_artificially_stop_arr.length(); i++) {
				stopActions.add(action_artificially_stop_arr.getString(i));
			}
		} catch (JSONException e) {

		}

		try {
			JSONArray action_artificially_resume_arr = json.getJSONArray("actionArtificiallyResume");		//optional
			for (int i=0; i<action_artificially_resume_arr.length(); i++) {
				resumeActions.add(action_artificially_resume_arr.getString(i));
			}
		} catch (JSONException e) {

		}

		try {
			JSONArray action_slide_up_arr = json.getJSONArray("actionGestureSlideUp");				//optional
			for (int i=0; i<action_slide_up_arr.length(); i++) {
				slideUpActions.add(action_slide_up_arr.getString(i));
			}
		} catch (JSONException e) {

		}

		try {
			JSONArray hover_arr = json.getJSONArray("actionHover");								//optional
			for (int i=0; i<hover_arr.length(); i++) {
				hoverActions.add(hover_arr.getString(i));
			}
		} catch (JSONException e) {

		}

		try {
			JSONArray click_arr = json.getJSONArray("actionClick");								//optional
			for (int i=0; i<click_arr.length(); i++) {
				clickActions.add(click_arr.getString(i));
			}
		} catch (JSONException e) {

		}

		try {
			JSONArray close_arr = json.getJSONArray("actionClose");								//optional
			for (int i=0; i<close_arr.length(); i++) {
				// Close actions are read with get(i).toString(), so each element is stored as the
				// text of whatever value the array holds.
				closeActions.add(close_arr.get(i).toString());
			}
		} catch (JSONException e) {

		}

		try {
			// Pages come from the "status" key. A non-object entry makes getJSONObject throw,
			// which ends the loop and keeps the pages added before it.
			JSONArray page_arr = json.getJSONArray("status");			//optional
			for (int i=0; i<page_arr.length(); i++) {
				Page page = new Page();

				JSONObject page_obj = page_arr.getJSONObject(i);
				page.fromJson(page_obj);
				pages.add(page);
			}
		} catch (JSONException e) {

		}
	}

	public String getConfigId() {
		return configId;
	}

	public String getConfigType() {
		return configType;
	}

	public List<Page> getPages() {
		return pages;
	}

	public List<String> getSlideUpActions() {
		return slideUpActions;
	}
}
