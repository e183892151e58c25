package com.letv.android.client.controller;

import java.util.Observable;

/**
 * Tells the player's parts that the screen turned between half and full ("ScreenObservable1").
 */
public class ScreenObservable extends Observable {

    @Override
    public void notifyObservers(Object data) {
        setChanged();
        super.notifyObservers(data);
    }
}
