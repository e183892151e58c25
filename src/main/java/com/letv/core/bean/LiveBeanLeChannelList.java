/*
 * Wraps a list of live channel beans in a serializable bean whose constructor starts it as an
 * empty ArrayList.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.List;

public class LiveBeanLeChannelList implements LetvBaseBean{

	private static final long serialVersionUID = 3343000601961196555L;
	
	private List<LiveBeanLeChannel> mLiveBeanLeChannelList;
	
	public LiveBeanLeChannelList() {
		mLiveBeanLeChannelList = new ArrayList<LiveBeanLeChannel>();
	}

	public List<LiveBeanLeChannel> getLiveBeanLeChannelList() {
		return mLiveBeanLeChannelList;
	}

	/**
	 * Replaces the list outright, so passing null makes later add() calls do nothing.
	 */
	public void setLiveBeanLeChannelList(List<LiveBeanLeChannel> mLiveBeanLeChannelList) {
		this.mLiveBeanLeChannelList = mLiveBeanLeChannelList;
	}

	public void add(LiveBeanLeChannel mLiveBeanLeChannel) {
		// Skips the add when the list was set to null, so that channel is dropped without any
		// error.
		if(mLiveBeanLeChannelList != null){
			mLiveBeanLeChannelList.add(mLiveBeanLeChannel);
		}
		
	}

}
