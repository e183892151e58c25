/*
 * Builds a TabTopicAllDataBean for a topic page. tabDesc and tabZtList are mapped by fastjson when
 * present, then the keys inside tabZtList decide the column count and whether the page counts as a
 * normal video page. The bean is held in mTabTopicAllDataBean, replaced on each call.
 */
package com.letv.android.client.episode.parser;

import com.alibaba.fastjson.JSON;
import com.letv.core.bean.TabTopicAllDataBean;
import com.letv.core.bean.TabTopicAllDataBean.TabTopicDesc;
import com.letv.core.bean.TabTopicAllDataBean.TabTopicZtList;
import com.letv.core.parser.LetvMobileParser;

import org.json.JSONObject;

public class TabTopicCombineEpisodeParser extends LetvMobileParser<TabTopicAllDataBean>{
    
    TabTopicAllDataBean mTabTopicAllDataBean;
    private static final String TABDESC = "tabDesc";
    private static final String TABVIDEOLIST = "tabVideoList";
    private static final String TABALBUMLIST = "tabAlbumList";
    private static final String TABZTLIST = "tabZtList";
    
    private static final String SUBJECT = "subject";
    private static final String VIDEOINFO = "videoInfo";
    
    @Override
    protected TabTopicAllDataBean parse(JSONObject obj) {
        if (obj != null) {
            mTabTopicAllDataBean = new TabTopicAllDataBean();
            if (has(obj, TABDESC)) {
                mTabTopicAllDataBean.setTabTopicDesc(JSON.parseObject(getString(obj, TABDESC), TabTopicDesc.class));
            }
            if (has(obj, TABZTLIST)) {
                mTabTopicAllDataBean.setTabTopicZtList(JSON.parseObject(getString(obj, TABZTLIST), TabTopicZtList.class));
            }
            
            JSONObject tabZt = getJSONObject(obj, TABZTLIST);
            // n counts which of subject, tabAlbumList and tabVideoList appear inside tabZtList,
            // giving 0 to 3; only all three set normalVideo true, e.g. subject and tabVideoList
            // alone give columnNum 2 and normalVideo false.
            int n = 0;
            if (has(tabZt, SUBJECT)) {
                n ++;
            }
            if (has(tabZt, TABALBUMLIST)) {
                n ++;
            }
            if (has(tabZt, TABVIDEOLIST)) {
                n ++;
            }
            if (n == 3) {
                mTabTopicAllDataBean.setNormalVideo(true);
            } else {
                mTabTopicAllDataBean.setNormalVideo(false);
            }
            mTabTopicAllDataBean.setColumnNum(n);
            return mTabTopicAllDataBean;
        } else {
            return null;
        }
    }

}
