/*
 * Describes one step: its id, a Shape, a prompter offset, start and end time strings, and a
 * Position with its movement path. fromJson fills the nested objects in place, each inside its own
 * try block. A missing "shape", "prompter" or "position" key therefore leaves only that part at
 * its defaults, and the rest is still read.
 */
package popup;


import org.json.JSONException;
import org.json.JSONObject;

public class Step {
	private String stepId;				//stepId
	private Shape shape;		//shape
	private PromptOffset prompter;		//prompter
	private String startTime;			//startTime
	private String endTime;				//endTime
	private Position position;			//position

	//constructor
	public Step() 
	{
		stepId = "";
		shape = new Shape();
		prompter = new PromptOffset();
		startTime = "";
		endTime = "";
		position = new Position();
	}
	
	public String getStepId() {
		return stepId;
	}

	
	public void fromJson(JSONObject json) {
		stepId = JsonUtils.getString("id", json);
		try {
			JSONObject shap_obj = json.getJSONObject("shape");
			shape.fromJson(shap_obj);
		} catch (JSONException e) {
			
		}
		try {
			JSONObject prompter_obj = json.getJSONObject("prompter");
			prompter.fromJson(prompter_obj);
		} catch (JSONException e) {
			
		}
		// The times are kept as raw strings and are never parsed or compared here.
		startTime = JsonUtils.getString("startTime", json);
		endTime = JsonUtils.getString("endTime", json);
		try {
			JSONObject position_obj = json.getJSONObject("position");
			position.fromJson(position_obj);
		} catch (JSONException e) {
			
		}
	}

	public PromptOffset getPrompter() {
		return prompter;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public Position getPosition() {
		return position;
	}
	
	
	
	
}
