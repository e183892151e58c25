/*
 * Resolves a downloadable address for one video and hands it to the SDK callback as a
 * start-download event. start begins a chain of asynchronous requests, each launched from the
 * previous one's success callback. The combined play-info request yields an mmsid. The
 * download-url request then yields a main URL, which gets pcode, version and uuid appended. The
 * CDE helper turns that URL into a linkshell address, and the response to it carries the real URL.
 * A failed stage logs at most and ends the chain without firing the event.
 */
package com.letv.business.flow.album;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.syrenix.app.SyreNixApplication;
import com.letv.android.client.LetvSDK;
import com.letv.android.client.constant.LetvSDKConstant;
import com.letv.android.young.client.R;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.IVideo;
import com.letv.core.bean.RealPlayUrlInfoBean;
import com.letv.core.bean.TimestampBean;
import com.letv.core.bean.VideoPlayerBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.RealPlayUrlInfoParser;
import com.letv.core.parser.VideoPlayerParser;
import com.letv.core.utils.LetvSDKUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.datastatistics.DataStatistics;

public class AlbumDownloadFlow extends AlbumPlayFlow {

	// 测试地址
	public static final String TEST_BASE_URL = "http://test2.app.example/android/dynamic.php";
	// 正式地址
	public static final String DYNAMIC_APP_BASE_URL = "http://dynamic.app.example/android/dynamic.php";
	
	/**
	 * Video id read from the extras; Bundle.getLong gives 0 when "vid" is absent, which then
	 * counts toward the all-zero check in requestNetwork.
	 */
	private long mVid;

	public AlbumDownloadFlow(Context context, int launchType, Bundle extras) {
		super(context, launchType, extras);
		mVid = extras.getLong("vid");
	}

	@Override
	public void start() {
		// Logs every id that selects the video, plus the launch mode, before any request is made.
		LogInfo.log("AlbumFlow", "aid:" + mAid + ",vid:" + mVid + ",cid:" + mCid + ",zid:" + mZid + ",启动模式:" + getLaunchMode());
		startLoadingData();
	}

	/** 开始请求数据 **/
	@Override
	protected void startLoadingData() {
		// Goes straight to the combined request, the first link of the download chain.
		requestNetwork();
	}
	
