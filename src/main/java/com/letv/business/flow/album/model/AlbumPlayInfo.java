/*
 * Holds per-play figures as public fields with no methods and no reset, so every holder reads and
 * writes them directly. PlayStatisticsUtils fills mAdsPlayFirstFrameTime from the ad fragment and
 * then hands the whole object to StatsReporter.
 */
package com.letv.business.flow.album.model;

/**
 * What is known about the current play: positions and times (ms unless noted) and the counts the
 * statistics report.
 */
public class AlbumPlayInfo {
    public long albumPayConsumeTime;
    public long autoBfTime;
    public long autoBfTimeTotal;
    /**
     * A String, unlike the long time fields around it, so it is null until set.
     */
    public String autoFirstBfTime;
    public int autofCount;
    public long beginTime;
    public long blockTime;
    public int bufferNum;
    public long bufferTime;
    public long currDuration;
    public long currRealTime;
    public long currTime;
    /** The end of the part to play, in s (0: to the end). */
    public long endTime;
    public long getRealUrlConsumeTime;
    public long glsbBfTime;
    public long lastTimeElapsed;
    public int mAdCount;
    public long mAdsJoinTime;
    public long mAdsLoadConsumeTime;
    public long mAdsToalTime;
    public int mCurrentState;
    public boolean mHasBuffered;
    public boolean mIsAutoClickSeekBar;
    public boolean mIsAutoClickSeekBarCount;
    public boolean mIsBuffered;
    public boolean mIsFromAuto;
    public boolean mIsFromGlsb;
    public boolean mIsFromUser;
    /**
     * The only boolean that starts true; every other boolean here starts false.
     */
    public boolean mIsShowSkipEnd = true;
    public boolean mIsSlipSeekBar;
    public boolean mIsStaticsFinish;
    public boolean mIsUserClickSeekBar;
    public boolean mIsUserClickSeekBarCount;
    public long mTotalConsumeTime;
    public int mUpdateCount;
    /**
     * mVformat and mVideoSend start as empty strings, so reading them yields no null before any
     * assignment.
     */
    public String mVformat = "";
    public long mVideoLoadConsumeTime;
    public String mVideoSend = "";
    public long playVideoFirstFrameTime;
    public long timeElapsed;
    public long totalTime;
    public int userBfCount;
    public long userBfTime;
    public long userBfTimeTotal;
    public String userFirstBfTime;
    public long canPlayConsumeTime;
    public long mAdConsumeTime;
    public long mAdsPlayFirstFrameTime;
    public long mDragTime;
    public int mGlsbNum;
    public boolean mIsAfterHomeClicked;
    public boolean mIsPlayingAds;
    public boolean mIsStaticsEnd;
    public int mReplayType;
    public int mRetryNum;
    /**
     * The only float field; the other times are longs.
     */
    public float mTimeFromClickToPlayOnResume;
    public String mUuidTimp;
    public long videoDispatchConsumeTime;
}
