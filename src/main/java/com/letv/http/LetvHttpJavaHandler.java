/*
 * Sends HTTP GET and POST requests and returns the response body as a string, and records the URL,
 * status code and timing of the latest request in instance fields. doGet normally uses
 * HttpURLConnection with the encoded query appended to the base URL. When the params Bundle has
 * "newRequest" set to true, it hands off to doGetParam, which uses DefaultHttpClient and sends
 * Bundle entries as headers. Every path calls the parameter's callback before and after the
 * request and reads the body through read. requestErrorInfo reports whatever the most recent call
 * on this instance left in the fields, so it should be read right after that call.
 */
package com.letv.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.letv.http.impl.LetvHttpBaseParameter;
import com.letv.http.impl.LetvHttpParameterCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 原生http请求action
 */
public final class LetvHttpJavaHandler implements LetvHttpBaseHandler {

	/**
	 * Times are in milliseconds. The end time is reset to 0 when a request starts and set only
	 * after a 200 body is read, so a failed request leaves it at 0 and requestErrorInfo then omits
	 * the duration.
	 */
	private long requestStartTime = 0;
	private long requestEndTime = 0;
	private String requestUrl;
	/**
	 * Set only once a response status arrives, so a request that fails earlier leaves the previous
	 * request's value here.
	 */
	private String statueCode;
	private String requestTime;

	@Override
	public final String doGet(LetvHttpBaseParameter<?, ?, ?> parameter) throws IOException {
		String result = null;
		if (parameter != null) {
			InputStream inputStream = null;
			try {
				LetvHttpLog.Log("get is new GET ?");
				Bundle bundle = (Bundle) parameter.getParams();
				// If the params object is not a Bundle, the cast throws and the catch below
				// swallows it, so the request falls through to the plain connection path.
				if (bundle != null && bundle.getBoolean("newRequest")) {
					LetvHttpLog.Log("GET  is new get");
					// Unlike this method, doGetParam returns null on failure instead of throwing.
					return doGetParam(parameter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			HttpURLConnection connection = null;
			try {
				// Nothing here inserts a separator between the base URL and encodeUrl(), so the
				// base URL or the encoded string must carry the "?".
				requestUrl = parameter.getBaseUrl() + parameter.encodeUrl();
				LetvHttpLog.Log("GET  " + requestUrl);
				URL url = new URL(requestUrl);
				connection = (HttpURLConnection) url.openConnection();

				LetvHttpParameterCallback callBack = parameter.getCallback();
				if (callBack != null) {
					// The callback runs before the method, timeouts and cache flag are set, so any
					// values it sets for those are replaced below. Headers it adds are kept.
					callBack.proRequest(connection);
				}

				connection.setRequestMethod("GET");
				// 设置超时时间
				connection.setReadTimeout(20 * 1000);
				connection.setConnectTimeout(20 * 1000);
				connection.setUseCaches(false);
				requestStartTime = System.currentTimeMillis();
				requestEndTime = 0;
				connection.connect();
				// 设置获取结果
				int responseCode = connection.getResponseCode();
				statueCode = responseCode + "";
				// Any status other than 200 throws IOException, after logging the error body when
				// debug is on. Result is then never returned.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					inputStream = connection.getInputStream();
					result = read(inputStream);
					LetvHttpLog.Log(result);
					if (callBack != null) {
						callBack.laterRequest(connection);
					}
					requestEndTime = System.currentTimeMillis();

				} else {
					if (LetvHttpConstant.isDebug) {
						InputStream errInputStream = connection.getErrorStream();
						LetvHttpLog.Err(read(errInputStream));
					}
					throw new IOException("responseCode is not 200");
				}
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return result;
	}

	/*
	 * GET 请求；"newParam" 中每项为 "名称;值"，作为请求头发送。出错时返回 null。
	 */
	public final String doGetParam(LetvHttpBaseParameter<?, ?, ?> parameter) throws IOException {
		HttpGet httpGet = null;
		InputStream inputStream = null;
		String result = null;
		LetvHttpLog.Log("is new get");
		Bundle bundle = (Bundle) parameter.getParams();
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			requestUrl = parameter.getBaseUrl();
			LetvHttpParameterCallback callBack = parameter.getCallback();
			if (callBack != null) {
				callBack.proRequest(null);
			}
			LetvHttpLog.Log("GET  " + parameter.getBaseUrl());
			httpGet = new HttpGet(parameter.getBaseUrl());

			// A null Bundle makes this throw; the catch below turns that into a null return.
			ArrayList<String> value = bundle.getStringArrayList("newParam");

			HashMap<String, String> newParams = new HashMap<String, String>();
			if (value != null && value.size() > 0) {
				for (int i = 0; i < value.size(); i++) {
					if (!TextUtils.isEmpty(value.get(i))) {
						// "Cookie;a=1" becomes header Cookie: a=1. In "X;a;b" only "a" is kept as
						// the value. Entries without ';' are skipped, and a repeated header name
						// keeps the later value because the HashMap overwrites it.
						String[] realValue = value.get(i).split(";");
						if (realValue != null && realValue.length >= 2) {
							newParams.put(realValue[0], realValue[1]);
						}
					}
				}
			}
			Iterator<String> iterator = newParams.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String nValue = newParams.get(key);
				httpGet.addHeader(key, nValue);
			}
			requestStartTime = System.currentTimeMillis();
			requestEndTime = 0;
			HttpResponse response = httpClient.execute(httpGet);
			statueCode = response.getStatusLine().getStatusCode() + "";
			// The IOException thrown here is caught below, so callers of this method see null
			// rather than an exception.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				if (LetvHttpConstant.isDebug) {
					inputStream = response.getEntity().getContent();
					result = read(inputStream);
					LetvHttpLog.Err(result);
				}
				throw new IOException("responseCode is not 200");
			}
			inputStream = response.getEntity().getContent();
			result = read(inputStream);
			LetvHttpLog.Log(result);
			if (callBack != null) {
				callBack.laterRequest(null);
			}
			requestEndTime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (httpGet != null) {
				// Abort runs on every exit from the try, whether it succeeded or failed, and
				// releases the request's connection.
				httpGet.abort();
			}
		}

		LetvHttpLog.Err("get newVideo --->response-" + result);

		return result;
	}