	/**
     * 请求合并接口
     */
    private void requestNetwork() {
        addPlayInfo("开始请求合并接口", "");
        // The request is skipped only when all four ids are zero; cid=0, aid=0, zid=0, vid=123
        // still goes to the network. Error 1505 is reported both to the load listener and to the
        // observers.
        if (mCid == 0 && mAid == 0 && mZid == 0 && mVid == 0) {
        	mLoadListener.requestError(mContext.getString(R.string.commit_error_info), "1505");
            mObservable.notifyObservers(new AlbumPlayFlowObservable.PlayErrorCodeNotify("1505", true));
        } else {
            // The user id serves as the token, and tn is the current server time as a string.
            String token = PreferencesManager.getInstance(mContext).getUserId();
            String tn = "" + TimestampBean.getTm().getCurServerTime();
            String url = MediaAssetApi.getInstance(SyreNixApplication.getInstance()).getVideoPlayUrl(mContext,
                    "" + mCid, "" + mAid, "" + mZid, "" + mVid,
                    token, LetvSDK.getInstance().getVideoFormat(), "0", tn);
            // These three fields hold start times here; the callback turns them into elapsed
            // durations by subtracting them from the time the response arrives.
            mPlayInfo.videoDispatchConsumeTime = System.currentTimeMillis();
            mPlayInfo.canPlayConsumeTime = System.currentTimeMillis();
            mPlayInfo.albumPayConsumeTime = System.currentTimeMillis();
            // Uncached, with up to two retries.
            new LetvRequest<VideoPlayerBean>(mContext)
            	.setUrl(url)
            	.setMaxRetries(2)
            	.setCache(new VolleyNoCache())
            	.setParser(new VideoPlayerParser())
            	.setTag("albumFlowTag_videoPlayUrl")
            	.setCallback(new SimpleResponse<VideoPlayerBean>() {
	    			@Override
	    			public void onNetworkResponse(VolleyRequest<VideoPlayerBean> request, 
	    					VideoPlayerBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
	    				// Stores how many retries the policy made, for the play info.
	    				mPlayInfo.mRetryNum = request.getRetryPolicy().getRetries();
	                    mPlayInfo.videoDispatchConsumeTime = System.currentTimeMillis() - mPlayInfo.videoDispatchConsumeTime;
	                    // Pay time adds the shared local-request time: start 1000, response 1300
	                    // and local 50 give 350 ms.
	                    mPlayInfo.albumPayConsumeTime = System.currentTimeMillis() - mPlayInfo.albumPayConsumeTime + AlbumPlayBaseFlow.sRequestLocalConsumetime;
	                    LogInfo.log("AlbumFlow", "****************请求合并接口消耗时间" + mPlayInfo.albumPayConsumeTime + "毫秒****************");
	                    if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
	                    	addPlayInfo("请求合并接口成功", "");
	                    	// The mmsid is the only value carried into the next stage.
	                    	String mmsId = result.getVideoFile().getMmsid();
	                    	Log.i("AlbumFlow", "--->>> mmsid: "+result.getVideoFile().getMmsid());
	                        requestDownlaodUrl(mmsId);
	                    } else {
	                        // On failure only the play info records the state; the listener is not
	                        // told and no download follows.
	                        addPlayInfo("请求合并接口失败", state + "");
	                    }
	    			}
	    			
	    			@Override
	    			public void onErrorReport(VolleyRequest<VideoPlayerBean> request, String reportString) {
	    				// Transport error reports go to statistics under code 10004.
	    				DataStatistics.getInstance().sendErrorInfo(mContext, "0", "0", "10004", null, reportString, null, null, null, null);
	    			}
            	}).add();
            
        }
    }
    
    /**
     * 请求下载url接口
     *
     * @param mmsId
     */
    private void requestDownlaodUrl(String mmsId) {
        // tn is computed once because the same value must both feed the key and travel in the URL
        // next to it.
        String tn = TimestampBean.getTm().getCurServerTime() + "";
        String key = TimestampBean.generateVideoFileKey(String.valueOf(mmsId), String.valueOf(tn));
        String url = MediaAssetApi.getInstance(SyreNixApplication.getInstance()).getDownloadUrl(mContext, mmsId, "no", tn, key, mVid);
        // Unlike the combined request, no retry count is set here.
        new LetvRequest<VideoPlayerBean>(mContext)
        	.setUrl(url)
        	.setCache(new VolleyNoCache())
        	.setParser(new VideoPlayerParser())
        	.setTag("albumFlowTag_download")
        	.setCallback(new SimpleResponse<VideoPlayerBean>() {
        		@Override
    			public void onNetworkResponse(VolleyRequest<VideoPlayerBean> request, 
    					VideoPlayerBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
    				if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                        LogInfo.log("AlbumFlow", result.getVideoFile().getMp4_350().getMainUrl());
                        // Uses the mp4_350 stream's main URL and appends client parameters; a URL
                        // "U" becomes "U&pcode=P&version=V&uuid=I".
                        String content = result.getVideoFile().getMp4_350().getMainUrl();
                        content += "&pcode=" + LetvConfig.getPcode(mContext);
                        String versionName = LetvUtils.getClientVersionName(mContext);
                        content += "&version=" + versionName;
                        String uuid = LetvUtils.getUUID(mContext);
                        content += "&uuid=" + uuid;
                        getDownloadUrlByCde(content);
                    } else {
                        LogInfo.log("AlbumFlow", "get download url failed.");
                    }
    			}
            }).add();
    }
    
    /**
     * 从cde取下载地址
     *
     * @param link
     */
    private void getDownloadUrlByCde(String link) {
    	LogInfo.log("AlbumFlow", "防盗链:" + link);
        addPlayInfo("开始从cde获取下载地址,调度地址", link);
        // CDE is restarted before it is asked to wrap the link.
        LetvSDKUtils.reStartCde(mContext);
        String linkShell = null;
        // Both a non-null helper and the link-shell preference are required; otherwise the method
        // ends and no download event ever fires.
        if (LetvSDKUtils.getCdeHelper(mContext) != null && PreferencesManager.getInstance(mContext).isLinkShellSwitch()) {
            linkShell = LetvSDKUtils.getCdeHelper(mContext).getLinkshellUrl(link);
            addPlayInfo("从cde获取下载地址,linkShell", linkShell);
            LogInfo.log("AlbumFlow", "linkShell:" + linkShell);
            parseRealDownloadUrl(linkShell);
        }
    }
    
    /**
     * Fetches the linkshell address network-only with up to two retries, parses the real URL from
     * the reply, and on success fires EVENT_START_DOWNLOAD carrying an IVideo that holds that URL.
     */
    private void parseRealDownloadUrl(String linkShell) {
    	new LetvRequest<RealPlayUrlInfoBean>(mContext)
	    	.setUrl(linkShell)
	    	.setCache(new VolleyNoCache())
	    	.setParser(new RealPlayUrlInfoParser())
	    	.setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
	    	.setMaxRetries(2)
	    	.setTag("albumFlowTag_videoPlayUrl")
	    	.setCallback(new SimpleResponse<RealPlayUrlInfoBean>() {
	    		@Override
                public void onNetworkResponse(VolleyRequest<RealPlayUrlInfoBean> request, RealPlayUrlInfoBean downloadBean, DataHull hull, VolleyResponse.NetworkResponseState state) {
	    			// Lets the base response class run its handling before the success check.
	    			super.onNetworkResponse(request, downloadBean, hull, state);
	    			if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
	                	IVideo video = new IVideo();
	                    video.setmDownloadUrl(downloadBean.getRealUrl());
	                    // The IVideo carries only the download URL; receivers of the event get
	                    // nothing else from this flow.
	                    LetvSDK.getInstance().getCallBack().onEvent(LetvSDKConstant.EVENT_START_DOWNLOAD, "event_start_download", video);
	                }
	    		}
	    	}).add();
    }
}
