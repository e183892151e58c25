/*
 * A serializable account record with user id, platform code, auth key, auth token and an expiry
 * string.
 */
package com.bean;

import java.io.Serializable;

/**
 * 账户信息
 */
public class SyrenixAccountBean implements Serializable {
    public String  user_id;
    public int     platform;
    public String  auth_key;
    public String  expires;
    public String  auth_token;
}