	@Override
	public final String doPost(LetvHttpBaseParameter<?, ?, ?> parameter) throws IOException {
		String result = null;
		if (parameter != null) {
			InputStream inputStream = null;
			LetvHttpParameterCallback callBack = parameter.getCallback();
			HttpURLConnection connection = null;
			try {
				URL url = new URL(parameter.getBaseUrl());
				requestUrl = parameter.getBaseUrl();
				connection = (HttpURLConnection) url.openConnection();
				if (callBack != null) {
					callBack.proRequest(connection);
				}
				connection.setRequestMethod("POST");
				// 设置超时时间
				connection.setReadTimeout(20 * 1000);
				connection.setConnectTimeout(20 * 1000);
				connection.setDoOutput(true);
				requestStartTime = System.currentTimeMillis();
				requestEndTime = 0;
				connection.connect();
				StringBuilder paramStr = new StringBuilder();
				// The body is the same encoded string that GET appends to the URL. It is written
				// with getBytes() in the platform default charset, after connect().
				String paramCan = parameter.encodeUrl().toString();

				LetvHttpLog.Log("POST  " + parameter.getBaseUrl() + "?" + paramCan);
				paramStr.append(paramCan);
				connection.getOutputStream().write(paramStr.toString().getBytes());

				// 设置获取结果
				int responseCode = connection.getResponseCode();
				statueCode = responseCode + "";
				// Same rule as GET: only status 200 yields a result, and any other status throws
				// after an optional debug log of the error stream.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					inputStream = connection.getInputStream();
					result = read(inputStream);
					LetvHttpLog.Log(result);
					if (callBack != null) {
						callBack.laterRequest(connection);
					}
					requestEndTime = System.currentTimeMillis();
				} else {
					if (LetvHttpConstant.isDebug) {
						InputStream errInputStream = connection.getErrorStream();
						LetvHttpLog.Err(read(errInputStream));
					}
					throw new IOException("responseCode is not 200");
				}
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	private final String read(InputStream inputStream) throws IOException {
		String json = null;
		InputStreamReader reader = null;
		if (inputStream != null) {
			try {
				// The reader uses the platform default charset and copies 100 chars at a time. A
				// null stream gives a null result rather than an empty string.
				char[] buffer = new char[100];
				int len = -1;
				StringBuilder strBuilder = new StringBuilder();
				reader = new InputStreamReader(inputStream);
				while ((len = reader.read(buffer)) != -1) {
					strBuilder.append(buffer, 0, len);
				}
				json = strBuilder.toString();
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
		}
		return json;
	}

	public final String[] requestErrorInfo() {
		// Slot 0 is the URL, slot 1 the status code and slot 2 the elapsed milliseconds. Each slot
		// stays null when that value is unknown; for example, start 1000 and end 1350 give "350".
		String[] param = new String[3];
		if (requestUrl != null) {
			param[0] = requestUrl;
		}
		if (statueCode != null) {
			param[1] = statueCode;
		}
		if (requestStartTime != 0 && requestEndTime != 0) {
			requestTime = (requestEndTime - requestStartTime) + "";
			param[2] = requestTime;
		}
		return param;
	}

}
