/*
 * Login result extending BaseResultInfo, carrying the user in ext and the session token holder in
 * data.
 */
package com.syrenix.bean;

import com.syrenix.bean.base.BaseResultInfo;

public class LoginResponseBean extends BaseResultInfo {
    public SyrenixUserBean ext;
    public SyrenixUserSessionBean data;
}
