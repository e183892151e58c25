/*
 * Result wrapper whose data field holds a list of coin transaction records.
 */
package com.bean;

import com.bean.base.BaseResultInfo;

import java.util.List;

public class CoinDetailResponse extends BaseResultInfo {

	public List<CoinDetailBean> data;

}
