/*
 * Result extending BaseResultInfo with an episode list, empty by default, next-episode position
 * data in ext and paging in paged.
 */
package com.syrenix.bean;

import com.syrenix.bean.base.BaseResultInfo;

import java.util.ArrayList;

public class SubmediaEpisodesResponse extends BaseResultInfo {

    public ArrayList<SyrenixEpisodeBean> data = new ArrayList<SyrenixEpisodeBean>();
    public SyrenixNextEpisode ext;
    public SyrenixListPageBean paged;

}
