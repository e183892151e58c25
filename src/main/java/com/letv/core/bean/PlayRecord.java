/*
 * Records one resume point: the channel, album and video it belongs to, plus how far playback got
 * out of the total. All of these read 0 until set.
 */
package com.letv.core.bean;

/**
 * Where the user stopped in a video, kept for resuming it.
 */
public class PlayRecord implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private long channelId;
    private long albumId;
    private int videoId;
    private long totalDuration;
    /**
     * Nothing here keeps playedDuration within totalDuration or ties either to a unit, so callers
     * that derive a fraction or a resume offset check the range themselves.
     */
    private long playedDuration;

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public long getPlayedDuration() {
        return playedDuration;
    }

    public void setPlayedDuration(long playedDuration) {
        this.playedDuration = playedDuration;
    }
}
