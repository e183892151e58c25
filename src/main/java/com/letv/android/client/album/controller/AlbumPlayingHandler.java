/*
 * Runs a self-rescheduling progress loop for one video on the handler's thread. Each HANDLER_TIME
 * tick reads the player position into the flow's AlbumPlayInfo, pushes progress and buffer to the
 * controller, and compares the position with the previous tick. An unchanged position is counted
 * as a stall under one of three sources (stream switch, user seek, automatic); movement reports
 * and clears that stall and closes loading and block UI. A second UPDATE_STATICICS_TIME chain
 * reports elapsed "time" statistics in stages of 15, 60 and then repeated 180 ticks.
 * startHandlerTime starts both chains, stopHandlerTime removes them, and onStopBack sends the
 * closing report once per start.
 */
package com.letv.android.client.album.controller;

import app.analytics.StatsReporter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.fragment.AlbumBaseControllerFragment;
import com.letv.android.client.fragment.AlbumFullControllerFragment;
import com.letv.android.client.fragment.AlbumPlayFragment;
import com.letv.android.client.meditor.VideoControllerMeditor;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.business.flow.album.model.AlbumPlayInfo;
import com.letv.business.flow.play.PlayStatisticsUtils;
import com.letv.component.player.LetvMediaPlayerControl;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.tracker2.agnes.VideoPlay;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Drives the once-per-tick progress loop, stall accounting and timed play statistics for the
 * single-video player.
 */
public class AlbumPlayingHandler extends Handler
{
    
    /**
     * Message for one progress tick; each handled tick posts the next one after
     * mHandlerTimeDelayed ms, so the loop runs until stopHandlerTime removes it or a tick returns
     * early without reposting.
     */
    public static final int HANDLER_TIME = 256;
    
    /**
     * Message that drives the staged "time" statistics chain in updateStaticicsTime.
     */
    public static final int UPDATE_STATICICS_TIME = 257;
    
    public static final int UPDATE_STATICICS_BLOCK_TIME = 258;
    
    /**
     * Message whose arg1 is passed as the current time to the recommend tip.
     */
    public static final int HANDLER_RECOMMEND_TIME = 259;
    
    private Context mContext;
    
    private AlbumPlayActivity mActivity;
    
    private AlbumPlayFragment mPlayFragment;
    
    private AlbumPlayInfo mPlayInfo;
    
    /**
     * Milliseconds between progress ticks; timeElapsed and all per-tick stall counters advance
     * once per tick, so this value sets what one unit of those counters means.
     */
    private int mHandlerTimeDelayed = 1000;
    
    /**
     * Timer that closes the 5-second post-seek window opened by buffTimeSchedule; null when none
     * is pending.
     */
    private Timer mBufferTimer;
    
    /**
     * Starts true and becomes false only in startHandlerTime; exposed through isStoped.
     */
    private boolean mIsStoped = true;
    
    private boolean mHasCalledPlayNext = false;
    
    /**
     * Makes onStopBack report at most once; startHandlerTime clears it so the next playback can
     * report again.
     */
    private boolean mHasStopBack = false;
    
    /**
     * The fragment is required. The activity is only kept when the context is an
     * AlbumPlayActivity.
     */
    public AlbumPlayingHandler(Context context, AlbumPlayFragment fragment) {
        super();
        mContext = context;
        mPlayFragment = fragment;
        if (mPlayFragment == null) {
            throw new NullPointerException("AlbumPlayingHandler param is null!");
        }
        if (mContext instanceof AlbumPlayActivity) {
            mActivity = (AlbumPlayActivity) mContext;
        }
    }
    
    /**
     * Copies the player's position and duration (ms) into the play info and seeds the controller
     * in seconds, e.g. duration 125400 ms and position 3000 ms give initProcess(125, 3, 0). Does
     * nothing unless activity, player, controller and flow all exist.
     */
    public void init() {
        LetvMediaPlayerControl player = mPlayFragment.getVideoView();
        VideoControllerMeditor mController = mPlayFragment.getControllerMeditor();
        if (mActivity != null && player != null && mController != null) {
            if (mActivity.getFlow() != null) {
                mPlayInfo = mActivity.getFlow().getPlayInfo();
                mPlayInfo.currTime = player.getCurrentPosition();
                mPlayInfo.totalTime = player.getDuration();
                mController.initProcess((int) mPlayInfo.totalTime / 1000,
                        (int) mPlayInfo.currTime / 1000, 0);
                mController.setSeekbarVisibile(true);
                mController.hideAllControllerLayout();
            }
        }
        
    }
    
