/*
 * Holds a component's id, name and data strings, which fromJson reads from the "id", "name" and
 * "data" keys of a JSON object; all three are empty until then.
 */
package popup;


import org.json.JSONObject;

public class Component {
		private String componentId;				//componentId
		private String name;						//name
		private String data;						//data
		
		//constructor
		public Component() 
		{
			componentId = "";
			name = "";
			data = "";
		}
		
		
		public String getComponentId() {
			return componentId;
		}


		public void fromJson(JSONObject json) {
			componentId = JsonUtils.getString("id", json);
			name = JsonUtils.getString("name", json);
			data = JsonUtils.getString("data", json);
		}


		public String getData() {
			return data;
		}
	
}
