/*
 * Generic result carrying one payload of any type in data, beside the status fields.
 */
package com.bean.base;

public class BaseResultDataInfo<T> extends BaseResultInfo {

	/** 内容返回**/
	public T data;

}
