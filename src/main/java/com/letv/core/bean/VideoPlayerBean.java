/*
 * Holds the data for playing one video: the video itself, its file details and its pay details.
 * The video starts as an empty VideoBean, while file and pay details stay null until set.
 */
package com.letv.core.bean;

public class VideoPlayerBean implements LetvBaseBean {

	private static final long serialVersionUID = 1L;

	private VideoBean video = new VideoBean();
	private VideoFileBean videoFile;
    private AlbumPayInfoBean payInfo;

	public VideoBean getVideo() {
		return video;
	}
	public void setVideo(VideoBean video) {
		this.video = video;
	}
	public VideoFileBean getVideoFile() {
		return videoFile;
	}
	public void setVideoFile(VideoFileBean videoFile) {
		this.videoFile = videoFile;
	}

    public AlbumPayInfoBean getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(AlbumPayInfoBean payInfo) {
        this.payInfo = payInfo;
    }
}
