// Stand-in for the video views of Letv's player SDK (its native engine is not available here).
// A timer-driven player that shows no picture: it takes a URL, prepares, and while playing its
// position advances with SystemClock.uptimeMillis up to the duration, which is the URL's query
// parameter "duration" (seconds), else 600 s. A local path that does not exist is an error.
// It calls the listeners the code sets, with no MediaPlayer or FFMpegPlayer object.
package com.letv.component.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;

import com.letv.component.player.Interface.OnVideoViewStateChangeListener;
import com.media.ffmpeg.FFMpegPlayer;

import java.io.File;

class StandInVideoView extends View implements LetvMediaPlayerControl {

    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PREPARED = 2;
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_PLAYBACK_COMPLETED = 5;
    static final int STATE_STOPBACK = 6;
    static final int STATE_ENFORCEMENT = 7;

    /** The cache codes of OnCacheListener: loading starts, loading ends. */
    static final int CACHE_START = 10003;
    static final int CACHE_END = 10004;

    private static final int DEFAULT_DURATION_MS = 600 * 1000;
    private static final int PREPARE_DELAY_MS = 100;
    private static final int SKIP_MS = 10 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private String mUrl;
    private int mState = STATE_IDLE;
    private int mDuration = -1;
    /** The position when playing last started; the current one otherwise. */
    private int mPosition;
    private long mStartedAt;
    private boolean mStartWhenPrepared;
    private boolean mFirstFrameShown;
    private boolean mEnforcementPause;
    private boolean mEnforcementWait;

    private OnVideoViewStateChangeListener mStateListener;
    private MediaPlayer.OnPreparedListener mPreparedListener;
    private MediaPlayer.OnCompletionListener mCompletionListener;
    private MediaPlayer.OnErrorListener mErrorListener;
    private MediaPlayer.OnInfoListener mInfoListener;
    private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener;
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
    private FFMpegPlayer.OnCacheListener mCacheListener;
    private FFMpegPlayer.OnFirstPlayLitener mFirstPlayListener;

