/*
 * Parses watermark response text into a WaterMarkBean: the "header" value, then under body.result
 * the offset, one Imgs item for each "data" element, and cid and pid. Each value of any JSON type
 * is stored as a string by concatenating it with "".
 */
package com.letv.core.parser;

import com.letv.core.bean.WaterMarkBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterMarkParser extends LetvNormalParser<WaterMarkBean> {

    private static final String CALLBACK = "header";
    private static final String OFFSET = "offset";
    private static final String BODY = "body";
    private static final String RESULT = "result";
    private static final String IMGS = "data";
    private static final String LASTTIME = "lasttime";
    private static final String CID = "cid";
    private static final String PID = "pid";
    private static final String LINK = "link";
    private static final String POSITION = "position";
    private static final String URL100 = "url";

    /**
     * Strips leading and trailing whitespace from a key before lookup; a null argument throws
     * NullPointerException.
     */
    public String getRealString(String origin) {

        return origin.trim();
    }

    @Override
    protected WaterMarkBean parse(String result) throws JSONException {
        JSONObject oJObject = new JSONObject(result);
        WaterMarkBean bean = new WaterMarkBean();
        // JSONObject.get throws JSONException when the key is missing, so "header", and "body"
        // below, are required. "result" is read through the inherited helper, and when that yields
        // null the bean keeps only CALLBACK.
        bean.setCALLBACK(oJObject.get(getRealString(CALLBACK)) + "");
        oJObject = oJObject.getJSONObject(BODY);
        oJObject = getJSONObject(oJObject, RESULT);
        if (oJObject != null) {
            bean.setOFFSET(oJObject.get(getRealString(OFFSET)) + "");
            JSONArray jSelect = oJObject.getJSONArray(getRealString(IMGS));
            if (jSelect != null) {
                JSONObject imgsItemObj;
                for (int i = 0; i < jSelect.length(); i++) {
                    // Imgs is an inner class, so each item is created bound to this bean.
                    WaterMarkBean.Imgs imgs = bean.new Imgs();
                    imgsItemObj = jSelect.getJSONObject(i);
                    imgs.setLASTTIME(imgsItemObj.get(getRealString(LASTTIME)) + "");
                    imgs.setLINK(imgsItemObj.get(getRealString(LINK)) + "");
                    imgs.setPOSITION(imgsItemObj.get(getRealString(POSITION)) + "");
                    imgs.setURL100(imgsItemObj.get(getRealString(URL100)) + "");
                    bean.getImgses().add(imgs);
                }
                // cid and pid are read only inside this block, after every image item has been
                // added.
                bean.setCID(oJObject.get(getRealString(CID)) + "");
                bean.setPID(oJObject.get(getRealString(PID)) + "");
            }
        }
        return bean;
    }

}
