/*
 * Asks the system for audio focus on the music stream and gives it back, using an AudioManager
 * looked up once from the application context in the constructor. The object passes itself as the
 * focus listener, so abandonFocus has to be called on the same instance that called requestFocus
 * for the release to match the request.
 */
package com.letv.android.client.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.syrenix.app.SyreNixApplication;
import com.letv.core.utils.LetvUtils;

/**
 * 
 * 请求音频焦点
 */

public class AudioManagerUtils implements AudioManager.OnAudioFocusChangeListener {
    private Context mContext;
    AudioManager mAudioManager;

    public AudioManagerUtils() {
        mContext = SyreNixApplication.getInstance();
        mAudioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        // A mode reported as MODE_INVALID is reset to MODE_NORMAL; any other mode is left as
        // found.
        if(mAudioManager != null && mAudioManager.getMode() == AudioManager.MODE_INVALID){
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }

    public void requestFocus() {
        if (mAudioManager != null) {
            // From KITKAT on, focus is asked for as transient and exclusive; older versions ask
            // for plain permanent gain.
            if (LetvUtils.getSDKVersion() >= Build.VERSION_CODES.KITKAT) {
                mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
            } else {
                mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    public void abandonFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
