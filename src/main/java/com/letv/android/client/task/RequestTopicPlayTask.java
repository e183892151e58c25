/*
 * Looks up the detail list for one topic id and opens the topic player with the type of the list's
 * first entry, showing a loading dialog and toasting on failure. The request reads the cache first
 * and then the network. A usable cached result launches at once and sets a flag, so a later
 * network reply only closes the dialog instead of launching again. showDialog and cancelDialog
 * share the single loadingDialog field, and a dialog only appears when the context is an
 * unfinished, unrestricted Activity.
 */
package com.letv.android.client.task;

import android.app.Activity;
import android.content.Context;

import app.util.ToastUtils;

import com.letv.android.client.utils.AlbumLaunchUtils;
import com.letv.android.client.view.LoadingDialog;
import com.letv.android.young.client.R;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.TopicDetailInfoListBean;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.parser.TopicInfoListParser;
import com.letv.core.utils.LogInfo;
import com.letv.datastatistics.DataStatistics;

public class RequestTopicPlayTask {

	private Context mContext;
	private String mZid;
	private LoadingDialog loadingDialog=null;

	public RequestTopicPlayTask(Context context, String zid) {
		mContext = context;
		mZid = zid;
	}

	/**
	 * Returns without building a new dialog when one is already visible, so repeated calls don't
	 * stack dialogs; any failure while building or showing it is caught and printed.
	 */
	public void showDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			return;
		}
		
		if(!(mContext instanceof Activity) || ((Activity)mContext).isFinishing()){
			return;
		}
		
		if (mContext.isRestricted()) {
			return;
		}
		try {
			loadingDialog = new LoadingDialog(mContext, R.string.dialog_loading);
			loadingDialog.setCancelable(true);
			loadingDialog.show();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no dialog was ever created or it is already hidden; the field keeps the
	 * dismissed instance.
	 */
	public void cancelDialog() {
		if (null == loadingDialog)
			return;
		if (loadingDialog.isShowing()) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void requestTopicPlayTask() {

		// Used only in the success log line; the request below builds its URL again from the same
		// arguments.
		String topicUrl = MediaAssetApi.getInstance().getTopicDeatil(mContext, mZid, null);
		
		new LetvRequest<TopicDetailInfoListBean>(mContext, TopicDetailInfoListBean.class)
                .setUrl(MediaAssetApi.getInstance().getTopicDeatil(mContext, mZid, null))
                .setRequestType(VolleyRequest.RequestManner.CACHE_THEN_NETROWK)
                .setParser(new TopicInfoListParser())
                .setCache(new VolleyDiskCache(mContext, "MyrequestTopicPlayTask"))
                .setCallback(new SimpleResponse<TopicDetailInfoListBean>() {
			// Set only after a cached result launched the player; onNetworkResponse checks it so a
			// network reply arriving after that launch does not launch a second time.
			private boolean mLaunchedFromCache = false;

			@Override
			public void onNetworkResponse(VolleyRequest<TopicDetailInfoListBean> request, TopicDetailInfoListBean topicInfoListBean, DataHull rawData, VolleyResponse.NetworkResponseState state) {
				if (mLaunchedFromCache) {
					cancelDialog();
					return;
				}
				showDialog();
				if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
					LogInfo.log("jzz", "1234s = " + topicUrl);
					cancelDialog();
					if (topicInfoListBean != null && topicInfoListBean.getList().size() > 0) {
						
						int type = topicInfoListBean.getList().get(0).getType();
						
						// mZid must parse as a long; a non-numeric id throws NumberFormatException
						// here and in the cache path.
						AlbumLaunchUtils.launchTopic(mContext, Long.parseLong(mZid), type,1);
						
					} else {
						ToastUtils.show(R.string.topic_player_info);
					}

				} else if (state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE) {
					cancelDialog();
					ToastUtils.show(R.string.net_error);
				} else if (state == VolleyResponse.NetworkResponseState.RESULT_ERROR) {
					cancelDialog();
					ToastUtils.show(R.string.net_error);
				} else if (state == VolleyResponse.NetworkResponseState.RESULT_NOT_UPDATE) {
					cancelDialog();
					ToastUtils.show(R.string.topic_player_info);
				} else if (state == VolleyResponse.NetworkResponseState.NETWORK_ERROR) {
					cancelDialog();
					ToastUtils.show(R.string.net_no);
				}
			}
			
			@Override
			public void onCacheResponse(VolleyRequest<TopicDetailInfoListBean> request, TopicDetailInfoListBean topicInfoListBean, DataHull rawData, VolleyResponse.CacheResponseState state) {
				// A null bean or an empty list leaves the flag false, so the network reply decides
				// whether to launch or toast.
				if (state == VolleyResponse.CacheResponseState.SUCCESS) {
					
					if (topicInfoListBean != null && topicInfoListBean.getList().size() > 0) {
						cancelDialog();
						int type = topicInfoListBean.getList().get(0).getType();
						AlbumLaunchUtils.launchTopic(mContext, Long.parseLong(mZid), type,1);
						mLaunchedFromCache = true;
					}
				}
			}
			

			@Override
			public void onErrorReport(VolleyRequest<TopicDetailInfoListBean> request, String s) {
				super.onErrorReport(request, s);
				// Reports the error text to statistics under code "02004", with the other fields
				// "0" or null.
				DataStatistics.getInstance().sendErrorInfo(mContext, "0", "0", "02004", null, s, null, null, null, null);
			}
		}).add(); 
	}
}
