/*
 * Serializable list of watching users together with an integer count.
 */
package com.syrenix.bean;

import java.io.Serializable;
import java.util.List;

public class SyrenixWatchUserResponse implements Serializable {

	public int count;
	public List<SyrenixWatchUserBean> list;
}
