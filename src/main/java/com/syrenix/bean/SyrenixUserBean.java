/*
 * User profile mapped to table USER with user_id as the primary key column; coin, power, their
 * maxima and status are string columns, and avatar is a SyrenixPicBean column.
 */
package com.syrenix.bean;

import com.syrenix.db.ExcludedEntity;

import com.syrenix.db.annotation.Column;
import com.syrenix.db.annotation.TableName;

import java.io.Serializable;

@TableName(name = "USER")
public class SyrenixUserBean extends ExcludedEntity implements Serializable{

	@Column(name = "user_id", primaryKey = true)
	public String id;
	@Column(name = "nickname")
	public String nickname;
	@Column(name = "username")
	public String username;
	@Column(name = "mobile")
	public String mobile;
	@Column(name = "email")
	public String email;
	@Column(name = "avatar")
	public SyrenixPicBean avatar;
	@Column(name = "is_signed")
	public boolean is_signed;
	@Column(name = "coin")
	public String coin;
	@Column(name = "gender")
	public String gender;
	@Column(name = "power")
	public String power;
	@Column(name = "status")
	public String status;
	@Column(name = "max_coin")
	public String max_coin;
	@Column(name = "max_power")
	public String max_power;
	public int focus;
	public int fan;
	public int silent;
	public int kick;
	public int sign_count;
	public int role;
	public String letvid;
	public int relation;
}
