/*
 * Turns buffering reports from onLoading into OnBlockCallBack events. A buffering start records
 * beginLoading and arms a one-shot Timer; if buffering is still on when it fires and has lasted
 * 5000 ms, blockFiveSeconds is called at most once per stall. A buffering end after a stall of
 * 2000 to 5000 ms calls commonBlock when the previous counted stall ended less than 30000 ms
 * earlier. The fields are shared between the caller's thread and the timer thread, partly guarded
 * by synchronizing on this instance.
 */
package com.letv.android.client.utils;

import com.letv.core.utils.LogInfo;

import java.util.Timer;
import java.util.TimerTask;

public class LetvBlockLogic {

    public interface OnBlockCallBack {
        /**
         * 5秒卡顿
         */
        void blockFiveSeconds();

        /**
         * 建议切码流
         */
        void blockSuggest(String title);

        /**
         * 普通缓冲
         */
        void commonBlock();
    }

    private long lastBlockTime = -1;
    private OnBlockCallBack mCallBack;
    private long beginLoading = -1;

    public boolean isLoading = false;
    private boolean start = false;
    private boolean isExit = false;
    /**
     * 是否回调过
     */
    private boolean hasCallBack = false;

    public boolean isOpen;

    public LetvBlockLogic(OnBlockCallBack callback) {
        mCallBack = callback;
    }

    /**
     * State 4 or 7 turns counting on, 5 or 6 turns it off and clears the timing, 2 clears the
     * timing and then goes on, and 0 is ignored; other states are counted only while counting is
     * on.
     */
    public void onLoading(boolean isLoading, int currentState) {
        /** 状态为2时重置卡顿计时 */
        if (currentState == 2) {
            beginLoading = -1;
            lastBlockTime = -1;
        } else if (currentState == 4 || currentState == 7) {
            isOpen = true;
            isExit = false;
        }

        /** 状态为6或5时退出卡顿逻辑并重置计时 */
        if (currentState == 6 || currentState == 5) {
            exitBlockLogic();
            beginLoading = -1;
            lastBlockTime = -1;
            isOpen = false;
            // Clearing the stored flag makes the next buffering start after counting is turned on
            // again record a fresh beginLoading.
            this.isLoading = false;
            return;
        }
        
        if (currentState == 0) {
            return;
        }

        /** 开启后才统计卡顿 */
        if (isOpen) {
            /** 获取当前时间 */
            long currentTime = System.currentTimeMillis();

            /** 是否为缓冲开始状态 true为开始,false为结束 */
            if (isLoading) {
                // Each start report calls startTimer, which does nothing while a timer is pending;
                // beginLoading is set only on a change from not loading, so repeated start reports
                // keep the first start time.
                LogInfo.log("dev_user", "5s卡顿>>>>>>>>>>>>>>>>>>>>>>>>");
                /** 开始5秒计时 */
                startTimer(5000L);
                /**
                 * 之前结束缓冲
                 */
                if (!this.isLoading) {
                    /** 记录开始缓冲的时间 */
                    beginLoading = currentTime;
                    LogInfo.log("dev_user", "beginLoading " + beginLoading);
                }
            } else {
                LogInfo.log("dev_user", "2s卡顿>>>>>>>>>>>>>>>>>>>>>>>>");
                LogInfo.log("dev_user", "超过时间" + currentTime + ";" + beginLoading + ";" +
                        (currentTime - beginLoading));

                // Example: a stall from 10000 to 13500 ms lasts 3500 ms and is counted; one of
                // 1500 ms, or of 5000 ms or more, is not. With beginLoading at -1 the difference
                // is huge, so the end is skipped.
                if (currentTime - beginLoading > 2000 && currentTime - beginLoading < 5000) {
                    int time = 30000;
                    LogInfo.log("dev_user", " 两次卡顿时间间隔小于30S =" + (currentTime - lastBlockTime));
                    // lastBlockTime starts at -1, so the first counted stall only records its
                    // time. Example: counted stalls ending at 40000 and 60000 ms are 20000 ms
                    // apart, so the second calls commonBlock.
                    if (currentTime - lastBlockTime < time && mCallBack != null) {
                        LogInfo.log("dev_user", "currentTime - lastBlockTime < 30 * 1000");
                        mCallBack.commonBlock();
                    }
                    lastBlockTime = currentTime;
                }
                // Both fields are reset under the same lock that the timer's check takes, so that
                // check sees either both old values or both new ones.
                synchronized (this) {
                    beginLoading = -1;
                    hasCallBack = false;
                }
            }
            // Stored last, so on the next call this field holds the previous report while the
            // parameter holds the new one.
            this.isLoading = isLoading;
        }

    }

    /**
     * 开始计时
     */
    private void startTimer(long delay) {
        if (!start) {
            LogInfo.log("dev_user", "5s开始计时>>>>>>>>>>>>>>>>>>>>>>>> ");
            /** 同步,防止一次多个启动线程 */
            synchronized (this) {
                // start is checked again inside the lock, so two callers that both pass the first
                // check still schedule only one Timer.
                if (!start) {
                    /**5秒内只启动一个线程,其他的退出*/
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            LogInfo.log("dev_user", "TimerTaskStart");
                            if (isExit) {
                                timer.cancel();
                            }

                            LogInfo.log("dev_user", "isLoading = " + isLoading + "beginLoading = "
                                    + beginLoading + "----System.currentTimeMillis() - beginLoading" +
                                    (System.currentTimeMillis() - beginLoading));

                            // The timer runs once, delay ms after scheduling. It calls back only if
                            // buffering is still on, has lasted at least 5000 ms, and has not
                            // called back yet; else it is scheduled again for the rest of the 5000 ms.
                            synchronized (LetvBlockLogic.this) {
                                if (isLoading && beginLoading != -1
                                        && System.currentTimeMillis() - beginLoading >= 5000
                                        && !hasCallBack) {
                                    /** 5秒还没完成缓冲,则当前认为卡顿超过5秒 */
                                    if (mCallBack != null) {
                                        LogInfo.log("dev_user", "5s回调>>>>>>>>>>>>>>>>>>>>>>>>");
                                        mCallBack.blockFiveSeconds();
                                    }
                                    /** 标记已回调,避免重复回调 */
                                    hasCallBack = true;
                                }
                            }
                            timer.cancel();
                            // start is cleared after each run, so a later buffering start or the
                            // reschedule below can arm a new Timer.
                            start = false;
                            long begin = beginLoading;
                            // Example: buffering began at 1000 ms and an earlier timer fires at
                            // 4000 ms with no callback made, so a new timer is set for 5000 - 3000
                            // = 2000 ms.
                            if (isLoading && begin != -1 && !hasCallBack && !isExit) {
                                startTimer(Math.max(0, 5000L - (System.currentTimeMillis() - begin)));
                            }
                        }
                    }, delay);
                    // A timer created after exitBlockLogic is cancelled at once, so its task never
                    // runs.
                    if (isExit) {
                        timer.cancel();
                    }
                    start = true;
                }
            }
        }

    }

    /**
     * 退出5秒卡顿线程
     */
    public void exitBlockLogic() {
        // Only sets the flag; timers read it when they fire, and onLoading with state 4 or 7
        // clears it again.
        isExit = true;
    }

}
