/*
 * Parses a JSON string into three integer lists and two strings, each taken from its own key.
 * Missing keys leave their fields null. A JSON error is printed and keeps whatever fields were
 * already parsed before it.
 */
package com.letv.adlib.model.ad.common;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCombineBean {
	public ArrayList<Integer> ahsResult;
	public ArrayList<Integer> vsResult;
	public ArrayList<Integer> atsResult;
	public String url;
	public String m3u8Data;
	public static final String VS = "vs";
	public static final String AHS = "ahs";
	public static final String ATS = "ats";
	public static final String MURI = "muri";
	public static final String M3U8_DATA = "m3u8";

	public VideoCombineBean(String jsonData) {
		// Null or empty input leaves every field null.
		if (!TextUtils.isEmpty(jsonData)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonData);
				if (jsonObject != null) {
					if (jsonObject.has(AHS)) {
						String ahsJson = jsonObject.getString(AHS);
						ahsResult = convertJson2Array(ahsJson);
					}
					if (jsonObject.has(VS)) {
						String vsJson = jsonObject.getString(VS);
						vsResult = convertJson2Array(vsJson);
					}
					if (jsonObject.has(ATS)) {
						String atsJson = jsonObject.getString(ATS);
						atsResult = convertJson2Array(atsJson);
					}
					if (jsonObject.has(MURI)) {
						url = jsonObject.getString(MURI);
					}
					if (jsonObject.has(M3U8_DATA)) {
						m3u8Data = jsonObject.getString(M3U8_DATA);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * vs":"8,8,8","ats":"1,1,1","ahs":"6,6,6","muri":"\/"
	 * 
	 * @param strJson
	 * @return
	 * @throws JSONException
	 */
	private ArrayList<Integer> convertJson2Array(String strJson)
			throws JSONException {
		// Splits on commas and parses each token as given. A token that is not an integer becomes
		// -1, so "8, 8,x" gives [8, -1, -1] because " 8" keeps its space. An empty string gives an
		// empty list.
		ArrayList<Integer> arrayList = new ArrayList<Integer>();
		if (!TextUtils.isEmpty(strJson)) {
			String[] jsonVS = strJson.split(",");
			for (int i = 0; i < jsonVS.length; i++) {
				try {
					arrayList.add(Integer.parseInt(jsonVS[i]));
				} catch (NumberFormatException e) {
					arrayList.add(Integer.valueOf(-1));
					e.toString();
				}
			}
		}
		return arrayList;
	}
}
