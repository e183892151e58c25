/*
 * Exposes phone features to ad pages running in a WebView. Page script calls the
 * @JavascriptInterface methods with a JSON array whose first object carries name, callback_id,
 * callback and func. Each method answers by loading a javascript: URL that calls the named
 * callback with the id and a JSON result. setJSBridge must run first, since it stores the context,
 * WebView and Handler that later calls use. Layout requests go to the host as Handler messages,
 * while sensor readings are throttled, filtered by the types the page registered and pushed to the
 * page as onSensorFire events; onWebviewHide, onWebviewShow and the two destroy methods pause,
 * resume and end that listening.
 */
package com.letv.ads.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.ads.bean.ADJSInBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdJSBridge implements SensorEventListener, IAdJSBridge {

	private static final String TAG = "ad_js";

	// 发给 mHandler 的消息类型
	public static final int CLOSE_WEBVIEW = 1;
	public static final int REFRESH_WEBVIEW = 2;
	public static final int FULLSCREEN_WEBVIEW = 3;
	/**
	 * RESTORE_SIZE_WEBVIEW messages carry the target width in arg1 and height in arg2; the other
	 * codes are sent as empty messages.
	 */
	public static final int RESTORE_SIZE_WEBVIEW = 4;

	/**
	 * Result bodies used by the boolean callBackForJS overloads: 200 on success, 400 on failure.
	 */
	private static final String RESULT_SUCCEED = "{\"result\": 200}";
	private static final String RESULT_FAIL = "{\"result\": 400}";
	private static final String RESULT_CANNELED = "{\"result\": 201}";

	private Context mContext;
	private Handler mHandler;
	private WebView mWebView;
	private Vibrator mVibrator;
	/**
	 * Natural size of the WebView measured in setJSBridge; ad_func_restore falls back to it and
	 * ad_func_getAdInfo reports it.
	 */
	private int mRawWidth;
	private int mRawHeight;
	
	private AdElementMime mAdElement;
	private View mView;// webview的显示

	/**
	 * True while this listener is meant to receive sensor events; ad_func_regsensor sets it when
	 * it first fetches the SensorManager, onWebviewHide clears it and onWebviewShow sets it again.
	 */
	private boolean hasRegistSensor = false;
	private SensorManager mSensorManager;

	public AdJSBridge() {
		super();
	}

	public AdJSBridge(AdElementMime ad) {
		super();
		this.mAdElement = ad;
	}

	public void setAdElement(AdElementMime ad) {
		this.mAdElement = ad;
	}

	/**
	 * Every sensor type the page has registered, without duplicates. Events are forwarded only for
	 * types in this list, and onWebviewShow re-registers from it; only onDestory empties it.
	 */
	private List<Integer> mRegistedSensorTypeList = new ArrayList<Integer>();
	/**
	 * Bean from the latest ad_func_regsensor call, whose interval throttles every sensor handler;
	 * while it is null, onSensorChanged only unregisters.
	 */
	private SensorAdJsBridge mSensorJSBean = null;
	/**
	 * Type number the page sends to ask for orientation, which is computed from accelerometer and
	 * magnetic-field values rather than read directly.
	 */
	private static final int SENSOR_TYPE_ORIENTATION = 3;

	/**
	 * Wraps id and result in single quotes; e.g. callback "cb", id "7" and RESULT_SUCCEED give
	 * javascript:cb('7','{"result": 200}');.
	 */
	public static String buildupJSCallString(String callback, String id,
			String _result) {

		id = "'" + id + "'";
		_result = "'" + _result + "'";
		return "javascript:" + callback + "(" + id + "," + _result + ");";
	}

	/**
	 * Measuring with two UNSPECIFIED specs asks the WebView for its unconstrained desired size,
	 * which becomes mRawWidth and mRawHeight.
	 */
	public void setJSBridge(Context context, WebView wv, Handler functionHandler,View view) {

		mContext = context;
		mWebView = wv;
		mHandler = functionHandler;
		mView = view;

		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// Makes the @JavascriptInterface methods of this object callable from page script under
		// this global name.
		mWebView.addJavascriptInterface(this, "LetvAdJSBridge_For_Android");

		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mWebView.measure(w, h);
		mRawWidth = mWebView.getMeasuredWidth();
		mRawHeight = mWebView.getMeasuredHeight();

	}

	/**
	 * Does the same as the Context overload for an Activity.
	 */
	@Override
	public void setJSBridge(Activity context, WebView wv, Handler functionHandler,View view) {

		mContext = context;
		mWebView = wv;
		mHandler = functionHandler;
		mView = view;

		mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mWebView.addJavascriptInterface(this, "LetvAdJSBridge_For_Android");

		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mWebView.measure(w, h);
		mRawWidth = mWebView.getMeasuredWidth();
		mRawHeight = mWebView.getMeasuredHeight();
	}

	/**
	 * Stops all sensor updates for this listener and drops the bean, but keeps the registered type
	 * list, unlike onDestory, and leaves hasRegistSensor unchanged.
	 */
	public void destory() {

		if (hasRegistSensor && mSensorManager != null) {
			mSensorManager.unregisterListener(this);
			mSensorManager = null;
		}
		mSensorJSBean = null;

	}

	/**
	 * Reads name as a JSON object: a pattern array, with an optional repeat index where -1 plays
	 * it once, goes to vibrate(long[], int); otherwise milliseconds gives one buzz, and with
	 * neither key it vibrates for 500 ms. An empty pattern vibrates nothing yet reports success;
	 * malformed JSON reports failure. Without a Vibrator nothing happens, not even a callback.
	 */
	@JavascriptInterface
	public void ad_func_vibrate(String params) {
		LogInfo.log(TAG, "ad_func_vibrate " + params);
		if (mVibrator != null) {

			ADJSInBean jsb = parseJsonArray(params);
			try {
				JSONObject jsonObj = new JSONObject(jsb.getName());
				if (jsonObj.has("pattern")) {
					JSONArray jsonarray = jsonObj.getJSONArray("pattern");
					if (jsonarray != null && jsonarray.length() > 0) {
						long[] pattern = new long[jsonarray.length()];
						for (int i = 0; i < jsonarray.length(); i++) {
							pattern[i] = jsonarray.getLong(i);
						}
						int repeat = -1;
						if (jsonObj.has("repeat")) {
							repeat = jsonObj.getInt("repeat");
						}
						mVibrator.vibrate(pattern, repeat);
					}
				} else if (jsonObj.has("milliseconds")) {
					long milliseconds = jsonObj.getLong("milliseconds");
					mVibrator.vibrate(milliseconds);

				} else {
					mVibrator.vibrate(500);
				}

				callBackForJS(jsb, true);

			} catch (JSONException e) {
				callBackForJS(jsb, false);
			}

		}
	}

	/**
	 * Queues CLOSE_WEBVIEW and reports success at once, without waiting for the Handler; with no
	 * Handler there is no callback.
	 */
	@JavascriptInterface
	public void ad_func_close(String param) {
		if (mHandler != null) {
			LogInfo.log(TAG, "ad_func_close");
			ADJSInBean jsb = parseJsonArray(param);
			mHandler.sendEmptyMessage(CLOSE_WEBVIEW);
			callBackForJS(jsb, true);
		}

	}

	/**
	 * After queueing FULLSCREEN_WEBVIEW, answers with the default display's width, height and
	 * configuration orientation as a JSON object instead of a result code.
	 */
	@JavascriptInterface
	public void ad_func_fullscreen(String param) {
		if (mHandler != null) {
			LogInfo.log(TAG, "ad_func_fullscreen");
			ADJSInBean jsb = parseJsonArray(param);
			mHandler.sendEmptyMessage(FULLSCREEN_WEBVIEW);

			Map<String, Object> map = new HashMap<String, Object>();
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			map.put("width", d.getWidth());
			map.put("height", d.getHeight());
			map.put("orientation", mContext.getResources()
					.getConfiguration().orientation);

			callBackForJS(jsb, map);
		}

	}

	/**
	 * Uses name's width and height only when both keys are present; e.g. {"width":320} alone falls
	 * back to mRawWidth by mRawHeight. Any exception, not only a JSON error, reports failure.
	 */
	@JavascriptInterface
	public void ad_func_restore(String param) {

		if (mHandler != null) {
			LogInfo.log(TAG, "ad_func_restore");

			ADJSInBean jsb = parseJsonArray(param);

			try {
				JSONObject jsonObj = new JSONObject(jsb.getName());

				int w;
				int h;

				if (jsonObj.has("width") && jsonObj.has("height")) {

					w = jsonObj.getInt("width");
					h = jsonObj.getInt("height");

				} else {
					w = mRawWidth;
					h = mRawHeight;
				}
				Message msg = mHandler.obtainMessage();
				msg.what = RESTORE_SIZE_WEBVIEW;
				msg.arg1 = w;
				msg.arg2 = h;
				mHandler.sendMessage(msg);
				callBackForJS(jsb, true);
			} catch (Exception e) {
				callBackForJS(jsb, false);
			}

		}

	}

	@JavascriptInterface
	public void ad_func_regsensor(String param) {

		// The manager is fetched lazily on the first registration, which is also what marks the
		// listener active.
		if (null == mSensorManager) {
			mSensorManager = (SensorManager) mContext
					.getSystemService(Context.SENSOR_SERVICE);
			hasRegistSensor = true;

		}
		if (mHandler != null) {
			LogInfo.log(TAG, "ad_func_regsensor");
			SensorAdJsBridge jsb = parseSensorJsonArray(param);

			// {"speed":200,
			// "interval":100,
			// "type":1
			// }
			try {

				JSONObject jsonObj = new JSONObject(jsb.getName());
				// unregisterListener(this) removes every sensor this listener holds, so after each
				// call only the newly requested type is live, although earlier types stay in the
				// list until onWebviewShow registers them all again.
				if (mSensorJSBean != null || hasRegistSensor) {
					mSensorManager.unregisterListener(this);
				}
				// The new bean replaces the old one, so its interval now throttles every sensor
				// type.
				mSensorJSBean = jsb;
				int speed = 0;
				int interval = 0;
				int type = 0;

				if (jsonObj.has("speed")) {
					speed = jsonObj.getInt("speed");
					mSensorJSBean.setSpeed_shreshold(speed);
				}
				if (jsonObj.has("interval")) {
					interval = jsonObj.getInt("interval");
					mSensorJSBean.setUptate_interval_time(interval);
				}
				if (jsonObj.has("type")) {
					type = jsonObj.getInt("type");
				}

				// A missing or zero type registers nothing, yet earlier registrations are already
				// gone and success is still reported.
				if (type != 0) {
					if (!mRegistedSensorTypeList.contains(type)) {
						mRegistedSensorTypeList.add(type);
					}
					mSensorManager.registerListener(this,
							mSensorManager.getDefaultSensor(type),
							SensorManager.SENSOR_DELAY_NORMAL);
				}

				callBackForJS(jsb, true);

			} catch (JSONException e) {
				callBackForJS(jsb, false);
			}

		}
		
	}

	/**
	 * Stops every sensor for this listener but leaves the flag, bean and type list as they were;
	 * onWebviewShow will not re-register while the flag stays true.
	 */
	@JavascriptInterface
	public void ad_func_unregsensor(String param) {
		if (mHandler != null && mSensorManager != null) {
			ADJSInBean jsb = parseJsonArray(param);
			try {
				mSensorManager.unregisterListener(this);
				callBackForJS(jsb, true);
			} catch (Exception e) {
				callBackForJS(jsb, false);
			}
		}
	}

	/**
	 * Same parsing as parseJsonArray, but into a SensorAdJsBridge so speed and interval can be
	 * stored on it.
	 */
	private SensorAdJsBridge parseSensorJsonArray(String param) {
		SensorAdJsBridge jsInBean = new SensorAdJsBridge();

		try {
			JSONArray array = new JSONArray(param);
			JSONObject jsonObj = array.getJSONObject(0);

			jsInBean.setName(jsonObj.getString("name").trim());
			jsInBean.setCallback_id(jsonObj.getString("callback_id").trim());
			jsInBean.setCallback(jsonObj.getString("callback").trim());
			jsInBean.setFunc(jsonObj.getString("func").trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogInfo.log("lxx", "parseJsonArray jsInBean: " + jsInBean);

		return jsInBean;

	}

	/**
	 * Answers with the measured raw size, device fields from Commons and, when an ad element is
	 * set, its click-through URL; uuid is always empty.
	 */
	@JavascriptInterface
	public void ad_func_getAdInfo(String param) {
		ADJSInBean jsb = parseJsonArray(param);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("v_width", mRawWidth);
		map.put("v_height", mRawHeight);
		map.put("uuid", "");
		map.put("pVersion", Commons.PVERSION);
		map.put("type", "Phone");
		map.put("pCode", Commons.PCODE);
		map.put("device_info", Commons.DEVICE_INFO);
		map.put("device_id", Commons.DEVICE_ID);
		map.put("mac", Commons.MAC);
		if(mAdElement !=null){
			map.put("clickUrl", mAdElement.getClickThrough());
		}
		callBackForJS(jsb, map);
	}

	/**
	 * Overload that parses the raw parameter string itself before replying.
	 */
	private void callBackForJS(String paramString, boolean isSucceed) {

		String _result = RESULT_FAIL;
		if (isSucceed) {
			_result = RESULT_SUCCEED;
		}
		ADJSInBean jsb = parseJsonArray(paramString);

		jsCallBack(jsb, _result);
	}

	private void callBackForJS(ADJSInBean jsb, boolean isSucceed) {

		String _result = RESULT_FAIL;
		if (isSucceed) {

			_result = RESULT_SUCCEED;
		}

		jsCallBack(jsb, _result);
	}

	/**
	 * Sends the map's JSON text as the callback result instead of a result code.
	 */
	private void callBackForJS(ADJSInBean jsb, Map<String, Object> map) {

		JSONObject _result = new JSONObject(map);
		jsCallBack(jsb, _result.toString());
	}

	/**
	 * Reads only the first array element and trims its four strings. It never returns null: on a
	 * JSON error it prints the trace and returns the bean with only the fields set before the
	 * failure.
	 */
	public ADJSInBean parseJsonArray(String params) {
		ADJSInBean jsInBean = new ADJSInBean();
		try {
			JSONArray array = new JSONArray(params);
			JSONObject jsonObj = array.getJSONObject(0);

			jsInBean.setName(jsonObj.getString("name").trim());
			jsInBean.setCallback_id(jsonObj.getString("callback_id").trim());
			jsInBean.setCallback(jsonObj.getString("callback").trim());
			jsInBean.setFunc(jsonObj.getString("func").trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		LogInfo.log("lxx", "parseJsonArray jsInBean: " + jsInBean);
		
		return jsInBean;

	}

	private void jsCallBack(ADJSInBean jsb, String _result) {

		if (null == jsb) {
			LogInfo.log("wlx", "jsInBean is null");

			return;
		}

		final String callString = buildupJSCallString(jsb.getCallback(),
				jsb.getCallback_id(), _result);

		LogInfo.log("wlx", jsb.getFunc() + ":" + callString);
		mWebView.post(new Runnable() {

			@Override
			public void run() {
				mWebView.loadUrl(callString);
			}
		});

	}

	/**
	 * Pushes a sensor reading to the page through LetvJSBridge.fireEvent('onSensorFire', json),
	 * posted to the UI thread like jsCallBack; no callback id is involved.
	 */
	public void fireSensorEvent(Map<String, Object> map) {

		JSONObject _result = new JSONObject(map);
		final String callString = "javascript:LetvJSBridge.fireEvent('onSensorFire','"
				+ _result.toString() + "')";

		mWebView.post(new Runnable() {

			@Override
			public void run() {
				mWebView.loadUrl(callString);
			}
		});
	}

	/**
	 * Once a destroy method has dropped the bean, any late event unregisters the listener.
	 * Otherwise a per-type handler builds a map, or null when filtered or throttled, and it fires
	 * only if the page registered that type.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {

		if (mSensorJSBean == null) {
			mSensorManager.unregisterListener(this);

		} else {
			if (event.values.length == 0) {
				return;
			}

			Map<String, Object> map = null;

			int type = event.sensor.getType();

			switch (type) {

			case Sensor.TYPE_ACCELEROMETER:

				map = handlAccelerometer(event);

				break;
			case Sensor.TYPE_MAGNETIC_FIELD:

				map = handlMagneticfield(event);
				break;

			case Sensor.TYPE_PROXIMITY:
				map = handProximity(event);
				break;
			case Sensor.TYPE_LIGHT:
				map = handlLight(event);
				break;

			default:
				LogInfo.log(TAG, "没有处理的传感器");
				break;
			}

			if (map != null) {
				if (mRegistedSensorTypeList.contains(type)) {
					fireSensorEvent(map);

				}
			}
			// 方向由加速度和磁场两个传感器的值算出
			if ((mRegistedSensorTypeList.contains(SENSOR_TYPE_ORIENTATION))) {
				// Orientation is recomputed on each accelerometer or magnetic-field event from the
				// latest stored values of both. With list {3}, an accelerometer event is not fired
				// itself, since type 1 is absent, but it refreshes accelerometerValues before an
				// orientation event may fire.
				if (((Sensor.TYPE_ACCELEROMETER == type) || ((Sensor.TYPE_MAGNETIC_FIELD == type)))) {
					Map<String, Object> orientation = handleOrientation(event);
					fireSensorEvent(orientation);
				}
			}
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Latest readings kept for handleOrientation; each handler call replaces the reference with
	 * the event's own values array.
	 */
	float[] accelerometerValues = new float[3];
	float[] magneticFieldValues = new float[3];

	/**
	 * One timestamp shared by all handlers, so the interval limits events across all types
	 * together; with interval 100 ms, a light event 60 ms after a fired accelerometer event is
	 * dropped.
	 */
	private long lastUpdateTime;

	/**
	 * Stores the readings first, then builds a map only if some axis exceeds 17 in absolute value
	 * and more than the interval has passed since the last emitted event; e.g. (2.0, 18.5, 9.8)
	 * passes on the second axis. Values are sent as strings under value0, value1 and so on.
	 */
	private Map<String, Object> handlAccelerometer(SensorEvent event) {
		Map<String, Object> map = null;
		accelerometerValues = event.values;
		if (Math.abs(event.values[0]) > 17.0F
				|| Math.abs(event.values[1]) > 17.0F
				|| Math.abs(event.values[2]) > 17.0F) {
			// 达到速度阀值，发出提示
			// 数据时间间隔是否符合要求
			if ((System.currentTimeMillis() - lastUpdateTime) > mSensorJSBean.getUptate_interval_time()) {
				lastUpdateTime = System.currentTimeMillis();
				map = new HashMap<String, Object>();
				map.put("type", "" + event.sensor.getType());
				map.put("accuracy", "" + event.accuracy);
				map.put("timestamp", "" + event.timestamp);
				map.put("valuesize", "" + event.values.length);
				for (int i = 0; i < event.values.length; i++) {
					map.put("value" + i, "" + event.values[i]);
				}
			}
		}

		return map;
	}

	/**
	 * Same threshold, throttle and map as handlAccelerometer, for magnetic-field readings, which
	 * are also stored for orientation.
	 */
	private Map<String, Object> handlMagneticfield(SensorEvent event) {
		Map<String, Object> map = null;
		magneticFieldValues = event.values;

		if (Math.abs(event.values[0]) > 17.0F
				|| Math.abs(event.values[1]) > 17.0F
				|| Math.abs(event.values[2]) > 17.0F) {
			// 达到速度阀值，发出提示
			// 数据时间间隔是否符合要求
			if ((System.currentTimeMillis() - lastUpdateTime) > mSensorJSBean.getUptate_interval_time()) {
				lastUpdateTime = System.currentTimeMillis();
				map = new HashMap<String, Object>();
				map.put("type", "" + event.sensor.getType());
				map.put("accuracy", "" + event.accuracy);
				map.put("timestamp", "" + event.timestamp);
				map.put("valuesize", "" + event.values.length);
				for (int i = 0; i < event.values.length; i++) {
					map.put("value" + i, "" + event.values[i]);
				}
			}
		}

		return map;
	}

	/**
	 * Light and proximity readings are only throttled, with no threshold, and send just the first
	 * value.
	 */
	private Map<String, Object> handlLight(SensorEvent event) {
		Map<String, Object> map = null;
		// 数据时间间隔是否符合要求
		if ((System.currentTimeMillis() - lastUpdateTime) > mSensorJSBean.getUptate_interval_time()) {
			lastUpdateTime = System.currentTimeMillis();
			map = new HashMap<String, Object>();
			map.put("type", "" + event.sensor.getType());
			map.put("accuracy", "" + event.accuracy);
			map.put("timestamp", "" + event.timestamp);
			map.put("valuesize", "" + event.values.length);
			if (event.values.length > 0) {
				map.put("value0", "" + event.values[0]);
			}
		}
		return map;
	}

	private Map<String, Object> handProximity(SensorEvent event) {
		Map<String, Object> map = null;
		// 数据时间间隔是否符合要求
		if ((System.currentTimeMillis() - lastUpdateTime) > mSensorJSBean.getUptate_interval_time()) {
			lastUpdateTime = System.currentTimeMillis();
			map = new HashMap<String, Object>();
			map.put("type", "" + event.sensor.getType());
			map.put("accuracy", "" + event.accuracy);
			map.put("timestamp", "" + event.timestamp);
			map.put("valuesize", "" + event.values.length);
			if (event.values.length > 0) {
				map.put("value0", "" + event.values[0]);
			}
		}
		return map;
	}

	/**
	 * Builds the rotation matrix from the last accelerometer and magnetic-field readings, gets
	 * azimuth, pitch and roll in radians and converts them to degrees; an azimuth of 0.785 rad
	 * becomes about 45 and is logged as northeast. The compass buckets only feed the log; the map,
	 * typed "3", still passes the shared throttle.
	 */
	private Map<String, Object> handleOrientation(SensorEvent event) {

		Map<String, Object> map = null;

		float[] values = new float[3];
		float[] R = new float[9];
		SensorManager.getRotationMatrix(R, null, accelerometerValues,
				magneticFieldValues);
		SensorManager.getOrientation(R, values);

		// 要经过一次数据格式的转换，转换为度
		for (int i = 0; i < values.length; i++) {
			values[i] = (float) Math.toDegrees(values[i]);
		}

		LogInfo.log(TAG, values[0] + "");

		if (values[0] >= -5 && values[0] < 5) {
			LogInfo.log(TAG, "正北");
		} else if (values[0] >= 5 && values[0] < 85) {
			LogInfo.log(TAG, "东北");
		} else if (values[0] >= 85 && values[0] <= 95) {
			LogInfo.log(TAG, "正东");
		} else if (values[0] >= 95 && values[0] < 175) {
			LogInfo.log(TAG, "东南");
		} else if ((values[0] >= 175 && values[0] <= 180)
				|| (values[0] >= -180 && values[0] < -175)) {
			LogInfo.log(TAG, "正南");
		} else if (values[0] >= -175 && values[0] < -95) {
			LogInfo.log(TAG, "西南");
		} else if (values[0] >= -95 && values[0] < -85) {
			LogInfo.log(TAG, "正西");
		} else if (values[0] >= -85 && values[0] < -5) {
			LogInfo.log(TAG, "西北");
		}

		if ((System.currentTimeMillis() - lastUpdateTime) > mSensorJSBean.getUptate_interval_time()) {
			lastUpdateTime = System.currentTimeMillis();
			map = new HashMap<String, Object>();
			map.put("type", "3");
			map.put("accuracy", "" + event.accuracy);
			map.put("timestamp", "" + event.timestamp);
			map.put("valuesize", "" + values.length);
			for (int i = 0; i < values.length; i++) {
				map.put("value" + i, "" + values[i]);
			}
		}
		return map;
	}

	/**
	 * Pauses updates while the WebView is hidden, keeping the type list and bean so onWebviewShow
	 * can restore them.
	 */
	public void onWebviewHide() {

		if (hasRegistSensor && mSensorManager != null) {
			mSensorManager.unregisterListener(this);
			hasRegistSensor = false;
		}
	}

	/**
	 * Runs only after onWebviewHide cleared the flag. Orientation is served by registering the
	 * accelerometer and magnetic-field sensors, since it is computed from both; every other type
	 * is registered directly.
	 */
	public void onWebviewShow() {
		if (mSensorManager != null && !hasRegistSensor) {
			mSensorManager.unregisterListener(this);
			hasRegistSensor = true;
			for (int i = 0; i < mRegistedSensorTypeList.size(); i++) {
				if (SENSOR_TYPE_ORIENTATION == mRegistedSensorTypeList.get(i)) {
					mSensorManager.registerListener(this,
							mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
							SensorManager.SENSOR_DELAY_NORMAL);
					mSensorManager.registerListener(this,
							mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
							SensorManager.SENSOR_DELAY_NORMAL);

				} else {
					mSensorManager.registerListener(this,
							mSensorManager.getDefaultSensor(mRegistedSensorTypeList.get(i)),
							SensorManager.SENSOR_DELAY_NORMAL);
				}
			}

		}
	}

	/**
	 * Clears the type list and drops the manager only when the listener is active and a manager
	 * exists; the bean is dropped in every case, so a later ad_func_regsensor starts fresh.
	 */
	public void onDestory() {
		if (hasRegistSensor && mSensorManager != null) {
			mRegistedSensorTypeList.clear();
			mSensorManager.unregisterListener(this);
			mSensorManager = null;
		}
		mSensorJSBean = null;

	}
}
