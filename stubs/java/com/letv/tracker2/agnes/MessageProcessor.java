/*
 * Stand-in for the Agnes tracker's message processor, the part that sends reports to the maker's
 * tracking server. That server can't be reached from this app, so the stand-in takes each queued
 * message (what = priority 0/1/2, or a command in arg1: 2 send now, 3 context ready) and only
 * logs it; nothing is uploaded.
 */
package com.letv.tracker2.agnes;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.letv.tracker.util.TrackerLog;

public class MessageProcessor extends HandlerThread {

    public Handler mHandler;

    public MessageProcessor() {
        super("AgnesMessageProcessor");
    }

    @Override
    public synchronized void start() {
        super.start();
        Looper looper = getLooper();
        mHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj != null) {
                    TrackerLog.log("AgnesTracker_Proc", "priority " + msg.what, "not sent: " + msg.obj);
                }
            }
        };
    }
}
