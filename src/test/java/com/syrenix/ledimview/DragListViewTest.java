/*
 * Checks that DragListView reports both positions to its ExchangeDataListener when a row is
 * long-pressed, then dragged to another row and released there. The touch helper aims each event
 * at the vertical middle of the given child row. The main looper is run forward between events so
 * the list lays out and the long-press timeout can pass while the finger stays down.
 */
package com.syrenix.ledimview;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DragListViewTest {

    private DragListView list;

    private void touch(int action, View row) {
        long now = SystemClock.uptimeMillis();
        // Aiming at the midpoint of the row's top and bottom keeps the point inside that row: a
        // row spanning 48 to 96 gets y = 72. The x value of 10 sits near the left edge.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, (row.getTop() + row.getBottom()) / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void longPressDragReportsFromAndTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new DragListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c", "d", "e"}));
        final int[] exchanged = new int[2];
        list.setExchangeDataListener(new DragListView.ExchangeDataListener() {
            @Override
            public void onExchange(int startPosition, int endPosition) {
                exchanged[0] = startPosition;
                exchanged[1] = endPosition;
            }
        });
        activity.setContentView(list);
        // Running the looper for 100 ms lets the list lay out its rows, so getChildAt below finds
        // children with real top and bottom values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        touch(MotionEvent.ACTION_DOWN, list.getChildAt(1));
        // With no up event yet, this waits the platform long-press timeout plus a 200 ms margin,
        // and the test relies on that to start the drag from row 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        touch(MotionEvent.ACTION_MOVE, list.getChildAt(3));
        touch(MotionEvent.ACTION_UP, list.getChildAt(3));

        // Row 1 was pressed and the finger was released over row 3, so the listener should get
        // start 1 and end 3. If the listener is never called, the array stays {0, 0} and the test
        // fails.
        assertArrayEquals(new int[]{1, 3}, exchanged);
    }
}
