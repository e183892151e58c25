/*
 * Session token from login, wrapped into a protocol SESSION by getToken, which builds a new
 * SESSION on each call.
 */
package com.bean;

import com.home.protocol.SESSION;

import java.io.Serializable;

public class UserSessionBean implements Serializable {
	public String token;

	public SESSION getToken() {
		SESSION session = new SESSION();
		session.token = token;
		return session;
	}
}
