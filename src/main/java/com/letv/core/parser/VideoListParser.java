/*
 * Turns a JSON object whose "textLink" and "videoList" fields hold JSON text into a VideoListBean,
 * decoding those strings with fastjson. The "style" value and the decoded text link are not put
 * into the returned bean but kept on the parser, so callers read them through the getters after
 * parse.
 */
package com.letv.core.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.letv.core.bean.TabTextLinkBean;
import com.letv.core.bean.TabVideoListBean;
import com.letv.core.bean.VideoListBean;

import org.json.JSONObject;

/**
 * 视频列表
 */
public class VideoListParser extends LetvMobileParser<VideoListBean> {
	private static final String STYLE = "style";
	private static final String TEXTLINK = "textLink";
	private static final String VIDEOLIST = "videoList";
	/**
	 * Starts as an empty string and is overwritten on each parse of a non-null object, so it holds
	 * the style of the last response parsed.
	 */
	public String mStyle = "";
	public TabTextLinkBean mTabTextLinkBean;

	@SuppressWarnings("unchecked")
	@Override
	public VideoListBean parse(JSONObject obj) throws Exception {
		VideoListBean result = null;
		if(obj != null){
			result = new VideoListBean();
			// Both textLink and videoList arrive as JSON strings, not nested objects, and are
			// decoded with fastjson below.
			String textLink = getString(obj, TEXTLINK);
			mStyle = getString(obj, STYLE);
			String videoList = getString(obj, VIDEOLIST);
			if (!TextUtils.isEmpty(textLink)) {
				mTabTextLinkBean = new TabTextLinkBean();
				// The object created on the line above is replaced at once by the fastjson result.
				mTabTextLinkBean = JSON.parseObject(textLink,TabTextLinkBean.class);
			}
			if (!TextUtils.isEmpty(videoList)) {
				TabVideoListBean tabVideoList = JSON.parseObject(videoList,TabVideoListBean.class);
				result.addAll(tabVideoList.getVideoInfoList());
				// The counts come as strings and each is copied only when it is all digits: "12"
				// becomes 12, while "1a" leaves the bean's value as it was.
				if (TextUtils.isDigitsOnly(tabVideoList.getPagenum())) {
					result.setPagenum(Integer.valueOf(tabVideoList.getPagenum()));
				}
				if (TextUtils.isDigitsOnly(tabVideoList.getTotalNum())) {
					result.setTotalNum(Integer.valueOf(tabVideoList.getTotalNum()));
				}
				if (TextUtils.isDigitsOnly(tabVideoList.getEpisodeNum())) {
					result.setEpisodeNum(Integer.valueOf(tabVideoList.getEpisodeNum()));
				}
				if (TextUtils.isDigitsOnly(tabVideoList.getShowOuterVideolist())) {
					result.setShowOuterVideolist(Integer.valueOf(tabVideoList.getShowOuterVideolist()));
				}
				if (TextUtils.isDigitsOnly(tabVideoList.getVarietyShow())) {
					result.setVarietyShow(Integer.valueOf(tabVideoList.getVarietyShow()));
				}
			}
		}
		// Null only when obj is null.
		return result;
	}

	public String getStyle() {
		return mStyle;
	}

	public void setStyle(String style) {
		this.mStyle = style;
	}

	public TabTextLinkBean getTabTextLinkBean() {
		return mTabTextLinkBean;
	}

	public void setTabTextLinkBean(TabTextLinkBean tabTextLinkBean) {
		this.mTabTextLinkBean = tabTextLinkBean;
	}

}
