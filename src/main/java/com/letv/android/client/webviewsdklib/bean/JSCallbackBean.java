/*
 * Holds one page-to-native call as parsed from JSON. Fields default to empty strings, so keys
 * missing from the JSON read as "", not null; `toString` formats the fields for logs.
 */
package com.letv.android.client.webviewsdklib.bean;

public class JSCallbackBean {
	public String name="";
	public String callback_id="";
	public String callback="";
	public String func="";
	public String eventname="";
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("name:").append(name).append(",");
		sb.append("callback_id:").append(callback_id).append(",");
		sb.append("callback:").append(callback).append(",");
		sb.append("func:").append(func).append(",");
		sb.append("eventname").append(eventname);
		return sb.toString();
	}
}
