/*
 * Fetches ad elements off the UI thread via CommonAdDataService and passes the list to the handler
 * given at construction, in Message.obj with what left at 0.
 */
package com.letv.adlib.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.adlib.sdk.types.ArkAdReqParam;

import java.util.ArrayList;

public class GetAppAdDataTask extends
		AsyncTask<ArkAdReqParam, Void, ArrayList<AdElementMime>> {
	private Handler _handler;

	public GetAppAdDataTask(Handler hl) {
		_handler = hl;
	}

	@Override
	protected ArrayList<AdElementMime> doInBackground(ArkAdReqParam... params) {

		// Only the first request parameter is used; any others are ignored.
		return CommonAdDataService.getAdData(params[0]);
	}

	@Override
	protected void onPostExecute(ArrayList<AdElementMime> list) {
		Message msg = new Message();

		// A null list is still sent, so the handler must accept null.
		if (list == null) {
			ARKDebugManager.showArkDebugInfo("没得到可用的广告数据");
		} else {
			ARKDebugManager.showArkDebugInfo("Got Ads finished. Ads count: "
					+ list.size());
		}

		msg.obj = list;
		_handler.sendMessage(msg);

	}
}
