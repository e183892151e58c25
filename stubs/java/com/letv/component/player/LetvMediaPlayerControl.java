// Stand-in for the video view interface of Letv's player SDK (not available here); the one
// implementation is LetvVideoViewBuilder's timer-driven player.
package com.letv.component.player;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.MediaController;

import com.letv.component.player.Interface.OnVideoViewStateChangeListener;
import com.media.ffmpeg.FFMpegPlayer;

public interface LetvMediaPlayerControl extends MediaController.MediaPlayerControl {

    View getView();

    void setVideoPath(String path);

    void setVideoPlayUrl(String url);

    void stopPlayback();

    boolean isPaused();

    boolean isInPlaybackState();

    int getLastSeekWhenDestoryed();

    void forward();

    void rewind();

    void setEnforcementPause(boolean enforcementPause);

    void setEnforcementWait(boolean enforcementWait);

    void setMediaController(MediaController controller);

    void setVideoViewStateChangeListener(OnVideoViewStateChangeListener listener);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(MediaPlayer.OnErrorListener listener);

    void setOnInfoListener(MediaPlayer.OnInfoListener listener);

    void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener);

    void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener);

    void setOnCacheListener(FFMpegPlayer.OnCacheListener listener);

    void setOnFirstPlayListener(FFMpegPlayer.OnFirstPlayLitener listener);

    void setOnHardDecodeErrorListener(FFMpegPlayer.OnHardDecodeErrorListner listener);
}
