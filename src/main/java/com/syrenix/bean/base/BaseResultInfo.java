/*
 * Result fields shared by every response class: a numeric code, a message and a success flag.
 */
package com.syrenix.bean.base;

import java.io.Serializable;

/**
 * 返回结果基类
 */
public class BaseResultInfo implements Serializable {
	public  int code;
	public  String message;
    public boolean success;

}
