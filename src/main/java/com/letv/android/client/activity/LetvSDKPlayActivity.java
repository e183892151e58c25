/*
 * Sample screen that drives the video SDK: it initialises the SDK in onCreate, registers an event
 * callback in onStart and wires three buttons there. The buttons play a video by id, start
 * download handling for an id, and play a fixed local file. The callback logs playback events and
 * shows a toast with a video's download URL.
 */
package com.letv.android.client.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.letv.core.utils.LogInfo;
import com.letv.android.client.LetvSDK;
import com.letv.android.client.constant.LetvSDKConstant;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;

/**
 * 类说明：视频SDK示例 UI界面仅供参考
 */
public class LetvSDKPlayActivity extends Activity{

	/**
	 * Dispatches on eventType; only the pause and download events read from the video argument,
	 * and the others just log.
	 */
	private LetvSDK.LetvSDKCallback mCallback = new LetvSDK.LetvSDKCallback() {
		@Override
		public void onEvent(int eventType, String eventMessage, IVideo video) {
			if (eventType == LetvSDKConstant.EVENT_PLAY_START) {
				Log.i("LetvSDK", " start!");
			} else if (eventType == LetvSDKConstant.EVENT_PLAY_RESUME) {
				Log.i("LetvSDK", " resume!");

			} else if (eventType == LetvSDKConstant.EVENT_PLAY_STOP) {
				Log.i("LetvSDK", " stop!");
			} else if (eventType == LetvSDKConstant.EVENT_PLAY_NEXT) {
				Log.i("LetvSDK", " play next!");

			} else if (eventType == LetvSDKConstant.EVENT_PLAY_PAUSE) {
				Log.i("LetvSDK", " pause!title:" + video.getmTitle() + "\n total time:"
					+ video.getmTotalTime() + "\n currentTime:" + video.getmCurrentTime());
			} else if (eventType == LetvSDKConstant.EVENT_START_DOWNLOAD) {
				Log.i("LetvSDK", "download:" + video.getmDownloadUrl());
				/**
				 * 你可以根据IVideo的下载地址自行提供下载功能
				 * */
				Toast.makeText(LetvSDKPlayActivity.this, video.getmDownloadUrl(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.letv_sdk_main);

		/*  初始化SDK */
		LetvSDK.getInstance().init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// New IVideo objects are made on each onStart; video is shared by the download and
		// local-file buttons, so fields set by one are still present when the other uses it.
		final IVideo playVideo = new IVideo();

		final IVideo downVideo = new IVideo();
		final IVideo video = new IVideo();
		// The callback is registered again on every onStart.
		LetvSDK.getInstance().registerCallBack(mCallback);
		findViewById(R.id.bt_playvideo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo.setmVid(getVid());
				LogInfo.log("demouser", "--->>>play video vid: " + playVideo.getmVid());
				// Playing by id passes false as the third argument, while the local-file button
				// passes true together with a file path.
				LetvSDK.getInstance().play(LetvSDKPlayActivity.this, playVideo, false, null);
			}
		});
		findViewById(R.id.bt_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				video.setmVid(getVid());
				LetvSDK.getInstance().parseRefVidByThirdParty(LetvSDKPlayActivity.this, video);
			}
		});
		findViewById(R.id.bt_playurl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				video.setmTitle("家和万事兴01");
				video.setmFilePath("/sdcard/Letv/storage/download/23975074.mp4");
				LetvSDK.getInstance().play(LetvSDKPlayActivity.this, video, true, null);
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Reads the id field; for example "123" gives 123, while empty text, non-digits or a number
	 * too large for a long all fall back to the fixed default id.
	 */
	private long getVid() {
		String sVid = ((EditText) findViewById(R.id.et_vid)).getText().toString();
		if (!TextUtils.isEmpty(sVid)) {
			try {
				return Long.parseLong(sVid);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return 20529381L;
	}

}
