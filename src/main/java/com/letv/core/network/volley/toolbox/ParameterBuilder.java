/*
 * Encodes string parameters in three shapes: a UTF-8 form body, a query string added to a URL, and
 * /key/value path segments added to a path. Each method URL-encodes keys and values as UTF-8 and
 * skips any pair whose key or value is empty. The two URL builders log the URL they build. All
 * three return null when given no parameters or when encoding throws.
 */
package com.letv.core.network.volley.toolbox;

import android.text.TextUtils;

import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ParameterBuilder {

    private static final String LOG_TAG_LETVHTTP = "LetvHttp";
    private static final String ENCODING = "UTF-8";

    /**
     * @param paramsMap 参数键值Map集合.
     * @return encode后的byte[]数组
     */
    public static byte[] getByteArrayParams(Map<String, String> paramsMap) {
        // No parameters gives null, not an empty array; a map whose pairs are all skipped still
        // gives an empty array.
        if (BaseTypeUtils.isMapEmpty(paramsMap)) {
            return null;
        }
        // Stays null if encoding throws, so a failure also returns null.
        byte[] params = null;
        try {
            StringBuilder post = new StringBuilder();
            Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> p = it.next();
                String key = p.getKey();
                String value = p.getValue();
                // Pairs with an empty key or value are dropped. For example, {a="1", b=""} gives
                // "a=1&", and the trailing '&' is kept in the body.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    post.append(URLEncoder.encode(key, ENCODING)).append('=')
                            .append(URLEncoder.encode(value, ENCODING)).append('&');
                }
            }
            params = post.toString().getBytes(ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * @param nameValuePairs 参数键值集合.
     * @return 将 nameValuePairs 的参数进行URL拼装
     */
    public static String getQueryUrl(List<BasicNameValuePair> nameValuePairs, String url) {
        // Returns null when there are no pairs or no URL.
        if (BaseTypeUtils.isListEmpty(nameValuePairs) || TextUtils.isEmpty(url)) {
            return null;
        }
        String queryUrl = null;
        try {
            StringBuilder sb = new StringBuilder();
            // A '?' is added unless the URL already ends with one.
            if (!url.endsWith("?")) {
                sb.append("?");
            }
            for (BasicNameValuePair nameValuePair : nameValuePairs) {
                String key = nameValuePair.getName();
                String value = nameValuePair.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    sb.append(URLEncoder.encode(key, ENCODING)).append("=")
                            .append(URLEncoder.encode(value, ENCODING)).append("&");
                }
            }
            String query = sb.toString();
            if (!TextUtils.isEmpty(query)) {
                LogInfo.log(LOG_TAG_LETVHTTP, url + query.substring(0, query.length() - 1));
                queryUrl = url + query.substring(0, query.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return queryUrl;
    }

    /**
     * @param nameValuePairs 参数键值集合.
     * @return 将 nameValuePairs 的参数进行PATH路径拼装
     */
    public static String getPathUrl(List<BasicNameValuePair> nameValuePairs, String path, String query) {
        // Only an empty list gives null; path and query are not checked here.
        if (BaseTypeUtils.isListEmpty(nameValuePairs)) {
            return null;
        }
        String pathUrl = null;
        try {
            StringBuilder sb = new StringBuilder();
            for (BasicNameValuePair nameValuePair : nameValuePairs) {
                String key = nameValuePair.getName();
                String value = nameValuePair.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    sb.append("/").append(URLEncoder.encode(key, ENCODING)).append("/")
                            .append(URLEncoder.encode(value, ENCODING));
                }
            }
            String paramsPath = sb.toString();
            LogInfo.log(LOG_TAG_LETVHTTP, path + paramsPath + BaseTypeUtils.ensureStringValidate(query));
            pathUrl = path + paramsPath + BaseTypeUtils.ensureStringValidate(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pathUrl;
    }

}
