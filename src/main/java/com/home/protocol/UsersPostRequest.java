/*
 * Holds the email, mobile number, password and code posted to create a user, each mapped to and
 * from a JSON key of the same name.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersPostRequest extends DataBaseModel {
	public String email; // 邮箱
	public String mobile; // 手机号
	public String password; // 密码
	public String code; // 验证码

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.email = json.optString("email");
			this.mobile = json.optString("mobile");
			this.password = json.optString("password");
			// This code is a string, separate from the int code read from replies such as
			// UsersPostResponse.
			this.code = json.optString("code");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("email", this.email);
		json.put("mobile", this.mobile);
		json.put("password", this.password);
		json.put("code", this.code);
		return json;
	}

}