    @Override
    public void handleMessage(Message msg) {
        // mActivity is dereferenced unchecked, so messages must only arrive when the context was
        // an AlbumPlayActivity. Messages are dropped while there is no flow.
        if (mActivity.getFlow() != null) {
            // The play info is fetched again on each message so a replaced flow's info is used
            // rather than the cached field.
            mPlayInfo = mActivity.getFlow().getPlayInfo();
            switch (msg.what) {
                case HANDLER_TIME:
                    onProgressHandler();
                    break;
                case UPDATE_STATICICS_TIME:
                    updateStaticicsTime();
                    break;
                case HANDLER_RECOMMEND_TIME:
                    LogInfo.log("zhuqiao", "HANDLER_RECOMMEND_TIME");
                    // With skipping on and a known end time, the tip ends at endTime; otherwise it
                    // ends at the total duration converted from ms to seconds.
                    if (mActivity.getFlow().isSkip() && mPlayInfo.endTime > 0) {
                        showPlayRecommendTip(msg.arg1, mPlayInfo.endTime);
                    } else {
                        showPlayRecommendTip(msg.arg1, mPlayInfo.totalTime / 1000);
                    }
                    break;
            }
        }
        
    }
    
    /**
     * One tick of the progress loop; it reposts itself at the end, so every early return stops the
     * loop until startHandlerTime is called again.
     */
    private void onProgressHandler() {
        LetvMediaPlayerControl player = mPlayFragment.getVideoView();
        VideoControllerMeditor mController = mPlayFragment.getControllerMeditor();
        if (mActivity != null && player != null && mController != null) {
            if (mActivity.getFlow() != null) {
                AlbumPlayFlow flow = mActivity.getFlow();
                mPlayInfo = mActivity.getFlow().getPlayInfo();
                // Captured before currTime is overwritten, because the stall check below compares
                // this tick's position with it.
                long previousTime = mPlayInfo.currTime;
                mPlayInfo.timeElapsed++;
                mPlayInfo.currRealTime = player.getCurrentPosition();
                // currRealTime keeps the raw player value while currTime is clamped, so a negative
                // position reads as 0.
                mPlayInfo.currTime = Math.max(0, mPlayInfo.currRealTime);
                if (mContext instanceof AlbumPlayActivity) {
                    if (((AlbumPlayActivity) mContext).getVipTrailListener() != null) {
                        if (((AlbumPlayActivity) mContext).getVipTrailListener()
                                .checkVipTrailIsStateEnd()) {
                            // When the VIP trial has ended the tick returns without reposting,
                            // which halts progress updates and statistics for this playback.
                            return;
                        }
                    }
                }
                // In launch mode 0 the current position in seconds is stored on the flow as its
                // local seek point.
                if (flow.getLaunchMode() == 0) {
                    flow.setLocalSeek(mPlayInfo.currTime / 1000);
                }
                // Converts the buffer percentage into buffered seconds: percent times total ms
                // divided by 100 and by 1000, e.g. 40% of 200000 ms gives 40 * 200000 / 100000 =
                // 80 s.
                long currentPlayBufferTime = getBufferPercentage() * mPlayInfo.totalTime / 100000;
                mController.updateProgress(AlbumBaseControllerFragment.Style.BOTH, (int) (mPlayInfo.currTime / 1000),
                        (int) (currentPlayBufferTime));
                // previousTime holds the position from the previous tick, so an unchanged position
                // counts as a stall. Any movement counts as resumed playback and clears the block
                // and loading state.
                if (previousTime == mPlayInfo.currTime) {
                    logBuffer();
                } else {
                    if (mActivity.getLoadListener() != null
                            && mActivity.getLoadListener().getBlockLogic() != null) {
                        mActivity.getLoadListener().getBlockLogic().isOpen = false;
                        mActivity.getLoadListener().getBlockLogic().isLoading = false;
                    }
                    if (mActivity.getFullControllerFragment() != null) {
                        mActivity.getFullControllerFragment().setBlockBtnVisibile(false);
                    }
                    // mHasBuffered marks that the stall just ended was counted, so its per-episode
                    // counters are reported and reset.
                    if (mPlayInfo.mHasBuffered) {
                        reportWhenBuffer();
                    }
                    mPlayFragment.closePauseAd();
                    mPlayInfo.mIsBuffered = false;
                    // Unless a seek-bar drag window is open, movement resets the seek flags so the
                    // next stall is classed as automatic and may be counted as a new episode.
                    if (!mPlayInfo.mIsSlipSeekBar) {
                        mPlayInfo.mIsUserClickSeekBar = false;
                        mPlayInfo.mIsAutoClickSeekBar = true;
                        mPlayInfo.mIsAutoClickSeekBarCount = false;
                        mPlayInfo.mIsUserClickSeekBarCount = false;
                    }
                    if (mActivity.getLoadListener() != null
                            && mActivity.getLoadListener().isLoadingShow()) {
                        mActivity.getLoadListener().finish();
                    }
                    mController.onStreamSwitchFinish();
                    if (flow.getPlayRecord() != null) {
                        flow.getPlayRecord().setPlayedDuration(mPlayInfo.currTime / 1000);
                    }
                    // The first moving tick of a playback stamps the first-frame time, and in
                    // portrait it shows the half-screen controller.
                    if (flow.isFirstPlay()) {
                        mPlayInfo.playVideoFirstFrameTime = System.currentTimeMillis();
                        flow.setFirstPlay(false);
                        if (!UIsUtils.isLandscape(mContext)) {
                            mController.setControllerVisibility(View.VISIBLE, true, AlbumBaseControllerFragment.Style.HALF);
                        }
                    }
                }
                mController.updateProgress(AlbumBaseControllerFragment.Style.BOTH, (int) mPlayInfo.currTime / 1000,
                        (int) currentPlayBufferTime);
                // Skip mode: once the position is within 15 s of endTime, mIsShowSkipEnd is
                // cleared.
                if (flow.isSkip() && mPlayInfo.endTime > 0) {
                    if (mPlayInfo.currTime / 1000 + 15 >= mPlayInfo.endTime
                            && mPlayInfo.mIsShowSkipEnd) {
                        mPlayInfo.mIsShowSkipEnd = false;
                    }
                    showPlayRecommendTip(mPlayInfo.currTime, mPlayInfo.endTime);
                    // Reaching the skip end point, e.g. endTime 1300 and currTime 1300000 ms,
                    // marks the record with played duration -1 and moves to the next video without
                    // reposting the tick.
                    if (mPlayInfo.currTime / 1000 >= mPlayInfo.endTime) {
                        if (flow.getPlayRecord() != null) {
                            flow.getPlayRecord().setPlayedDuration(-1);
                        }
                        LogInfo.log("zhuqiao", "handler skip called play next");
                        playNext();
                        return;
                    }
                } else {
                    showPlayRecommendTip(mPlayInfo.currTime, mPlayInfo.totalTime / 1000);
                }
                // In the last 60 s the "finish" statistic is sent once, with a negative value for
                // the seconds remaining, e.g. 3550000 of 3600000 ms gives 3550 - 3600 = -50. The
                // totalTime check stops it firing before the duration is known, when 0 + 60 >= 0
                // would hold.
                if (mPlayInfo.currTime / 1000 + 60 >= mPlayInfo.totalTime / 1000
                        && !mPlayInfo.mIsStaticsFinish
                        && mPlayInfo.totalTime != 0) {
                    mActivity.getFlow().updatePlayDataStatistics("finish",
                            mPlayInfo.currTime / 1000 - mPlayInfo.totalTime / 1000, false);
                    mPlayInfo.mIsStaticsFinish = true;
                    if (mActivity != null && mActivity.getFlow() != null) {
                        VideoPlay play = mActivity.getFlow().getCommonVideoPlay(false);
                        play.finish();
                        StatsReporter.reportVideoPlay(play);
                    }
                }
                // Reposts the next tick; every path that reaches here keeps the loop running.
                sendEmptyMessageDelayed(HANDLER_TIME, mHandlerTimeDelayed);
            }
        }
        
    }
    
