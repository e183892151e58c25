/*
 * Result wrapper returning a single user profile in its data field, beside the base status fields.
 */
package com.bean;

import com.bean.base.BaseResultInfo;

public class UserIdGetResponseBean extends BaseResultInfo {

	public SyrenixUserBean data;

}
