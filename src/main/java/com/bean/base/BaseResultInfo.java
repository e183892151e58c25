/*
 * Status fields shared by the result types that extend it: a success flag, a numeric code and a
 * message.
 */
package com.bean.base;

import java.io.Serializable;

public class BaseResultInfo implements Serializable {

	/** 返回成功标示 **/
	public boolean success;
	/** 返回代码 **/
	public int code;
	/** 返回信息 **/
	public String message;
	
}
