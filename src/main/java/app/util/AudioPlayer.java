/*
 * Plays one audio URL at a time through a single MediaPlayer on the music stream, and acts as that
 * player's prepared, completion and buffering listener. playUrl resets and prepares the player
 * synchronously. onPrepared tells the optional PlayerListener onStart and then starts playback.
 * onCompletion reports onComplete, and stop reports onStop. stop releases the player and nulls the
 * field, so a later playUrl builds and wires a new one, while pause needs a live player.
 */
package app.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {

	public MediaPlayer	player;

	public interface PlayerListener{
		void onStart();
		void onComplete();
		void onStop();
	}

	private PlayerListener listener;

	public AudioPlayer() {
		initPlayer();
	}

	public AudioPlayer(PlayerListener listener) {
		this.listener = listener;
		initPlayer();
	}

	private void initPlayer() {
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
		} catch (Exception e) {
			DebugLog.error("mediaPlayer", "error==" + e.getMessage());
		}
	}

	public void start() {
		if (player != null)
			player.start();
	}

	public void playUrl(String videoUrl) {
		if (null == player) {
			player = new MediaPlayer();
			// 设置播放的参数
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// 监听
			player.setOnBufferingUpdateListener(this);
			player.setOnPreparedListener(this);
			player.setOnCompletionListener(this);
		}
		try {
			// 重置多媒体
			player.reset();
			// 为多媒体对象设置播放路径
			player.setDataSource(videoUrl);
			// 缓冲
			player.prepare();// 让MediaPlayer进入到准备状态
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 暂停
	 */
	public void pause() {
		player.pause();
	}

	public void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			if (listener != null)
				listener.onStop();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (listener != null)
			listener.onStart();
		mp.start();
		DebugLog.error("mediaPlayer", "onPrepared");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		DebugLog.error("mediaPlayer", "onCompletion");
		if (listener != null)
			listener.onComplete();
	}

}
