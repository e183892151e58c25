/*
 * Progress bar that plays a simulated connection progress. startNetConnectionProgress runs a
 * single-thread scheduler that raises the shared counter by one every 40 ms until it passes 50.
 * The other methods read, set or zero that counter, and shutdownNetProgressNow stops the active
 * scheduler. A new start does not reset the counter, so it resumes from whatever value it holds.
 */
package com.letv.android.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NetProgressBar extends ProgressBar {

    private int connectNetProgress = 0;

    private boolean isShowingNetProgress = false;

    private ScheduledExecutorService service;

    public NetProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NetProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetProgressBar(Context context) {
        super(context);
    }

    public void startNetConnectionProgress() {
        isShowingNetProgress = true;
        // Stopping the previous run keeps two schedulers from advancing the same counter.
        if (service != null) {
            service.shutdownNow();
        }
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        service = executor;
        executor.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                // Starting from 0, ticks show progress 0 through 50, and the counter reaches 51
                // after 51 ticks, about two seconds. The next tick stops this executor.
                if (connectNetProgress > 50) {
                    executor.shutdownNow();
                    return;
                }
                setProgress(connectNetProgress);
                connectNetProgress++;

            }
        }, 0, 40, TimeUnit.MILLISECONDS);
    }

    public int getNetConnectionProgress() {
        return connectNetProgress;
    }

    public void setConnectNetProgress(int connectNetProgress) {
        this.connectNetProgress = connectNetProgress;
    }

    public void clearNetConnectProgress() {
        connectNetProgress = 0;
    }

    public void shutdownNetProgressNow() {
        if (service != null) {
            service.shutdownNow();
        }
    }

}
