/*
 * Declares the calls that start local or network playback, pause, stop and seek, and that read
 * position and buffer. It also declares flag setters and getters (enforcement pause, seek to 0)
 * that an implementer must store, and a paired startCde and stopCde.
 */
package com.letv.business.flow.album.listener;

/**
 * The player as the play flow drives it.
 */
public interface PlayVideoFragmentListener {

    void start();

    void pause();

    void stopPlayback();

    boolean isPlaying();

    boolean isPaused();

    void resetPlayFlag();

    void setEnforcementPause(boolean enforcementPause);

    void setEnforcementWait(boolean enforcementWait);

    boolean isEnforcementPause();

    void setIsSeekTo0(boolean isSeekTo0);

    boolean isSeekTo0();

    void seekTo(long position);

    long getCurrentPosition();

    int getBufferPercentage();

    void startPlayLocal(String url, int msec);

    /**
     * Adds live, Dolby and stream-change flags to the url and msec that startPlayLocal takes.
     */
    void startPlayNet(String url, boolean isLive, boolean isDolby, int msec, boolean isChangeStream);

    void startCde(String url);

    void stopCde();

    void hideRecommendTip();

    void handlerFloatBall(String tabPageId, int position);

    void startOverall();

    void finishPlayer(boolean isAnimation);

    void initVideoView(boolean isDownloadFile);
}
