/*
 * Wraps the video view that LetvVideoViewBuilder returns, and exposes its LetvMediaPlayerControl
 * through null-guarded methods that the controller calls. onCreateView creates the control, so
 * calls made before it are ignored. The fragment keeps the last position (curTime) and whether
 * playback should run (isPlayingOrStart). onPause saves the position, and onResume seeks back to
 * it and restarts only if the flag is set. start, pause and playLocal keep that flag in step with
 * the user's choice.
 */
package com.letv.core.sysletvplayer.base.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.letv.android.sdk.R;
import com.letv.component.player.Interface.OnVideoViewStateChangeListener;
import com.letv.component.player.LetvMediaPlayerControl;
import com.letv.component.player.LetvVideoViewBuilder;
import com.letv.core.sysletvplayer.base.BaseFragment;

public class LocalPlayerFragment extends BaseFragment{

    private ViewGroup mVideoViewContain;
    private Activity activity;
    private LetvMediaPlayerControl control = null;
	/**
	 * Last saved position in milliseconds, read from the control on pause; 0 means no seek on
	 * resume.
	 */
	private int curTime ;
	/**
	 * True after start or playLocal and false after pause, so a user pause survives a trip to the
	 * background.
	 */
	private boolean isPlayingOrStart = false;
	
	public void setPlayingOrStart(boolean isPlayingOrStart){
		this.isPlayingOrStart  =isPlayingOrStart;
	}
    

	@Override
	public void onAttach(Activity activity) {
		Log.i("player_dev","LocalPlayerFragment--->onAttach()");
		// Kept so that onCreateView can reach the application context for the builder.
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("player_dev","LocalPlayerFragment--->onCreate()");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("player_dev","LocalPlayerFragment--->onCreateView()");
		mVideoViewContain = (ViewGroup) inflater.inflate(R.layout.letv_local_player_fragment, null);
		
		// The control is built from the application context and its view is added to fill the
		// inflated container.
		control = LetvVideoViewBuilder.getInstants().build(activity.getApplicationContext(),LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
		
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mVideoViewContain.addView(control.getView(),lp);
		
		Log.i("player_dev","LocalPlayerFragment--->onCreateView()");

		return mVideoViewContain;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("player_dev","LocalPlayerFragment--->onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		Log.i("player_dev","LocalPlayerFragment--->onResume():curTime="+curTime);
		Log.i("player_dev", "isPlayingOrStart===============" + isPlayingOrStart);
		if (control != null) {
			// A saved position of 0 skips the seek, so a fresh start is not moved.
			if (curTime > 0) {
				control.seekTo(curTime);
			}
			// Restarts only when the last user action was to play; a paused video stays paused.
			if (isPlayingOrStart) {
				control.start();
			}
		}
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("player_dev","LocalPlayerFragment--->onConfigurationChanged()");
	}

	@Override
	public void onPause() {
		Log.i("player_dev","LocalPlayerFragment--->onPause():curTime="+curTime);
		if (control != null) {
			control.pause();
		}
		// Saves the position for the next onResume; pause() also saves it when the user pauses.
		curTime = control.getCurrentPosition();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		Log.i("player_dev","LocalPlayerFragment--->onDestroyView()");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		Log.i("player_dev","LocalPlayerFragment--->onDestroy()");
		super.onDestroy();
		// Stops the player when the fragment is destroyed; the controller's onDestroy also stops
		// it.
		stopPlayback();
	}
	
	@Override
	public void onDetach() {
		Log.i("player_dev","LocalPlayerFragment--->onDetach()");
		super.onDetach();
	}
	
	//////////////////////LocalPlayerControl Interface//////////////////////////////
	public void playLocal(String url, int seek) {
		// Sets the path, then seeks only when the start position is greater than 0, then starts,
		// and marks playback as wanted for later resumes.
		control.setVideoPath(url);
		if (seek > 0) {
			control.seekTo(seek);
		}
		control.start();
		isPlayingOrStart = true;
	}

	public void start(){
		if(control != null){
			control.start();
			isPlayingOrStart = true;
		}
	}
	
	public void pause(){
		if(control != null){
			control.pause();
			// Clears the resume flag and saves the position, so onResume seeks back without
			// restarting.
			isPlayingOrStart = false;
			curTime = control.getCurrentPosition();
		}
	}
	
	public void stopPlayback (){
		if(control != null){
			control.stopPlayback();
		}
	}
	
	public void seekTo(int msec){
		if(control != null){
			// Takes milliseconds; the controller converts from seconds before calling this.
			control.seekTo(msec);
		}
	}
	
	public void forward(){
		if(control != null){
			control.forward();
		}
	}
	
	public void rewind(){
		if(control != null){
			control.rewind();
		}
	}
	
	//////////////////////LocalPlayerFragment Public Method//////////////////////////////
	
	public boolean isPlaying(){
		return control.isPlaying();
	}
	
	public boolean isInPlaybackState(){
		return control.isInPlaybackState();
	}
	
	public int getCurrentPosition(){
		// Milliseconds; the controller divides by 1000 for the panel and the small-window handoff.
		return  control.getCurrentPosition();
	}
	
	public int getDuration(){
		return control.getDuration();
	}
	
	//////////////////////LocalPlayerFragment callback//////////////////////////////
	
	public void setMediaController(MediaController controller){
		if(control != null){
			control.setMediaController(controller);
		}
	}
	
	/**
	 * These listener setters only work once onCreateView has built the control; the controller
	 * registers prepared, completion and error listeners through them.
	 */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener){
		if(control != null){
			control.setOnPreparedListener(listener);
		}
	}
	
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener){
		if(control != null){
			control.setOnCompletionListener(listener);
		}
	}
	
	public void setOnInfoListener(MediaPlayer.OnInfoListener listener){
		if(control != null){
			control.setOnInfoListener(listener);
		}
	}
	
	public void setOnErrorListener(MediaPlayer.OnErrorListener listener){
		if(control != null){
			control.setOnErrorListener(listener);
		}
	}
	
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener){
		if(control != null){
			control.setOnSeekCompleteListener(listener);
		}
	}
	
	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener){
		if(control != null){
			control.setOnVideoSizeChangedListener(listener);
		}
	}
	
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener){
		if(control != null){
			control.setOnBufferingUpdateListener(listener);
		}
	}
	
	public void setVideoViewStateChangeListener(OnVideoViewStateChangeListener listener){
		if(control != null){
			control.setVideoViewStateChangeListener(listener);
		}
	}

}
