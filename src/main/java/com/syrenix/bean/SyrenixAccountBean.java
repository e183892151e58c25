/*
 * Serializable account credentials: user id, auth key and token strings, an expires string and an
 * integer platform.
 */
package com.syrenix.bean;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SyrenixAccountBean implements Serializable {

    public String user_id;
    public String auth_key;
    public String auth_token;
    public String expires;
    public int platform;

}
