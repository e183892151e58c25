/*
 * One coin transaction record: its kind, amount, date and state, with kind and state given as int
 * codes.
 */
package com.bean;

import java.io.Serializable;

public class CoinDetailBean implements Serializable {

	/** 1-充值，2-分享，3-邀请，4-打赏 **/
	public int type;
	/** 乐币 **/
	public int coin;
	/** 操作日期 **/
	public String op_date;
	/** 1-正在交易，2-交易成功，3-交易失败 **/
	public int status;

}
