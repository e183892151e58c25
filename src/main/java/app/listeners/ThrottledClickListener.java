/*
 * Click listener that forwards to onThrottledClick only when more than 1000 ms have passed since
 * the last forwarded click. Dropped clicks don't move the timer, so taps at t, t+600 and t+1001 ms
 * forward the first and third.
 */
package app.listeners;

import android.view.View;

import java.util.Calendar;

public abstract class ThrottledClickListener implements View.OnClickListener {

        public static final int MIN_CLICK_INTERVAL_MS = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
                long now = Calendar.getInstance().getTimeInMillis();
                if (now - lastClickTime > MIN_CLICK_INTERVAL_MS) {
                        lastClickTime = now;
                        onThrottledClick(v);
                }
        }

        /**
         * 保证在{@link #MIN_CLICK_INTERVAL_MS}的时间内最多执行一次
         */
        public abstract void onThrottledClick(View v) ;
}