    /**
     * Runs on each stall tick, and first decides between the error and loading display.
     */
    private void logBuffer() {
        if (mActivity.getFlow() != null && mPlayFragment.getVideoView() != null) {
            AlbumPlayFlow flow = mActivity.getFlow();
            mPlayInfo = flow.getPlayInfo();
            // && binds tighter than ||, so playError runs when the flow is Dolby, or the player
            // reports it is playing, or an enforced pause is active with no ad.
            if (flow.isDolby() || mPlayFragment.getVideoView().isPlaying()
                    || mPlayFragment.isEnforcementPause() && !flow.isHasAd()) {
                playError();
            }
            // The ad flag is cleared after one stall tick, so an ad can exempt only a single tick.
            flow.setHasAd(false);
            // Stalls before the first frame are not counted as buffering.
            if(!flow.isFirstPlay()){
                // bufferNum counts episodes and bufferTime counts ticks; mIsBuffered stays set
                // until movement clears it, so a 5-tick stall adds 1 and 5.
                if(!mPlayInfo.mIsBuffered){
                    mPlayInfo.bufferNum++;
                    mPlayInfo.mIsBuffered = true;
                }
                mPlayInfo.bufferTime++;
                // Classification order: a full-screen stream switch wins over a user seek, and
                // anything else is automatic.
                if (AlbumFullControllerFragment.mIsFromGlsb) {
                    // 点击全屏切码流后调用
                    logBufferWhenGlsb();
                } else if (mPlayInfo.mIsUserClickSeekBar) {
                    // 拖动进度条后调用
                    logBufferWhenUserClick();
                } else {
                    // 以上两种都不是的话，自动卡顿
                    logBufferWhenAuto();
                }
            }
        }
    }
    
