/*
 * Sign-in result wrapper whose data holds the updated score, streak and coin totals as strings.
 */
package com.bean;

import com.bean.base.BaseResultInfo;

public class UserSignBean extends BaseResultInfo {

	public UserSignDataBean data;

}