    private final Runnable mPrepare = new Runnable() {
        @Override
        public void run() {
            if (!canOpen(mUrl)) {
                fail(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                return;
            }
            mDuration = durationOf(mUrl);
            mPosition = Math.min(mPosition, mDuration);
            setState(STATE_PREPARED);
            if (mBufferingUpdateListener != null) {
                mBufferingUpdateListener.onBufferingUpdate(null, 100);
            }
            if (mPreparedListener != null) {
                mPreparedListener.onPrepared(null);
            }
            if (mStartWhenPrepared && mState == STATE_PREPARED) {
                start();
            }
        }
    };

    private final Runnable mComplete = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PLAYING) {
                return;
            }
            if (getCurrentPosition() < mDuration) {
                scheduleCompletion();
                return;
            }
            mPosition = mDuration;
            setState(STATE_PLAYBACK_COMPLETED);
            if (mCompletionListener != null) {
                mCompletionListener.onCompletion(null);
            }
        }
    };

    private final Runnable mSeekDone = new Runnable() {
        @Override
        public void run() {
            if (mCacheListener != null) {
                mCacheListener.onCache(null, CACHE_END, 0, 0);
            }
            if (mSeekCompleteListener != null) {
                mSeekCompleteListener.onSeekComplete(null);
            }
        }
    };

    StandInVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoPath(String path) {
        open(path);
    }

    @Override
    public void setVideoPlayUrl(String url) {
        open(url);
    }

    private void open(String url) {
        mHandler.removeCallbacksAndMessages(null);
        mUrl = url;
        mDuration = -1;
        mPosition = 0;
        mStartWhenPrepared = false;
        mFirstFrameShown = false;
        setState(STATE_PREPARING);
        mHandler.postDelayed(mPrepare, PREPARE_DELAY_MS);
    }

    @Override
    public void start() {
        if (!isInPlaybackState()) {
            mStartWhenPrepared = true;
            return;
        }
        if (mState == STATE_PLAYING || mState == STATE_ENFORCEMENT) {
            return;
        }
        if (mState == STATE_PLAYBACK_COMPLETED && mPosition >= mDuration) {
            mPosition = 0;
        }
        if (mEnforcementPause || mEnforcementWait) {
            setState(STATE_ENFORCEMENT);
            return;
        }
        play();
    }

    private void play() {
        mStartedAt = SystemClock.uptimeMillis();
        setState(STATE_PLAYING);
        if (!mFirstFrameShown) {
            mFirstFrameShown = true;
            if (mFirstPlayListener != null) {
                mFirstPlayListener.onFirstPlay(null);
            }
            if (mInfoListener != null) {
                // Reports MEDIA_INFO_VIDEO_RENDERING_START on the first play even though no frame
                // is ever drawn; the view only shows its black background.
                mInfoListener.onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
        scheduleCompletion();
    }

    @Override
    public void pause() {
        mStartWhenPrepared = false;
        if (mState == STATE_PLAYING || mState == STATE_ENFORCEMENT) {
            hold();
            setState(STATE_PAUSED);
        }
    }

    /** Freezes the position where it is and stops the clock. */
    private void hold() {
        mPosition = getCurrentPosition();
        mHandler.removeCallbacks(mComplete);
    }

    @Override
    public void stopPlayback() {
        mHandler.removeCallbacksAndMessages(null);
        boolean opened = mState != STATE_IDLE && mState != STATE_STOPBACK;
        mUrl = null;
        mDuration = -1;
        mPosition = 0;
        mStartWhenPrepared = false;
        if (opened) {
            setState(STATE_STOPBACK);
        } else {
            mState = STATE_STOPBACK;
        }
    }

    @Override
    public void seekTo(int msec) {
        int to = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
        mPosition = to;
        mStartedAt = SystemClock.uptimeMillis();
        if (!isInPlaybackState()) {
            return;
        }
        if (mCacheListener != null) {
            mCacheListener.onCache(null, CACHE_START, 0, 0);
        }
        mHandler.removeCallbacks(mSeekDone);
        mHandler.post(mSeekDone);
        scheduleCompletion();
    }

    @Override
    public void forward() {
        seekTo(getCurrentPosition() + SKIP_MS);
    }

    @Override
    public void rewind() {
        seekTo(getCurrentPosition() - SKIP_MS);
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mComplete);
        if (mState == STATE_PLAYING) {
            mHandler.postDelayed(mComplete, Math.max(0, mDuration - getCurrentPosition()));
        }
    }

    @Override
    public int getCurrentPosition() {
        if (mState == STATE_PLAYING) {
            return (int) Math.min(mDuration, mPosition + (SystemClock.uptimeMillis() - mStartedAt));
        }
        return mPosition;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? mDuration : -1;
    }

    @Override
    public int getBufferPercentage() {
        // Nothing is downloaded, so this returns 100 once prepared and 0 before. Android's
        // VideoView instead returns the last percentage it got from onBufferingUpdate.
        return isInPlaybackState() ? 100 : 0;
    }

    @Override
    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return mState == STATE_PAUSED;
    }

    @Override
    public boolean isInPlaybackState() {
        return mState == STATE_PREPARED || mState == STATE_PLAYING || mState == STATE_PAUSED
                || mState == STATE_PLAYBACK_COMPLETED || mState == STATE_ENFORCEMENT;
    }

    /** The stand-in keeps its place when its view goes away, so there is never a position to restore. */
    @Override
    public int getLastSeekWhenDestoryed() {
        return 0;
    }

    @Override
    public void setEnforcementPause(boolean enforcementPause) {
        mEnforcementPause = enforcementPause;
        applyEnforcement();
    }

    @Override
    public void setEnforcementWait(boolean enforcementWait) {
        mEnforcementWait = enforcementWait;
        applyEnforcement();
    }

    private void applyEnforcement() {
        boolean held = mEnforcementPause || mEnforcementWait;
        if (held && mState == STATE_PLAYING) {
            hold();
            setState(STATE_ENFORCEMENT);
        } else if (!held && mState == STATE_ENFORCEMENT) {
            play();
        }
    }

    private void fail(int what, int extra) {
        mHandler.removeCallbacksAndMessages(null);
        setState(STATE_ERROR);
        if (mErrorListener != null) {
            mErrorListener.onError(null, what, extra);
        }
    }

    private void setState(int state) {
        mState = state;
        if (mStateListener != null) {
            mStateListener.onChange(state);
        }
    }

    private static boolean canOpen(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("/")) {
            return new File(url).isFile();
        }
        if (url.startsWith("file:")) {
            String path = Uri.parse(url).getPath();
            return path != null && new File(path).isFile();
        }
        // Any other non-empty string counts as openable without a network request. A wrong or
        // unreachable address therefore still prepares and plays, where a real player would report
        // an error.
        return true;
    }

    private static int durationOf(String url) {
        try {
            // For a URL ending in ?duration=12.5 this gives 12500 ms. With no such parameter,
            // parseDouble gets null and throws. A plain path or opaque URI throws too, and a value
            // of 0 or below is also replaced. All of these give 600000 ms rather than a length
            // read from the media.
            int duration = (int) (Double.parseDouble(Uri.parse(url).getQueryParameter("duration")) * 1000);
            return duration > 0 ? duration : DEFAULT_DURATION_MS;
        } catch (Exception e) {
            return DEFAULT_DURATION_MS;
        }
    }

    @Override
    public boolean canPause() {
        // These are fixed to true for every source. Android's VideoView instead takes pausing and
        // seeking from the media's metadata.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // No audio is played, so there is no session; Android's media players return the id of a
        // real one.
        return 0;
    }

    @Override
    public void setMediaController(MediaController controller) {
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    @Override
    public void setVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        mStateListener = listener;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mInfoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        mSeekCompleteListener = listener;
    }

    /** There is no picture, so its size never changes. */
    @Override
    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        mBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCacheListener(FFMpegPlayer.OnCacheListener listener) {
        mCacheListener = listener;
    }

    @Override
    public void setOnFirstPlayListener(FFMpegPlayer.OnFirstPlayLitener listener) {
        mFirstPlayListener = listener;
    }

    /** There is no hardware decoder to fail. */
    @Override
    public void setOnHardDecodeErrorListener(FFMpegPlayer.OnHardDecodeErrorListner listener) {
    }
}
