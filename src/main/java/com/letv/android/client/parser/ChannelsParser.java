/*
 * Turns a channel-list JSON response into a ChannelListBean whose title list and title-to-channels
 * map hold only groups that keep at least one channel. parse walks each group under "channel",
 * hands each entry of its "data" array to parseItem, and filters the built channels before storing
 * them under the group title.
 */
package com.letv.android.client.parser;

import android.text.TextUtils;

import com.letv.core.bean.ChannelListBean;
import com.letv.core.bean.SiftKVP;
import com.letv.core.parser.LetvMobileParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道列表解析器
 */
public class ChannelsParser extends LetvMobileParser<ChannelListBean> {
    private final String CHANNEL = "channel";
    private final String MZCID = "mzcid";
    private final String NAME = "name";
    private final String ICON = "pic1";
    private final String ICON_SELECTED = "pic2";
    private final String TYPE = "type";
    private final String SUBTITLE = "subtitle";
    private final String HTMLURL = "url";
    private final String FILTER = "filter";
    private final String PAGEID = "pageid";
    private final String TITLE = "title";
    private final String DATA = "data";

    /**
     * Keys inside each filter entry; the JSON "value" is stored through setKey and the JSON "key"
     * through setFilterKey.
     */
    private final String ITEM_KEY = "key";
    private final String ITEM_ID = "id";
    private final String ITEM_VALUE = "value";
    /**
     * A channel with exactly this name passes the id/url check in parse even with no positive
     * mzcid and no url.
     */
    private final String INTEREST = "趣味";

    @Override
    public ChannelListBean parse(JSONObject json) throws JSONException {
        ChannelListBean bean = new ChannelListBean();

        // optJSONArray gives null when "channel" is absent or not an array, and then an empty bean
        // is returned.
        JSONArray channelList = json.optJSONArray(CHANNEL);
        if (null != channelList) {
            for (int i = 0; i < channelList.length(); i++) {
                JSONObject channelObj = channelList.optJSONObject(i);
                if (null == channelObj)
                    continue;
                String title = channelObj.optString(TITLE);
                JSONArray channelObjList = channelObj.optJSONArray(DATA);

                if (null != channelObjList) {
                    ArrayList<ChannelListBean.Channel> cl = new ArrayList<ChannelListBean.Channel>();
                    for (int j = 0; j < channelObjList.length(); j++) {
                        ChannelListBean.Channel ci = parseItem(channelObjList.optJSONObject(j));
                        if (ci == null)
                            continue;
                        // Only types 1 and 2 are kept; a missing type reads as 0 through optInt
                        // and is dropped.
                        if (ci.getType() != 2 && ci.getType() != 1) {
                            continue;
                        }
                        // A channel needs a positive mzcid or a non-empty url unless its name
                        // equals INTEREST; e.g. mzcid 0 with url "" is kept when named INTEREST
                        // and skipped under any other name.
                        if (ci.getId() <= 0 && TextUtils.isEmpty(ci.getHtmlUrl()) && !(!TextUtils.isEmpty(ci.getName()) && ci.getName().equals(INTEREST))) {
                            continue;
                        }
                        cl.add(ci);
                    }
                    // Groups left empty after filtering get neither a title nor a map entry; a
                    // repeated title is appended to the title list again while the map keeps only
                    // the later group.
                    if (cl.size() > 0) {
                        bean.getTitleList().add(title);
                        bean.getChannelMap().put(title, cl);
                    }
                }
            }
        }
        return bean;
    }

    /**
     * opt getters give 0 or "" for missing keys instead of throwing; any exception, such as from a
     * null entry, is printed and the channel is returned with the fields set so far.
     */
    private ChannelListBean.Channel parseItem(JSONObject itemJSONObject) {
        ChannelListBean.Channel channelItem = new ChannelListBean.Channel();
        try {
            channelItem.setId(itemJSONObject.optInt(MZCID));
            channelItem.setName(itemJSONObject.optString(NAME));
            channelItem.setIcon(itemJSONObject.optString(ICON));
            channelItem.setSelectedIcon(itemJSONObject.optString(ICON_SELECTED));
            channelItem.setType(itemJSONObject.optInt(TYPE));
            channelItem.setSubtitle(itemJSONObject.optString(SUBTITLE));
            channelItem.setHtmlUrl(itemJSONObject.optString(HTMLURL));
            channelItem.setPageid(itemJSONObject.optString(PAGEID));

            // channelIdInfo is set only when "filter" is a non-empty array.
            if (itemJSONObject.has(FILTER)) {
                JSONArray filter = itemJSONObject.optJSONArray(FILTER);
                if (null != filter && filter.length() > 0) {
                    ArrayList<SiftKVP> info = new ArrayList<SiftKVP>();
                    for (int i = 0; i < filter.length(); i++) {
                        JSONObject obj = filter.optJSONObject(i);
                        if (null != obj) {
                            SiftKVP kvp = new SiftKVP();
                            kvp.setFilterKey(obj.optString(ITEM_KEY));
                            kvp.setId(obj.optString(ITEM_ID));
                            kvp.setKey(obj.optString(ITEM_VALUE));
                            info.add(kvp);
                        }
                    }
                    channelItem.setChannelIdInfo(info);
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channelItem;
    }
}
