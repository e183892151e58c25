package com.letv.core.utils;

import java.util.Observable;

/**
 * Holds the observable that the auto-scrolling views (focus pictures) listen to.
 */
public class AutoSwitchHandler {

    public static final AutoScrollObservable autoScrollObservable = new AutoScrollObservable();

    public static class AutoScrollObservable extends Observable {

        /** Forgets every view that listened. */
        public void clearAll() {
            deleteObservers();
        }
    }
}
