package com.letv.android.client.webviewsdklib.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.webkit.WebView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Watches the accelerometer. On the first reading that is strong on all three axes, it fires an
 * onShake event into the WebView's JavaScript bridge and then unregisters itself. start registers
 * the listener and re-arms it, and stop unregisters it, so each detected shake needs a new start
 * call.
 */
public class WebViewSensorEventListener implements SensorEventListener {
	
	private SensorManager sm;     
	private WebView mWebView;
	private boolean isStop = false;
	private Sensor mSensor;
	private boolean isRun = false;
	public WebViewSensorEventListener(Context mContext, WebView mWebView){
		// With a null context the sensor manager stays null, so start and stop do nothing.
		if(mContext != null){
			sm = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
			mSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			this.mWebView = mWebView;
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@SuppressWarnings({ "unchecked", "rawtype" })
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;           
		if (sensorType == Sensor.TYPE_ACCELEROMETER) { 
			float x = values[0];
			float y = values[1];
			float z = values[2];
			// Each axis must pass its own threshold in the same reading, in m/s²; isRun blocks
			// repeat events from readings that arrive before unregistration takes effect.
			if(!isRun && Math.abs(x) > 10 && Math.abs(y) > 8 && Math.abs(z) > 9){
				isRun = true;
				HashMap map = new HashMap();
				map.put("type", "onShake");
				String json = "javascript:LetvJSBridge.fireEvent('onShake','" + new JSONObject(map).toString() + "')";
				mWebView.loadUrl(json);
				stop();
			}
		}
	}
	
	public void stop(){
		if(sm != null){
			isStop = true;
			sm.unregisterListener(this);
		}
	}
	
	public void start(){
		if(sm != null){
			isStop = false;
			isRun = false;
			sm.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
}
