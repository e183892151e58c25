/*
 * Video view that sets the music stream volume and keeps a volume setting in shared preferences.
 */
package com.letv.adlib.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.letv.adlib.model.utils.SharedPreferencedUtil;

public class PrerollVideoView extends VideoView {   
  
	public PrerollVideoView(Context context) { 
		super(context); 
	} 

	public PrerollVideoView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
	} 

	public PrerollVideoView(Context context, AttributeSet attrs, int defStyle) { 
		super(context, attrs, defStyle); 
	} 

	public void setVoice(int voice, Context ctx, AudioManager am) {
		am.setStreamVolume(AudioManager.STREAM_MUSIC, voice, 0);
		// Zero or below is saved as -1; voice 0 silences the stream and stores -1.
		if(voice <= 0){
			voice = -1;
		}
		SharedPreferencedUtil.putInt(ctx, "cn.com.mma.mobile.tracking.other", "preroll_voice", voice);
	}

	public int getVoice(Context ctx) {
		int v = SharedPreferencedUtil.getInt(ctx, "cn.com.mma.mobile.tracking.other", "preroll_voice");
		// setVoice never writes 0, so a read of 0 becomes -2, distinct from the -1 mute marker.
		if(v==0) {
			return -2;
		}
		return v;
	}
}
