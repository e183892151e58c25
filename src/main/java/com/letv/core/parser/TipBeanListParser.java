/*
 * Builds a map of tip messages from the mobile envelope's body, where each key is a message id and
 * each value has a message and a title. parse runs only for a NORMAL status. It creates the shared
 * map field and calls parseBean for each key, which fills that map. The messages under two
 * specific keys are also stored in preferences.
 */
package com.letv.core.parser;

import android.text.TextUtils;

import com.letv.core.bean.TipMapBean;
import com.letv.core.db.PreferencesManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提示语合集Parser<br>
 */
public class TipBeanListParser extends LetvMobileParser<TipMapBean> {

    /**
     * parseBean writes into this map, so it must be created before parseBean is first called.
     */
    private TipMapBean map;

    @Override
    protected TipMapBean parse(JSONObject data) throws Exception {
        if (!isNull(data)) {
            JSONArray keys = data.names();
            // The isNewData check means an IP_DISABLE response, which getData still passes, yields
            // null here.
            if (!isNull(keys) && isNewData()) {
                map = new TipMapBean();
                int max = keys.length();
                // max counts every key, including entries that parseBean skips, so it can exceed
                // the map's size.
                map.setMax(max);
                for (int k = 0; k < max; k++) {
                    JSONObject object = data.optJSONObject(keys.optString(k));
                    parseBean(keys.optString(k), object);
                }
                PreferencesManager.getInstance().saveDialogMsgInfo("");
                return map;
            }// 没有Datas
        }// 没有Body
        return null;
    }

    private void parseBean(String key, JSONObject object) {
        // Values that are not JSON objects are skipped without an error.
        if (!TextUtils.isEmpty(key) && !isNull(object)) {
            TipMapBean.TipBean bean = new TipMapBean.TipBean();
            bean.setMsgId(key);
            bean.setMessage(object.optString("message"));
            bean.setTitle(object.optString("title"));
            map.getMap().put(key, bean);
            // 世界杯相关提示语存入偏好设置
            if (TextUtils.equals(key, "70012")) {
                PreferencesManager.getInstance().setWorldCupTime(bean.getMessage());
            } else if (TextUtils.equals(key, "70014")) {
                PreferencesManager.getInstance().setWorldCupPushText(bean.getMessage());
            }
        }
    }
}
