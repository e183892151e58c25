/*
 * Builds the home page model from one JSON response in three independent passes: "focus" entries
 * become HomeMetaData items, "block" entries become HomeBlock sections routed by their
 * contentStyle, and "bootimg" entries become numbered Booting records. parserMetaData accepts
 * items by their "at" value and returns null for the rest, which the callers drop, while
 * parserRedirectData attaches redirect fields to each block. Besides the returned bean, parse
 * updates the static HomePageBean.sHasLetvShop flag, so that flag reflects only the most recent
 * call.
 */
package com.letv.android.client.parser;

import android.text.TextUtils;

import com.letv.core.bean.HomeBlock;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.bean.HomePageBean;
import com.letv.core.bean.RedirectData;
import com.letv.core.bean.SiftKVP;
import com.letv.core.parser.LetvMobileParser;
import com.letv.core.utils.LogInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageBeanParser extends LetvMobileParser<HomePageBean> {

    protected final String FOCUS = "focus";
    protected final String BLOCK = "block";
    protected final String BOOTIMG = "bootimg";

    @Override
    public HomePageBean parse(JSONObject json) throws Exception {
        int num = 0;
        HomePageBean data = new HomePageBean();
        // The static flag is cleared first so a response without a style 31 block leaves it false;
        // being static, it is shared by every reader and overwritten by each parse.
        HomePageBean.sHasLetvShop = false;
        if (has(json, FOCUS)) {
            JSONArray reArray = getJSONArray(json, FOCUS);
            if (reArray != null && reArray.length() > 0) {
                ArrayList<HomeMetaData> list = new ArrayList<HomeMetaData>();
                for (int i = 0; i < reArray.length(); i++) {
                    JSONObject object = getJSONObject(reArray, i);
                    if (object != null) {
                        HomeMetaData metaData = parserMetaData(object);
                        if (metaData != null) {
                            list.add(metaData);
                        }
                    }
                }
                // Focus, block and bootimg lists are each set only when their array is non-empty,
                // so an empty or absent key leaves the bean's own default.
                data.setFocus(list);
            }
        }

        if (has(json, BLOCK)) {
            JSONArray blockArray = getJSONArray(json, BLOCK);
            if (blockArray != null && blockArray.length() > 0) {
                ArrayList<HomeBlock> list = new ArrayList<HomeBlock>();
                for (int i = 0; i < blockArray.length(); i++) {
                    JSONObject blockObject = getJSONObject(blockArray, i);
                    if (blockObject != null) {
                        HomeBlock block = new HomeBlock();
                        block.setBlockname(getString(blockObject, "blockname"));
                        block.setCid(getString(blockObject, "cid"));
                        // The "list" array is fetched here but used only after contentStyle is
                        // known, since the branch below depends on it.
                        JSONArray contentList = getJSONArray(blockObject, "list");
                        if (has(blockObject, "area")) {
                            block.setArea(getString(blockObject, "area"));
                        }
                        if (has(blockObject, "bucket")) {
                            block.setBucket(getString(blockObject, "bucket"));
                        }
                        
                        if (has(blockObject, "cms_num")) {
                            block.setCms_num(getString(blockObject, "cms_num"));
                        }
                        if (has(blockObject, "reid")) {
                            block.setReid(getString(blockObject, "reid"));
                        }
                        // contentStyle is stored only when present; when absent, the block's
                        // existing value decides which branch below runs.
                        if (has(blockObject, "contentStyle")) {
                            LogInfo.log("", "contentStyle :>>" + getString(blockObject, "contentStyle"));
                            // app乐视商城
                            if ("31".equals(getString(blockObject, "contentStyle"))) {
                                // Any style 31 block turns the flag on; a shop block whose first
                                // item is marked is_rec turns it off again.
                                HomePageBean.sHasLetvShop = true;
                            }
                            block.setContentStyle(getString(blockObject, "contentStyle"));
                        }

                        if (has(blockObject, "fragId")) {
                            block.setFragId(getString(blockObject, "fragId"));
                        }
                        // Redirect data is attached before the style branch, so blocks that leave
                        // through continue (styles 13 and 2) still carry it.
                        block.setRedirectData(parserRedirectData(blockObject));
                        if (contentList != null && contentList.length() > 0) {
                            // Each style 14 item contributes its nameCn to the bean's searchWords,
                            // replacing any list from an earlier style 14 block; the block gets no
                            // item list and still falls through to be added below.
                            if ("14".equals(block.getContentStyle())) {
                                ArrayList<String> hotList = new ArrayList<String>();
                                for (int j = 0; j < contentList.length(); j++) {
                                    JSONObject object = getJSONObject(contentList, j);
                                    if (object != null) {
                                        String hotname = getString(object, "nameCn");
                                        hotList.add(hotname);
                                    }
                                }
                                data.setSearchWords(hotList);
                            } else if ("13".equals(block.getContentStyle())) {
                                ArrayList<HomeMetaData> hotList = new ArrayList<HomeMetaData>();
                                for (int j = 0; j < contentList.length(); j++) {
                                    JSONObject object = getJSONObject(contentList, j);
                                    HomeMetaData metaData = parserMetaData(object);
                                    if (metaData != null) {
                                        hotList.add(metaData);
                                    }
                                }
                                block.setList(hotList);
                                data.setRecommend(block);
                                continue;
                            } else if ("2".equals(block.getContentStyle())) {
                                list.add(block);
                                continue;
                            } else {
                                // Every other style gets its items through parserMetaData, which
                                // drops entries whose "at" is not accepted.
                                ArrayList<HomeMetaData> hotList = new ArrayList<HomeMetaData>();
                                for (int j = 0; j < contentList.length(); j++) {
                                    JSONObject object = getJSONObject(contentList, j);
                                    HomeMetaData metaData = parserMetaData(object);
                                    if (metaData != null) {
                                        hotList.add(metaData);
                                    }
                                }
                                
                                // Only the first parsed item of a style 31 block is checked; e.g.
                                // if its is_rec is "true", the flag is cleared and block becomes
                                // null, so it gets no items and is not added.
                                if ("31".equals(block.getContentStyle()) && hotList.size() != 0) {
                                    HomeMetaData metaData = hotList.get(0);
                                    if (metaData != null) {
                                        String is_rec = metaData.getIs_rec();
                                        LogInfo.log("", " homepage parse shop isResc : " + is_rec);
                                        // 商城数据标记为 is_rec 时不显示该区块
                                        if ("true".equals(is_rec)) {
                                            HomePageBean.sHasLetvShop = false;
                                            block = null;
                                        }
                                    }
                                }

                                if(block != null){
                                    block.setList(hotList);
                                }
                            }
                        }
                        // Blocks with an empty or missing "list" reach here without items and are
                        // still converted and added, as are style 14 blocks and those from the
                        // default branch.
                        LogInfo.log("", " homepage parse block : " + block);
                        if (block != null){
                            block.toHomeChildItemData();
                            list.add(block);
                        }
                    }
                }
                data.setBlock(list);
            }
        }
        if (has(json, BOOTIMG)) {
            JSONArray bootImgArray = getJSONArray(json, BOOTIMG);
            if (bootImgArray != null && bootImgArray.length() > 0) {
                ArrayList<HomePageBean.Booting> list = new ArrayList<HomePageBean.Booting>();
                for (int i = 0; i < bootImgArray.length(); i++) {
                    // A Booting is created for every index but kept only when the entry is a JSON
                    // object.
                    HomePageBean.Booting booting = new HomePageBean.Booting();
                    JSONObject obj = getJSONObject(bootImgArray, i);
                    if (obj != null) {
                        booting.setName(getString(obj, "name"));
                        booting.setPic(getString(obj, "pic_1"));
                        booting.setPushpic_endtime(getString(obj, "pushpic_endtime"));
                        booting.setPushpic_starttime(getString(obj, "pushpic_starttime"));
                        // Order is 1-based and counts only kept entries; e.g. entries [object,
                        // non-object, object] get orders 1 and 2.
                        booting.setOrder(++num);
                        list.add(booting);
                    }
                }
                data.setBootings(list);
            }
        }
        return data;
    }

    /**
     * Returns null when the item's "at" is not in the HomeMetaData instance's gotoList; otherwise
     * copies the fields from keys of the same name, apart from the cases noted below.
     */
    protected HomeMetaData parserMetaData(JSONObject object) throws JSONException {
        HomeMetaData metadata = new HomeMetaData();
        int at = getInt(object, "at");
        if (!metadata.gotoList.contains(at)) {
            metadata = null;
        } else {
            metadata.setShorDesc(getString(object, "shorDesc"));
            metadata.setAt(at);
            metadata.setCmsid(getString(object, "cmsid"));
            metadata.setPid(getInt(object, "pid"));
            metadata.setVid(getInt(object, "vid"));
            metadata.setZid(getString(object, "zid"));
            metadata.setNameCn(getString(object, "nameCn"));
            metadata.setSubTitle(getString(object, "subTitle"));
            metadata.setCid(getInt(object, "cid"));
            metadata.setType(getInt(object, "type"));
            metadata.setAlbumType(getString(object, "albumType"));
            metadata.setVideoType(getString(object, "videoType"));
            // Only an integer 1 counts as a variety show; any other value, including whatever
            // getInt gives for a missing key, is false.
            metadata.setVarietyShow(getInt(object, "varietyShow") == 1 ? true : false);
            metadata.setEpisode(getString(object, "episode"));
            metadata.setNowEpisodes(getString(object, "nowEpisodes"));
            metadata.setIsEnd(getInt(object, "isEnd"));
            metadata.setPay(getInt(object, "pay"));
            // The tag text comes from the "syrenixVedioTagBean" key, not from a key named "tag".
            metadata.setTag(getString(object, "syrenixVedioTagBean"));
            metadata.setStreamCode(getString(object, "streamCode"));
            metadata.setWebUrl(getString(object, "webUrl"));
            metadata.setWebViewUrl(getString(object, "webViewUrl"));
            metadata.setStreamUrl(getString(object, "streamUrl"));
            metadata.setTm(getString(object, "tm"));
            metadata.setDuration(getString(object, "duration"));
            metadata.setMobilePic(getString(object, "mobilePic"));
            metadata.setIs_rec(getString(object, "is_rec"));
            metadata.setPageid(getString(object, "pageid"));
            metadata.setLiveid(getString(object, "liveid"));
            metadata.setHomeImgUrl(getString(object, "homeImgUrl"));
            metadata.setGuestImgUrl(getString(object, "guestImgUrl"));
            metadata.setId(getString(object, "id"));
            // singer is set only when the key is present, keeping the bean's default otherwise.
            if (has(object, "singer")) {
                metadata.setSinger(getString(object, "singer"));
            }
            if (has(object, "showTagList")) {
                JSONArray showTagList = getJSONArray(object, "showTagList");
                if (showTagList != null && showTagList.length() > 0) {
                    ArrayList<SiftKVP> list = new ArrayList<SiftKVP>();
                    for (int k = 0; k < showTagList.length(); k++) {
                        JSONObject obj = getJSONObject(showTagList, k);
                        if (obj != null) {
                            // As in the channel filters, JSON "value" goes to setKey and JSON
                            // "key" to setFilterKey, while "id" keeps its name.
                            SiftKVP tag = new SiftKVP();
                            tag.setId(getString(obj, "id"));
                            tag.setKey(getString(obj, "value"));
                            tag.setFilterKey(getString(obj, "key"));
                            list.add(tag);
                        }
                    }
                    metadata.setShowTagList(list);
                }
            }
        }
        return metadata;
    }

    /**
     * Fills the redirect fields every block carries; the optional redField array becomes a map
     * from each entry's redFieldTypeList value to its redFieldDetailList value.
     */
    protected RedirectData parserRedirectData(JSONObject object) throws JSONException {
        RedirectData redirectData = new RedirectData();
        redirectData.setRedirectCid(getString(object, "redirectCid"));
        redirectData.setRedirectPageId(getString(object, "redirectPageId"));
        redirectData.setRedirectType(getInt(object, "redirectType"));
        redirectData.setRedirectUrl(getString(object, "redirectUrl"));
        redirectData.setRedirectVideoType(getString(object, "redirectVideoType"));
        if (has(object, "redField")) {
            JSONArray redField = getJSONArray(object, "redField");
            if (redField != null && redField.length() > 0) {
                HashMap<String, String> redFieldmap = new HashMap<String, String>();
                for (int i = 0; i < redField.length(); i++) {
                    JSONObject obj = getJSONObject(redField, i);
                    String key = getString(obj, "redFieldTypeList");
                    String code = getString(obj, "redFieldDetailList");
                    // Entries with an empty key or code are skipped, and a repeated key keeps the
                    // later code because HashMap.put replaces the earlier one.
                    if (obj != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(code)) {
                        redFieldmap.put(key, code);
                    }
                }
                // The map is set only when redField is a non-empty array, leaving RedirectData's
                // default otherwise.
                redirectData.setRedField(redFieldmap);
            }
        }
        return redirectData;
    }
}
