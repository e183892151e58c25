/*
 * Touch listener that calls onDoubleClick when an ACTION_DOWN arrives under 500 ms after the
 * previous event of any kind, because lastTouchTime is updated on every event. It returns false so
 * the view still receives the touch.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

public abstract class DoubleClickListener implements View.OnTouchListener {
    private long lastTouchTime = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        long time = System.currentTimeMillis();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long interval = time - lastTouchTime;
            if (interval < 500) {
                onDoubleClick(v);
            }
        }

        lastTouchTime = time;

        return false;
    }

    public abstract void onDoubleClick(View v);
}
