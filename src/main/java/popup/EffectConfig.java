/*
 * Keeps an effect's type and move direction, which fromJson reads from the "type" and
 * "moveDirection" keys; both start empty.
 */
package popup;


import org.json.JSONObject;

public class EffectConfig {
	private String effectType;					//optional
	private String moveDirection;				//optional

	//constructor
	public EffectConfig()
	{
		effectType = "";
		moveDirection = "";
	}
	public void fromJson(JSONObject json) {
		effectType = JsonUtils.getString("type",  json);
		moveDirection = JsonUtils.getString("moveDirection",  json);
	}


}
