/*
 * Extends the video bean with one playback record: the video id, title, total and current play
 * time, network play address and local file path. Each value sits in its own field behind a plain
 * getter and setter.
 */
package com.letv.core.bean;

public class IVideo extends VideoBean {

	private long mVid; // 视频的Vid
	private String mTitle; // 视频的标题
	private long mTotalTime; // 视频的总时长
	/**
	 * Nothing ties the current time to the total time, so the setters store any value they are
	 * given.
	 */
	private long mCurrentTime; // 视频的当前播放时长
	private String mDownloadUrl; // 视频的网络播放地址
	private String mFilePath; // 视频文件路径

	public long getmVid() {
		return mVid;
	}

	public void setmVid(long mVid) {
		this.mVid = mVid;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public long getmTotalTime() {
		return mTotalTime;
	}

	public void setmTotalTime(long mTotalTime) {
		this.mTotalTime = mTotalTime;
	}

	public long getmCurrentTime() {
		return mCurrentTime;
	}

	public void setmCurrentTime(long mCurrentTime) {
		this.mCurrentTime = mCurrentTime;
	}

	public String getmDownloadUrl() {
		return mDownloadUrl;
	}

	public void setmDownloadUrl(String mDownloadUrl) {
		this.mDownloadUrl = mDownloadUrl;
	}

	public void setmFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public String getmFilePath() {
		return mFilePath;
	}
}