    /**
     * Decides between the network error view and the loading view for a stalled tick.
     */
    private void playError() {
        if (mActivity.getFlow() != null && mPlayFragment.getVideoView() != null
                && mPlayFragment.getControllerMeditor() != null) {
            AlbumPlayFlow flow = mActivity.getFlow();
            mPlayInfo = flow.getPlayInfo();
            // The buffer is exhausted when the position has reached the buffered share of the
            // duration, e.g. 30% of 100000 ms is 30000, so a position of 30500 counts.
            boolean isReachBottom = mPlayFragment.getVideoView().getCurrentPosition() >= getBufferPercentage()
                    * mPlayFragment.getVideoView().getDuration() / 100 ? true : false;
            // The error path needs three things: playback has started, the buffer is exhausted,
            // and getNetworkType returns NETTYPE_NO. Any other stall shows loading instead.
            if (mPlayInfo.currTime != 0 && isReachBottom && NetworkUtils.getNetworkType(mContext) == NetworkUtils.NETTYPE_NO) {
                // Downloaded files never take the error path, since their playback does not depend
                // on the network.
                if (!flow.isDownloadFile()) {
                    // The load listener's error view is requested only outside launch mode 0.
                    if (flow.getLaunchMode() != 0
                            && mActivity.getLoadListener() != null) {
                        mActivity.getLoadListener().requestError("", "");
                    }
                    if (((AlbumPlayActivity) mContext).getVipTrailListener() != null) {
                        ((AlbumPlayActivity) mContext).getVipTrailListener().hide();
                    }
                    if (mActivity.getErrorTopController() != null) {
                        mActivity.getErrorTopController()
                                .setPlayErrorCode("", true);
                    }
                    // Disabling the controller stops user input while the error is shown.
                    mPlayFragment.getControllerMeditor().setEnable(false);
                }
            } else {
                // Any stall that misses the error condition opens the block logic and shows
                // loading, except before the first frame.
                if (mActivity.getLoadListener() != null && !flow.isFirstPlay()) {
                    if (mActivity.getLoadListener().getBlockLogic() != null) {
                        mActivity.getLoadListener().getBlockLogic().isOpen = true;
                    }
                    mActivity.getLoadListener().loading(true);
                }
            }
        }
    }
    
