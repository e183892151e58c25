/*
 * Detects repeated playback stalls. blockStart and blockEnd bracket each stall with wall-clock
 * times, and stalls longer than 2 seconds are kept. Two kept stalls whose gap is at most 30
 * seconds trigger blockTwiceAlert on the callback. At most one earlier stall is remembered between
 * calls. startTestBlock separately reports code 10001 at once and code 10002 through the
 * main-thread handler 8 seconds later.
 */
package com.letv.android.client.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.util.ToastUtils;

import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;
import com.media.ffmpeg.FFMpegPlayer;

import java.util.ArrayList;

public class PlayBlock {
    private Context mContext;
    private PlayBlockCallback mCallback;
    private static int BLOCK_DURATION = 2000; // 算作卡顿的最小卡顿时长
    private static int BLOCK_CYCLE = 30000; // 统计卡顿的时间范围
    private ArrayList<BlockEvent> mBlocks = new ArrayList<BlockEvent>(2);
    private Handler mHandler;
    long blockStartTime = 0;
    long blockEndTime = 0;

    public PlayBlock(Context mContext, PlayBlockCallback callback) {
        this.mContext = mContext;
        this.mCallback = callback;
        initData();
    }

    private void initData() {
        // Bound to the main looper, so the delayed callback always runs on the UI thread.
        mHandler = new Handler(mContext.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                mCallback.onBlock(null, 10002);
                return false;
            }
        });
    }

    public void startTestBlock() {
        mCallback.onBlock(null, 10001);
        mHandler.sendEmptyMessageDelayed(0, 8000);
    }

    public void blockStart() {
        blockStartTime = System.currentTimeMillis();
        LogInfo.LogStatistics("直播半屏-卡顿开始");
    }

    /**
     * blockStart must run first so that blockStartTime belongs to the same stall.
     */
    public void blockEnd() {
        blockEndTime = System.currentTimeMillis();
        // Strictly longer than BLOCK_DURATION, so a stall of exactly 2000 ms is not counted.
        if (blockEndTime - blockStartTime > BLOCK_DURATION) {
            addBlockEvent();
        }
        LogInfo.LogStatistics("直播半屏-卡顿结束");
    }

    private void addBlockEvent() {
        BlockEvent block = new BlockEvent(blockStartTime, blockEndTime);
        if (mBlocks.size() == 0) {
            mBlocks.add(block);
            if (PreferencesManager.getInstance().isTestApi()) {
                ToastUtils.showToast("test msg : 30s内第一次卡顿，卡顿持续时间 = " + (blockEndTime - blockStartTime) + " ms");
            }
        } else if (mBlocks.size() == 1) {
            // The gap runs from the end of the stored stall to the start of this one. For example,
            // an end at 10000 and a start at 35000 give 25000, which alerts and clears the list. A
            // gap above 30000 makes this stall the new first one.
            if (block.startTime - mBlocks.get(0).endTime <= BLOCK_CYCLE) {
                mCallback.blockTwiceAlert();

                if (PreferencesManager.getInstance().isTestApi()) {
                    ToastUtils.showToast("30s内第二次卡顿，卡顿持续时间 = " 
                            + (blockEndTime - blockStartTime) + " ms, 本地卡顿开始距离上次卡顿结束时间为" + (block.startTime - mBlocks.get(0).endTime) + " ms");
                }
                mBlocks.clear();
            } else {
                mBlocks.clear();
                mBlocks.add(block);
            }
        }
    }

    class BlockEvent {
        public long startTime;
        public long endTime;

        public BlockEvent(long s, long e) {
            startTime = s;
            endTime = e;
        }
    }

    public interface PlayBlockCallback {
        void onBlock(FFMpegPlayer mp, int blockType);

        void blockTwiceAlert();
    }
}
