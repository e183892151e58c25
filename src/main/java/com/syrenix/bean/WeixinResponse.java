/*
 * Token response extending BaseResultInfo with access and refresh tokens, openid, unionid, scope,
 * an integer expires_in and an errcode and errmsg pair.
 */
package com.syrenix.bean;

import com.syrenix.bean.base.BaseResultInfo;

import java.io.Serializable;

public class WeixinResponse extends BaseResultInfo implements Serializable{


    public String access_token;
    public String openid;
    public int expires_in;
    public String refresh_token;
    public String scope;
    public int errcode;
    public String errmsg;
    public String unionid;
}