    /**
     * Each stall tick after a stream switch adds to the switch counter and blockTime; mHasBuffered
     * makes the next moving tick call reportWhenBuffer.
     */
    private void logBufferWhenGlsb() {
        mPlayInfo = mActivity.getFlow().getPlayInfo();
        mPlayInfo.mIsFromGlsb = true;
        mPlayInfo.mHasBuffered = true;
        mPlayInfo.glsbBfTime++;
        mPlayInfo.blockTime++;
    }
    
    /**
     * Cancelling the 5-second timer keeps the stall classed as a user seek until playback moves,
     * and clears mIsSlipSeekBar so that movement resets the seek flags.
     */
    private void logBufferWhenUserClick() {
        mPlayInfo = mActivity.getFlow().getPlayInfo();
        buffTimeScheduleCancel();
        // userBfCount counts episodes, once per seek, because the count flag is cleared only when
        // playback moves outside a drag window.
        if (!mPlayInfo.mIsUserClickSeekBarCount) {
            mPlayInfo.userBfCount++;
            mPlayInfo.mIsUserClickSeekBarCount = true;
        }
        // The timestamp is rewritten on every tick while userBfCount is 1, so it holds the latest
        // tick of the first user-seek stall.
        if (mPlayInfo.userBfCount == 1) {
            mPlayInfo.userFirstBfTime = StringUtils.timeClockString("yyyyMMdd_HH:mm:ss");
        }
        // userBfTime is per episode and reset in reportWhenBuffer, while userBfTimeTotal
        // accumulates across episodes.
        mPlayInfo.userBfTime++;
        mPlayInfo.userBfTimeTotal++;
        mPlayInfo.mHasBuffered = true;
        mPlayInfo.mIsFromUser = true;
        mPlayInfo.blockTime++;
        if(mPlayInfo.userBfTime==1){
            //手动卡顿
        }
    }
    
    /**
     * Counts automatic stalls: the episode count rises once until movement clears the count flag.
     */
    private void logBufferWhenAuto() {
        mPlayInfo = mActivity.getFlow().getPlayInfo();
        if (!mPlayInfo.mIsAutoClickSeekBarCount) {
            mPlayInfo.mIsAutoClickSeekBarCount = true;
            mPlayInfo.autofCount++;
        }
        // After the block above the count flag is set, so ticks are counted only when
        // mIsAutoClickSeekBar is set, which is false during the post-seek window.
        if (mPlayInfo.mIsAutoClickSeekBar && mPlayInfo.mIsAutoClickSeekBarCount) {
            if (mPlayInfo.autofCount == 1) {
                mPlayInfo.autoFirstBfTime = StringUtils
                        .timeClockString("yyyyMMdd_HH:mm:ss");
            }
            mPlayInfo.autoBfTime++;
            mPlayInfo.autoBfTimeTotal++;
            mPlayInfo.mHasBuffered = true;
            mPlayInfo.mIsFromAuto = true;
            mPlayInfo.blockTime++;
        }
        if(mPlayInfo.autoBfTime==1){
            //自动卡顿
        }
    }
    
    /**
     * Runs on the first moving tick after a counted stall. Only the first set source, in the order
     * user, auto, stream switch, has its episode counter and flag reset; the switch case also
     * cancels the timer and clears the static switch flag.
     */
    private void reportWhenBuffer() {
        mPlayInfo = mActivity.getFlow().getPlayInfo();
        if (mPlayInfo.mIsFromUser) {
            LogInfo.log("zhuqiao", "手动卡顿...userBfTime=" + mPlayInfo.userBfTime);
            mPlayInfo.mHasBuffered = false;
            mPlayInfo.mIsFromUser = false;
            mPlayInfo.userBfTime = 0;
        } else if (mPlayInfo.mIsFromAuto) {
            LogInfo.log("zhuqiao", "自动卡顿...mAutoBfTime=" + mPlayInfo.autoBfTime);
            mPlayInfo.mHasBuffered = false;
            mPlayInfo.mIsFromAuto = false;
            mPlayInfo.autoBfTime = 0;
        } else if (mPlayInfo.mIsFromGlsb) {
            LogInfo.log("zhuqiao", "切换码流卡顿...mGlsbBfTime=" + mPlayInfo.glsbBfTime);
            mPlayInfo.mHasBuffered = false;
            mPlayInfo.mIsFromGlsb = false;
            mPlayInfo.glsbBfTime = 0;
            if (mBufferTimer != null) {
                mBufferTimer.cancel();
            }
            mBufferTimer = null;
            AlbumFullControllerFragment.mIsFromGlsb = false;
        }
    }
    
