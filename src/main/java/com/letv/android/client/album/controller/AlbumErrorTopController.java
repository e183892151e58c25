/*
 * Drives the top bar of the player's error view. The constructor finds the bar, its back button,
 * its title and the error-code text in the activity's layout. The load controller then calls show
 * or hide and sets the title as the error tag changes. Error codes arrive either by a direct call
 * to setPlayErrorCode or, as an Observer of the play flow, in PlayErrorCodeNotify messages. The
 * back button forwards to the activity's controller.
 */
package com.letv.android.client.album.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumPlayFlowObservable;

import java.util.Observable;
import java.util.Observer;

/**
 * 视频详情聊天间顶部在error情况下场主栏
 */
public class AlbumErrorTopController implements View.OnClickListener, Observer {

	private AlbumPlayActivity mActivity;
	private View mContainView;

	private View mBackView;

	private TextView mTitleTextView;
	private TextView mErrorCodeText;

	public AlbumErrorTopController(AlbumPlayActivity activity) {
		this.mActivity = activity;
		init();
	}

	/**
	 * Every view comes from the activity, so its content view must already be set. A missing back
	 * button id would throw here at setOnClickListener.
	 */
	private void init() {
		mContainView = mActivity.findViewById(R.id.album_error_top_frame);
		mBackView = mActivity.findViewById(R.id.album_error_top_back);
		mTitleTextView = (TextView) mActivity.findViewById(R.id.album_error_top_title);
		mErrorCodeText = (TextView) mActivity.findViewById(R.id.player_error_code_text);
		mBackView.setOnClickListener(this);
	}

	public void show() {
		// 视频详情聊天间顶部在error情况下场主栏不显示
		mContainView.setVisibility(View.GONE);
	}

	public void hide() {
		mContainView.setVisibility(View.GONE);
	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}

	public void setVisibilityForSwitchView(int visibility) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.album_error_top_back:
				clickBack();
				break;
		}
	}

	private void clickBack() {
		if (mActivity.getController() != null) {
			mActivity.getController().back();
		}
	}

	private void switchScreen() {
		if (mActivity.getController() != null && mActivity.getFlow() != null) {
			mActivity.getController().full();
		}
	}
	
	/**
	 * Hiding returns before the text is touched, so the old code stays until the next show. When
	 * shown, a null or empty code clears the text instead of filling the play_error_code format.
	 */
	public void setPlayErrorCode(String errorCode, boolean isShow) {
		if (isShow) {
			mErrorCodeText.setVisibility(View.VISIBLE);
		} else {
			mErrorCodeText.setVisibility(View.GONE);
			return;
		}

		if (TextUtils.isEmpty(errorCode)) {
			mErrorCodeText.setText("");
		} else {
			mErrorCodeText.setText(mActivity.getResources().getString(R.string.play_error_code, errorCode));
		}
	}
	
	public boolean isErrorCodeVisible() {
		return mErrorCodeText.getVisibility() == View.VISIBLE;
	}

	public boolean isVisible() {
		return mContainView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof String) {
			// 字符串消息在这里不处理
		} else if(arg instanceof AlbumPlayFlowObservable.PlayErrorCodeNotify) {
			AlbumPlayFlowObservable.PlayErrorCodeNotify notify = (AlbumPlayFlowObservable.PlayErrorCodeNotify) arg;
			setPlayErrorCode(notify.errorCode, notify.shouldShow);
		}
	}
}
