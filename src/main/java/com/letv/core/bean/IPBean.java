/*
 * Holds the client IP address returned for the request and the current user's country, as a
 * serializable bean with plain accessors.
 */
package com.letv.core.bean;

public class IPBean implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	private String clientIp;// 根据请求返回的当前IP

	private String userCountry; // 当前用户国家

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getUserCountry() {
		return userCountry;
	}

	public void setUserCountry(String userCountry) {
		this.userCountry = userCountry;
	}

}