    /**
     * Returns buffered percent as currDuration * 100 / duration, e.g. 45000 of 150000 gives 30;
     * the 100L keeps the product in long, and a zero duration returns 0 instead of dividing.
     */
    public int getBufferPercentage() {
        long duration = mPlayFragment.getVideoView().getDuration();
        if (duration == 0) {
            return 0;
        }
        return (int) (mActivity.getFlow().getPlayInfo().currDuration * 100L / duration);
    }
    
    /**
     * Opens a 5-second window after a seek in which stalls count as user seeks; any pending timer
     * is cancelled first so only one window is active.
     */
    public void buffTimeSchedule() {
        buffTimeScheduleCancel();
        mPlayInfo = mActivity.getFlow().getPlayInfo();
        mBufferTimer = new Timer();
        mPlayInfo.mIsUserClickSeekBar = true;
        mPlayInfo.mIsAutoClickSeekBar = false;
        mPlayInfo.mIsSlipSeekBar = true;
        // The task runs on the Timer's own thread, not the handler's, and after 5000 ms restores
        // automatic classification and clears the stream-switch flag.
        mBufferTimer.schedule(new TimerTask() {
            
            @Override
            public void run() {
                AlbumPlayingHandler.this.mPlayInfo.mIsUserClickSeekBar = false;
                AlbumPlayingHandler.this.mPlayInfo.mIsAutoClickSeekBar = true;
                AlbumPlayingHandler.this.mPlayInfo.mIsSlipSeekBar = false;
                AlbumFullControllerFragment.mIsFromGlsb = false;
            }
        }, 5000);
    }
    
    /**
     * mIsSlipSeekBar is cleared only when a timer was pending, and the cached mPlayInfo field is
     * used rather than a fresh fetch.
     */
    public void buffTimeScheduleCancel() {
        if (mBufferTimer != null) {
            mBufferTimer.cancel();
            mPlayInfo.mIsSlipSeekBar = false;
        }
        mBufferTimer = null;
    }
    
    /**
     * Staged reporting keyed on mUpdateCount: stage 0 waits for 15 ticks, stage 1 for 60, stage 2
     * repeats every 180. If too few ticks have passed since the last report it retries after the
     * remainder, e.g. stage 1 with 42 ticks retries in 18000 ms. On success it reports the fixed
     * stage length, records lastTimeElapsed and advances the stage.
     */
    private void updateStaticicsTime() {
        mPlayInfo = mActivity.getFlow().getPlayInfo();
        long timeElapsed = mPlayInfo.timeElapsed - mPlayInfo.lastTimeElapsed;
        if (mPlayInfo.mUpdateCount == 0) {
            if (timeElapsed < 15) {
                mPlayInfo.mUpdateCount = 0;
                sendEmptyMessageDelayed(UPDATE_STATICICS_TIME, (15 - timeElapsed) * 1000);
            } else {
                mActivity.getFlow().updatePlayDataStatistics("time", 15, false);
                mPlayInfo.lastTimeElapsed = mPlayInfo.timeElapsed;
                mPlayInfo.mUpdateCount = 1;
                sendEmptyMessageDelayed(UPDATE_STATICICS_TIME, 60 * 1000);
                if (mPlayInfo.mTotalConsumeTime != 0) {
                    PlayStatisticsUtils.staticticsLoadTimeInfo(mActivity, mActivity.getFlow(),
                            mActivity.getPlayAdListener().getAdFragment());
                }
            }
        } else if (mPlayInfo.mUpdateCount == 1) {
            if (timeElapsed < 60) {
                mPlayInfo.mUpdateCount = 1;
                sendEmptyMessageDelayed(UPDATE_STATICICS_TIME, (60 - timeElapsed) * 1000);
            } else {
                mActivity.getFlow().updatePlayDataStatistics("time", 60, false);
                mPlayInfo.lastTimeElapsed = mPlayInfo.timeElapsed;
                mPlayInfo.mUpdateCount = 2;
                sendEmptyMessageDelayed(UPDATE_STATICICS_TIME, 180 * 1000);
                if (mPlayInfo.mTotalConsumeTime != 0) {
                    PlayStatisticsUtils.staticticsLoadTimeInfo(mActivity, mActivity.getFlow(),
                            mActivity.getPlayAdListener().getAdFragment());
                }
            }
        } else if (mPlayInfo.mUpdateCount == 2) {
            if (timeElapsed < 180) {
                mPlayInfo.mUpdateCount = 2;
                sendEmptyMessageDelayed(UPDATE_STATICICS_TIME, (180 - timeElapsed) * 1000);
            } else {
                if (mPlayInfo.mTotalConsumeTime != 0) {
                    PlayStatisticsUtils.staticticsLoadTimeInfo(mActivity, mActivity.getFlow(),
                            mActivity.getPlayAdListener().getAdFragment());
                }
                mActivity.getFlow().updatePlayDataStatistics("time", 180, false);
                mPlayInfo.lastTimeElapsed = mPlayInfo.timeElapsed;
                mPlayInfo.mUpdateCount = 2;
                sendEmptyMessageDelayed(UPDATE_STATICICS_TIME, 180 * 1000);
            }
        }
    }
    
