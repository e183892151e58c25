/*
 * One expression image with its name, image address, and the package and view ids it belongs to.
 */
package com.bean;

import java.io.Serializable;

public class ExpressionBean implements Serializable {

	/** 表情名称 **/
	public String name;
	/** 表情url **/
	public String url;
	/** 表情包id **/
	public int package_id;
	/** 导播视角id **/
	public int look_id;

}
