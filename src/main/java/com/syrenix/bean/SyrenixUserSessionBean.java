/*
 * Serializable session holder carrying only the token string.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class SyrenixUserSessionBean implements Serializable{
	
	public String token;

}
