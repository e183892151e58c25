package com.bean;

import java.io.Serializable;

/**
 * Fields are public, so the getters and setters are just another path to the same values.
 */
public class ExpressionPackageBean implements Serializable{
	public int package_id;
	public String url;
	/**
	 * 获取表情包id
	 * @return
	 */
	public int getPackage_id() {
		return package_id;
	}
	/**
	 * 获取表情包url
	 * @return
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * 设置表情包的id
	 * @param package_id
	 */
	public void setPackage_id(int package_id) {
		this.package_id = package_id;
	}
	/**
	 * 设置表情包的url
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
}