    /**
     * Removing pending messages before sending stops a second call from running two tick chains at
     * once; the first statistics check follows after 15 s.
     */
    public void startHandlerTime() {
        mIsStoped = false;
        mHasCalledPlayNext = false;
        mHasStopBack = false;
        removeMessages(HANDLER_TIME);
        sendEmptyMessage(HANDLER_TIME);
        removeMessages(UPDATE_STATICICS_TIME);
        sendEmptyMessageDelayed(UPDATE_STATICICS_TIME, 15 * 1000);
    }
    
    /**
     * mHasStopBack is not reset here, so onStopBack after a stop still reports once.
     */
    public void stopHandlerTime() {
        mIsStoped = true;
        removeMessages(HANDLER_TIME);
        removeMessages(UPDATE_STATICICS_TIME);
    }
    
    /**
     * 播放器停止上报
     */
    public void onStopBack() {
        // Sends the ticks not yet reported since the last "time" report, e.g. timeElapsed 100 and
        // lastTimeElapsed 75 give 25, then the "end" statistic.
        mPlayInfo = mActivity.getFlow().getPlayInfo();
        if (!mHasStopBack) {
            mHasStopBack = true;
            if (mPlayInfo.mTotalConsumeTime != 0) {
                PlayStatisticsUtils.staticticsLoadTimeInfo(mActivity, mActivity.getFlow(),
                        mActivity.getPlayAdListener().getAdFragment());
            }
            LogInfo.log("jc666", "albumplayinghandler onstopBack totalConsumeTime:"
                    + mPlayInfo.mTotalConsumeTime);
            mActivity.getFlow().updatePlayDataStatistics("time",
                    mPlayInfo.timeElapsed - mPlayInfo.lastTimeElapsed, false);
            if(mPlayInfo.mIsBuffered){
            }
            mActivity.getFlow().updatePlayDataStatistics("end", -1, false);
        }
    }
    
    /**
     * 显示预告条
     */
    private void showPlayRecommendTip(long currentTime, long endTime) {
        // Null checks let ticks run before the recommend controller exists.
        if (mActivity != null && mActivity.getRecommendController() != null) {
            mActivity.getRecommendController().showPlayRecommendTip(currentTime, endTime);
        }
    }
    
    /**
     * Synchronized because it can be reached from the tick loop and from other callers; it
     * finishes the player only when an album play controller exists.
     */
    public synchronized void playNext() {
        if (mActivity.getPlayAlbumController() != null) {
            if (!mHasCalledPlayNext) {
                mActivity.getController().finishPlayer();
            }
        }
    }
    
    /**
     * Takes effect from the next reposted tick; a tick already queued keeps its old delay.
     */
    public void setHandlerTimeDelayed(int mHandlerTimeDelayed) {
        
        this.mHandlerTimeDelayed = mHandlerTimeDelayed;
    }
    
    public boolean isStoped() {
        return mIsStoped;
    }
}
