// Stand-in for the player SDK's state callback (Letv's player SDK is not available here).
// States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 playback completed,
// 6 stopped, 7 held (enforced pause or wait).
package com.letv.component.player.Interface;

public interface OnVideoViewStateChangeListener {

    void onChange(int state);
}
