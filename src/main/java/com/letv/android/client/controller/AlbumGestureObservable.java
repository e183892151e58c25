package com.letv.android.client.controller;

import com.letv.android.client.album.controller.VolumnChangeStyle;

import java.util.Observable;

/**
 * Hands the gestures on the player (taps, volume, seeking) to the controllers.
 */
public class AlbumGestureObservable extends Observable {

    public static final String ON_CLICK = "AlbumGestureObservable1";

    public static final String DOUBLE_CLICK = "AlbumGestureObservable2";

    public static final String ON_GESTURE_CHANGE = "AlbumGestureObservable3";

    public static final String ON_TOUCH_EVENT_UP = "AlbumGestureObservable4";

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }

    /**
     * The volume changed to progress of max.
     */
    public static class VolumeChangeNotify {
        public int max;
        public int progress;
        public VolumnChangeStyle style;
        public boolean showSeekbar = true;

        public VolumeChangeNotify(int max, int progress, VolumnChangeStyle style) {
            this.max = max;
            this.progress = progress;
            this.style = style;
        }

        public VolumeChangeNotify(int max, int progress, VolumnChangeStyle style, boolean showSeekbar) {
            this(max, progress, style);
            this.showSeekbar = showSeekbar;
        }
    }

    /**
     * A drag on the player moves the play position to curPos of total (ms).
     */
    public static class ProgressRegulateNotify {
        public int curPos;
        public int total;
        public boolean isForward;

        public ProgressRegulateNotify(int curPos, int total, boolean isForward) {
            this.curPos = curPos;
            this.total = total;
            this.isForward = isForward;
        }
    }
}
