/*
 * Drives the full-screen overlay of a video player: it binds the top and bottom control bars,
 * keeps the stream-quality, volume and projection popups mutually exclusive, and mirrors player
 * state such as clock, network, battery and watch-focus marks. Most updates arrive through
 * update(), which observables call with either a notice string or a typed notify object, and which
 * routes each one to a small refresh method. Stream and download actions read the AlbumPlayFlow
 * held by the host activity, and a stream change writes the chosen level back into it before
 * playback is retried. A cache click can start a chain of network requests that resolves a
 * playable address step by step and hands the final one to the SDK callback as a start-download
 * event.
 */
package com.letv.android.client.fragment;

import app.analytics.StatsReporter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.DebugLog;
import app.util.ToastUtils;

import com.syrenix.app.SyreNixApplication;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.letv.android.client.LetvSDK;
import com.letv.android.client.album.controller.AlbumLoadController;
import com.letv.android.client.album.controller.VolumnChangeStyle;
import com.letv.android.client.constant.LetvSDKConstant;
import com.letv.android.client.controller.AlbumGestureObservable;
import com.letv.android.client.episode.PlayAlbumController;
import com.letv.android.client.utils.LetvBlockLogic;
import com.letv.android.client.view.LetvSeekBar;
import com.letv.android.client.view.PlayLoadLayout;
import com.letv.android.client.widget.ScrollTextView;
import com.letv.android.client.view.WatchingFocusRelativeLayout;
import com.letv.android.client.webview.LetvWebViewActivity;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.business.flow.album.AlbumPlayFlowObservable;
import com.letv.business.flow.album.PlayObservable;
import com.letv.business.flow.album.model.AlbumStreamSupporter;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumNew;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.IVideo;
import com.letv.core.bean.RealPlayUrlInfoBean;
import com.letv.core.bean.TimestampBean;
import com.letv.core.bean.VideoFileBean;
import com.letv.core.bean.VideoPlayerBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.RealPlayUrlInfoParser;
import com.letv.core.parser.VideoPlayerParser;
import com.letv.core.utils.LetvSDKUtils;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.PlayUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.DataStatistics;
import com.letv.datastatistics.util.PageIdConstant;
import com.letv.pp.func.CdeHelper;
import com.letv.tracker2.agnes.VideoPlay;
import com.letv.tracker2.enums.PlayStart;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observable;

/**
 * Extends the shared base controller with the full-screen layout; as a block callback it receives
 * stall notices on a worker path and moves any view work onto mHandler.
 */
public class AlbumFullControllerFragment extends AlbumBaseControllerFragment implements LetvBlockLogic.OnBlockCallBack {

	private ImageView mBack;

	private TextView mScreenProjectionButton; // 投屏
	private TextView mDlna;
	private TextView mPushToSuperTV;
	private TextView mCacheToSuperTV;
	private TextView mWindowModeButton; // 小窗口

	/**
	 * Static, so one value is shared by every instance; clickStreamBtn sets it to true and
	 * clickSelectDH sets it back to false.
	 */
	public static boolean mIsFromGlsb = false;
	/**
	 * Static and shared by all instances; set to true when the user pauses from this controller
	 * and not cleared anywhere in this class.
	 */
	public static boolean mIsUserClick = false;

	private TextView mFromMButton;
	private TextView mCacheButton; // 缓存按钮
	private TextView mEpisodeButton; // 剧集按钮

	private View mScreenProjectionLayout;
	private RadioButton mLowButton, mStandardButton, mHighButton, mSuperHighButton;// 画质按钮
	private RadioButton m4KButton, m1080PButton;

	private RadioButton mDecodingSwitchButton; // 切换硬解码按钮
	private View mStreamSelectLayout;
	private TextView mStreamSelectBox; // 画质选择
	private TextView mTimeTextView; // 时间

	private RelativeLayout.LayoutParams mSelectStreamParams;
	/**
	 * Cached after the projection popup is first positioned, so every later opening reuses that
	 * first position instead of measuring the button again.
	 */
	private RelativeLayout.LayoutParams mScreenParams;
	private View mTvSpreadView;
	private TextView mStreamIntroTextView;
	private ImageView mStreamLogoImageView;

	/**
	 * Text colours resolved once in initView: white for an available stream, grey for an
	 * unavailable one, and the select colour for the stream now playing.
	 */
	private int mColorWhite, mColorGrey, mColorSelect;
	/**
	 * Background drawable that setButtonEnable and setWindowClickable apply when a button is shown
	 * as disabled.
	 */
	private int mBgDisable;
	private TextView mBlockComplainTextView;

	private ImageView mNetImageView;
	private ImageView mBatteryImageView;

	private View mVolumeLayout;
	private View mStreamSpreadMoreView;
	private SeekBar mVolumeBar;
	private ImageView mSwitchImageView;
	/**
	 * Becomes true after the volume popup has been positioned beside its icon, so placeSoundLayout
	 * runs only on the first opening.
	 */
	private boolean mHasSoundLayoutPlaced;
	/**
	 * True only while a finger is moving on the volume bar; it is handed to the gesture controller
	 * with each progress change.
	 */
	private boolean mIsVolumeSeekBarTouch;
	private View mBottomFrame;
	/**
	 * Resolved in initView from a server tip with a local string fallback, and shown when
	 * projection or stream selection is tapped while offline.
	 */
	private String mNoNetworkTip;
	private View mTopFrame;

	private WatchingFocusRelativeLayout mWatchingFocusLayout;

	/**
	 * Filled only by parserDDUrl2Realurl on a successful response.
	 */
	private String downloadUrl;

	/**
	 * Static and shared by all instances; the first initStream call on any instance clears it.
	 */
	public static boolean mIsFirstInitLayout = true;

	/**
	 * Default shop links; initUriLink overwrites the 1080 and 4K ones when their tips are
	 * non-empty, and clickLeanMore picks one of the three by which spread button is selected.
	 */
	private String mUriLinkString1080 = "http://shop.example/?cps_id=full_1080";
	private String mUriLinkString4K = "http://shop.example/?cps_id=full_4k";
	private String mUriLinkStringOther = "http://shop.example/?cps_id=full_other";

	private View mTopRightView;

	/**
	 * Reset to true each time initDownload runs.
	 */
	private boolean mIsShowToast = true;
	private View mTopRadioGroup;

	private FrameLayout mLastAndNextView;

	private TextView mLast;
	private TextView mNext;
	/**
	 * True while no brightness, seek or volume overlay is showing; showLoad(false) brings the play
	 * icon back only in that state.
	 */
	private boolean mIsHideLayout = true;

	/**
	 * All view binding happens inside the constructor through initView, so initFullState runs
	 * before setLaunchMode or setIs4d can be called; the values those setters write reach the view
	 * only when initFullState is called again.
	 */
	public AlbumFullControllerFragment(Context context, View view) {
		super(context, view);
		initView();
	}

	/**
	 * Starts empty so the size checks work before setEpisode is first called; setEpisode then
	 * stores the caller's list reference itself, not a copy.
	 */
	private ArrayList<SyrenixEpisodeBean> mData = new ArrayList<SyrenixEpisodeBean>();

	/**
	 * Only records the value; it takes effect the next time initFullState, initStream or the
	 * window-play check runs.
	 */
	public void setLaunchMode(int mLaunchMode) {
		this.mLaunchMode = mLaunchMode;
	}
	public void setIs4d(boolean mIs4d) {
		this.mIs4d = mIs4d;
	}

	@Override
	protected void initView() {
		// Marks this controller as the full-screen variant for the base class.
		mIsHalf = false;
		mColorGrey = mActivity.getResources().getColor(R.color.letv_color_ffa1a1a1);
		mColorWhite = mActivity.getResources().getColor(com.letv.android.sdk.R.color.letv_color_ffffff);
		mColorSelect = mActivity.getResources().getColor(R.color.yellow_text_color);
		mBgDisable = R.drawable.letv_play_album_full_btn;

		mTitleTextView = (ScrollTextView) mContentView.findViewById(R.id.full_controller_title);
		mWindowModeButton = (TextView) mContentView.findViewById(R.id.full_controller_pip);
		mScreenProjectionButton = (TextView) mContentView.findViewById(R.id.full_controller_push);
		mScreenProjectionLayout = mContentView.findViewById(R.id.full_controller_push_layout);
		mPushToSuperTV = (TextView) mScreenProjectionLayout.findViewById(R.id.full_content_supertv_push);
		mCacheToSuperTV = (TextView) mScreenProjectionLayout.findViewById(R.id.full_content_supertv_download);
		mDlna = (TextView) mScreenProjectionLayout.findViewById(R.id.dlna);

		mFromMButton = (TextView) mContentView.findViewById(R.id.tv_from_m);
		mCacheButton = (TextView) mContentView.findViewById(R.id.full_controller_download);

		mEpisodeButton = (TextView) mContentView.findViewById(R.id.full_controller_select_episode);
		mScreenOrientationLock = (ImageView) mContentView.findViewById(R.id.full_controller_lock);
		mPlayImageView = (ImageView) mContentView.findViewById(R.id.full_controller_play);
		mSeekBar = (LetvSeekBar) mContentView.findViewById(R.id.full_controller_seekbar);
		mVolumeImageView = (ImageView) mContentView.findViewById(R.id.full_controller_sound);
		mVolumeLayout = mContentView.findViewById(R.id.full_controller_sound_frame);
		mVolumeBar = (SeekBar) mContentView.findViewById(R.id.full_controller_sound_seekbar);
		mStreamSelectBox = (TextView) mContentView.findViewById(R.id.full_controller_hd);
		mStreamSelectLayout = mContentView.findViewById(R.id.full_controller_select_stream_frame);
		mLowButton = (RadioButton) mContentView.findViewById(R.id.full_low_text);
		mStandardButton = (RadioButton) mContentView.findViewById(R.id.full_standard_text);
		mHighButton = (RadioButton) mContentView.findViewById(R.id.full_high_text);
		mSuperHighButton = (RadioButton) mContentView.findViewById(R.id.full_super_high_text);
		m4KButton = (RadioButton) mContentView.findViewById(R.id.full_4K_text);
		m1080PButton = (RadioButton) mContentView.findViewById(R.id.full_1080_text);

		mStreamSpreadMoreView = mContentView.findViewById(R.id.tv_spread_click);
		mStreamIntroTextView = (TextView) mContentView.findViewById(R.id.full_controller_stream_introduce);
		mStreamLogoImageView = (ImageView) mContentView.findViewById(R.id.full_controller_stream_logo);
		mSwitchImageView = (ImageView) mContentView.findViewById(R.id.full_controller_half);

		mNetImageView = (ImageView) mContentView.findViewById(R.id.full_net);

		mBatteryImageView = (ImageView) mContentView.findViewById(R.id.full_battery);
		mTimeTextView = (TextView) mContentView.findViewById(R.id.full_time);

		// measure(0, 0) uses unspecified size specs, so both popups have measured sizes before
		// their first layout pass; placeSoundLayout later reads the volume popup's measured
		// height.
		mStreamSelectLayout.measure(0, 0);
		mVolumeLayout.measure(0, 0);

		mDecodingSwitchButton = (RadioButton) mContentView.findViewById(R.id.changeStreamDecoder);
		mBlockComplainTextView = (TextView) mContentView.findViewById(R.id.buffer);

		mTvSpreadView = mContentView.findViewById(R.id.full_controller_tv_spread);
		mInterceptClickView = mContentView.findViewById(R.id.player_full_controller_intercept_click_view);
		mTopRadioGroup = mContentView.findViewById(R.id.full_controller_top_rb);

		mBottomFrame = mContentView.findViewById(R.id.full_controller_bottom_frame);
		mTopFrame = mContentView.findViewById(R.id.full_controller_top_frame);
		mTopRightView = mContentView.findViewById(R.id.full_controller_top_right_frame);
		mWatchingFocusLayout = (WatchingFocusRelativeLayout) mContentView.findViewById(R.id.layout_watchFocus);

		mLastAndNextView = (FrameLayout) mContentView.findViewById(R.id.full_controller_last_and_next_view);
		mLast = (TextView) mContentView.findViewById(R.id.full_controller_last);
		mNext = (TextView) mContentView.findViewById(R.id.full_controller_next);

		// The stream box stays hidden until initStream has a flow to describe.
		mStreamSelectBox.setVisibility(View.GONE);
		mDlna.setVisibility(View.GONE);

		// The small-window button is hidden for one device brand reported by getBrandName.
		if (LetvUtils.getBrandName().toLowerCase().contains("xiaomi")) {
			mWindowModeButton.setVisibility(View.GONE);
		}
		// The base init and the helpers below run only after every view field above is bound;
		// initClick, for example, attaches listeners to those fields.
		super.initView();
		initClick();
		initSoundSeekBarListener();
		initUriLink();
		initFullState();
		onTimeChange();
		onNetChange();

		// Stream names come back as an array indexed 0 for the lowest level up to 3 for the
		// highest, which matches play levels 1 to 4 used throughout this class.
		mNoNetworkTip = TipUtils.getTipMessage(mActivity, "100008", R.string.load_data_no_net);
		String[] streamNames = PlayUtils.getStreamLevelName(mActivity);
		mLowButton.setText(streamNames[0]);
		mStandardButton.setText(streamNames[1]);
		mHighButton.setText(streamNames[2]);
		mSuperHighButton.setText(streamNames[3]);
	}

	/**
	 * Hides the play icon while loading; when loading ends the icon returns only if no gesture
	 * overlay is showing, so it does not sit over the brightness, seek or volume display.
	 */
	public void showLoad(boolean isLoad) {
		if (isLoad) {
			mPlayImageView.setVisibility(View.GONE);
		} else if (mIsHideLayout) {
			mPlayImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Brightness, seek and volume overlays each clear mIsHideLayout and hide the play icon until
	 * hideLayout is called.
	 */
	public void showBrightness() {
		mIsHideLayout = false;
		mPlayImageView.setVisibility(View.GONE);
	}

	public void showSeekProgress() {
		mIsHideLayout = false;
		mPlayImageView.setVisibility(View.GONE);
	}

	public void showVolume() {
		mIsHideLayout = false;
		mPlayImageView.setVisibility(View.GONE);
	}

	/**
	 * Only resets the flag; the play icon comes back on the next showLoad(false).
	 */
	public void hideLayout() {
		mIsHideLayout = true;
	}

	/**
	 * Shows the previous/next frame only when the play record's channel id is 2 or 5 and the list
	 * is non-empty. The loop compares each entry id with the playing vid: a match at index 0 hides
	 * the previous button and stops, a match at the last index hides the next button and stops,
	 * and entries passed before that leave both visible. Example with three entries and the vid at
	 * index 2: indexes 0 and 1 make both visible, index 2 hides next.
	 */
	public void setEpisode(ArrayList<SyrenixEpisodeBean> data) {
		mData = data;
		AlbumPlayFlow flow = mActivity.getFlow();
		if (flow != null && flow.getPlayRecord() != null
				&& (flow.getPlayRecord().getChannelId() == 2 || flow.getPlayRecord().getChannelId() == 5)) {
			if (mData.size() > 0) {
				mLastAndNextView.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < mData.size(); i++) {
				if (mData.get(i).id == flow.getVid() && i == 0) {
					mLast.setVisibility(View.GONE);
					break;
				} else {
					mLast.setVisibility(View.VISIBLE);
				}
				if (mData.get(i).id == flow.getVid() && i == mData.size() - 1) {
					mNext.setVisibility(View.GONE);
					break;
				} else {
					mNext.setVisibility(View.VISIBLE);
				}
			}
		} else {
			mLastAndNextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Goes straight to the controller's half(), without the statistic that clickBack posts.
	 */
	private View.OnClickListener mSwitchClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mActivity.getController().half();
		}
	};

	/**
	 * Most views route to this fragment's onClick, which dispatches on the view id.
	 */
	private void initClick() {
		mPushToSuperTV.setOnClickListener(this);
		mCacheToSuperTV.setOnClickListener(this);
		mDlna.setOnClickListener(this);

		mSwitchImageView.setOnClickListener(mSwitchClick);

		mScreenProjectionButton.setOnClickListener(this);
		mStreamSelectBox.setOnClickListener(this);
		mVolumeImageView.setOnClickListener(this);
		mLowButton.setOnClickListener(this);
		mStandardButton.setOnClickListener(this);
		mHighButton.setOnClickListener(this);
		mSuperHighButton.setOnClickListener(this);
		m4KButton.setOnClickListener(this);
		m1080PButton.setOnClickListener(this);
		mStreamSpreadMoreView.setOnClickListener(this);
		mWindowModeButton.setOnClickListener(this);
		mEpisodeButton.setOnClickListener(this);
		mBlockComplainTextView.setOnClickListener(this);
		mCacheButton.setOnClickListener(this);
		mFromMButton.setOnClickListener(this);

		// The back button is looked up in the activity's view hierarchy rather than in
		// mContentView.
		mBack = (ImageView) mActivity.findViewById(R.id.full_controller_back);
		// An empty listener still makes the spread panel clickable, so taps on it are consumed by
		// the panel.
		mTvSpreadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {}
		});

		mLast.setOnClickListener(this);
		mNext.setOnClickListener(this);

		mBack.setOnClickListener(this);
	}

	/**
	 * Keeps the controller's auto-hide paused while the volume bar is in use and restarts it when
	 * the finger lifts.
	 */
	private void initSoundSeekBarListener() {
		mVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				delayHide();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				removeHideHandler();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				removeHideHandler();
				// The gesture controller applies the volume and returns its real maximum. When
				// that differs from the bar's max, an in-range progress makes the bar adopt the
				// real max, while a progress above the old max is pulled back to it. Example: bar
				// max 15, real max 10, progress 8 leads to setMax(10).
				int max = seekBar.getMax();
				int realMax = mActivity.getGestureController().setSoundVolume(progress, mIsVolumeSeekBarTouch);
				changeSoundState(progress, max);
				if (max != realMax) {
					if (progress <= max) {
						seekBar.setMax(realMax);
					} else {
						seekBar.setProgress(max);
					}
				}
			}
		});
		mVolumeBar.setOnLongClickListener(null);
		// Flags the drag state for the seek listener; on lift it also hides the gesture volume
		// overlay and restarts auto-hide. Returning false leaves the bar's own touch handling in
		// place.
		mVolumeBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					mIsVolumeSeekBarTouch = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mIsVolumeSeekBarTouch = false;
					mActivity.getGestureController().setVolumeLayoutVisibility(false);
					delayHide();
				}
				return false;
			}
		});
	}

	/**
	 * After the base handling, a finger lift posts a statistic and a press closes every open
	 * popup.
	 */
	@Override
	protected void onSeekBarTouchListener(MotionEvent event) {
		super.onSeekBarTouchListener(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			StatisticsUtils.staticticsInfoPost(mActivity, "0", "c67", "1001", 4, null,
					PageIdConstant.fullPlayPage, null, null, null, null, null);
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hidePop(-1);
		}
	}

	/**
	 * Only user drags are forwarded to the watch-focus layout; progress set by code is ignored
	 * here.
	 */
	@Override
	protected void onSeekProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser)
			mWatchingFocusLayout.onProgressChanged(seekBar, progress, fromUser);
	}

	/**
	 * Tip 100022 controls the 1080 button and its link, tip 100023 the 4K button and its link; an
	 * empty tip hides the button and keeps the default link.
	 */
	private void initUriLink() {
		String panel4KLinkStr = TipUtils.getTipMessage(mActivity, "100022");
		if (TextUtils.isEmpty(panel4KLinkStr)) {
			m1080PButton.setVisibility(View.GONE);
		} else {
			m1080PButton.setVisibility(View.VISIBLE);
			mUriLinkString1080 = panel4KLinkStr;
		}

		String panelFullLinkStr = TipUtils.getTipMessage(mActivity, "100023");
		if (TextUtils.isEmpty(panelFullLinkStr)) {
			m4KButton.setVisibility(View.GONE);
		} else {
			m4KButton.setVisibility(View.VISIBLE);
			mUriLinkString4K = panelFullLinkStr;
		}
	}

	/**
	 * Public so it can be re-run after setLaunchMode or setIs4d. It only hides views and never
	 * shows them again, so a later call with different values leaves earlier hides in place.
	 */
	public void initFullState() {
		LogInfo.log("FullController", "is 4d video:" + mIs4d);
		if (mLaunchMode == 3 || mIs4d || mLaunchMode == 1) {
			mScreenOrientationLock.setVisibility(View.GONE);
		}

		if (mIs4d || mLaunchMode == 1) {
			mStreamSelectBox.setVisibility(View.GONE);
			mScreenProjectionButton.setVisibility(View.GONE);
			mCacheButton.setVisibility(View.GONE);
			mEpisodeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the stream box and quality buttons from the current flow; it runs from initProcess
	 * and on each stream-init notice.
	 */
	private void initStream() {
		if (mActivity.getFlow() == null)
			return;

		mStreamSelectBox.setVisibility(View.VISIBLE);
		AlbumPlayFlow flow = mActivity.getFlow();
		int selectedStream = flow.getPlayLevel();
		boolean isLocalFile = flow.isDownloadFile();
		int localFileStreamLevel = flow.getDownloadStreamLevel();
		String[] streamNames = PlayUtils.getStreamLevelName(mActivity);
		String superHighStrean = streamNames[3];
		String highStream = streamNames[2];
		String standardStrean = streamNames[1];
		String lowStream = streamNames[0];

		// A local file shows the name of its downloaded level: level 1 maps to the highest name, 0
		// to the standard name, and any other value to the high name.
		if (isLocalFile) {
			if (localFileStreamLevel == 1) {
				superHighStrean = superHighStrean;
			} else if (localFileStreamLevel == 0) {// 下载的文件是标清
				superHighStrean = standardStrean;
			} else {
				superHighStrean = highStream;
			}
			mStreamSelectBox.setText(superHighStrean);
		} else {
			// Online playback lets PlayUtils pick the name that matches the current play level.
			mStreamSelectBox.setText(PlayUtils.getPlayLevelZh(superHighStrean, highStream, standardStrean, lowStream, selectedStream));
		}

		// The buttons are refreshed only when the flow reports at least one stream and the video
		// is not Dolby; otherwise they keep their previous state.
		if (flow.getStreamSupporter().getStreamCount(flow.getLevelList()) >= 1 && !flow.isDolby()) {
			mStreamSelectBox.setEnabled(true);
			recoverFullPlayControllerHd();
			if (flow.isDownloadFile()) {
				initStreamWhenIsLocal();
			}
			else {
				initStreamWhenOnline();
			}
		}

		// Launch mode 0 hides the box again after the setup above.
		if (flow.getLaunchMode() == 0) {
			mStreamSelectBox.setVisibility(View.GONE);
		}

		if (mIsFirstInitLayout) {
			mIsFirstInitLayout = false;
		}
		// The current level's button becomes unclickable before the colours are applied.
		setStreamButtonEnableByLevel(selectedStream);

		// Local files colour the select stream stored by initStreamWhenIsLocal earlier in this
		// method, so that call has to stay ahead of this read; online playback colours the play
		// level.
		if (flow.isDownloadFile()) {
			setStreamButtonSelectColor(flow.getSelectStream());
		} else
			setStreamButtonSelectColor(selectedStream);
	}

	/**
	 * Enables and whitens each quality button the supporter offers and greys and disables the
	 * rest, then checks the radio button for the current play level. Local files return early,
	 * leaving the buttons as initStreamWhenIsLocal set them.
	 */
	private void recoverFullPlayControllerHd() {
		if (mActivity.getFlow() == null)
			return;

		AlbumPlayFlow flow = mActivity.getFlow();
		AlbumStreamSupporter streamSupporter = flow.getStreamSupporter();
		if (flow.isDownloadFile()) {
			return;
		}
		if (streamSupporter.hasSuperHd) {
			mSuperHighButton.setTextColor(mColorWhite);
			mSuperHighButton.setEnabled(true);
		} else {
			mSuperHighButton.setTextColor(mColorGrey);
			mSuperHighButton.setEnabled(false);
		}
		if (streamSupporter.hasHd) {
			mHighButton.setTextColor(mColorWhite);
			mHighButton.setEnabled(true);
		} else {
			mHighButton.setTextColor(mColorGrey);
			mHighButton.setEnabled(false);
		}
		if (streamSupporter.hasStandard) {
			mStandardButton.setTextColor(mColorWhite);
			mStandardButton.setEnabled(true);
		} else {
			mStandardButton.setTextColor(mColorGrey);
			mStandardButton.setEnabled(false);
		}
		if (streamSupporter.hasLow) {
			mLowButton.setTextColor(mColorWhite);
			mLowButton.setEnabled(true);
		} else {
			mLowButton.setTextColor(mColorGrey);
			mLowButton.setEnabled(false);
		}
		// The radio check is skipped while the TV spread panel is open, and a play level outside 1
		// to 4 checks nothing.
		if (mTvSpreadView.getVisibility() != View.VISIBLE) {
			switch (flow.getPlayLevel()) {
			case 1:
				mLowButton.setChecked(true);
				break;
			case 2:
				mStandardButton.setChecked(true);
				break;
			case 3:
				mHighButton.setChecked(true);
				break;
			case 4:
				mSuperHighButton.setChecked(true);
				break;
			}
		}
	}


	/**
	 * Shows only the button for the downloaded level and stores the matching select stream in the
	 * flow: download level 0 gives select stream 2, level 1 gives 4 and level 2 gives 3. Any other
	 * level changes nothing.
	 */
	private void initStreamWhenIsLocal() {
		if (mActivity.getFlow() == null)
			return;

		AlbumPlayFlow flow = mActivity.getFlow();
		int streamLevel = flow.getDownloadStreamLevel();
		switch (streamLevel) {
		case 0:
			mHighButton.setVisibility(View.GONE);
			mSuperHighButton.setVisibility(View.GONE);
			mLowButton.setVisibility(View.GONE);

			mStandardButton.setVisibility(View.VISIBLE);
			mStandardButton.setEnabled(true);
			mStandardButton.setSelected(true);
			flow.setSelectStream(2);
			break;
		case 1:
			mHighButton.setEnabled(false);
			mHighButton.setVisibility(View.GONE);

			mStandardButton.setEnabled(false);
			mStandardButton.setVisibility(View.GONE);

			mLowButton.setEnabled(false);
			mLowButton.setVisibility(View.GONE);

			mSuperHighButton.setVisibility(View.VISIBLE);
			mSuperHighButton.setEnabled(true);
			mSuperHighButton.setSelected(true);
			flow.setSelectStream(4);
			break;
		case 2:
			mLowButton.setVisibility(View.GONE);
			mSuperHighButton.setVisibility(View.GONE);

			mStandardButton.setVisibility(View.GONE);
			mHighButton.setVisibility(View.VISIBLE);
			mHighButton.setEnabled(true);
			mHighButton.setSelected(true);
			flow.setSelectStream(3);
			break;
		}
	}

	/**
	 * Repeats setEpisode's previous/next pass with the stored mData (skipped when there is no play
	 * record), then shows each quality button only when the supporter offers that level, so
	 * missing levels are GONE and the row closes up.
	 */
	private void initStreamWhenOnline() {
		if (mActivity.getFlow() == null)
			return;

		AlbumPlayFlow flow = mActivity.getFlow();
		if (flow.getPlayRecord() != null) {
			if (flow.getPlayRecord().getChannelId() == 2 || flow.getPlayRecord().getChannelId() == 5) {
				if (mData.size() > 0) {
					mLastAndNextView.setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < mData.size(); i++) {
					if (mData.get(i).id == flow.getVid() && i == 0) {
						mLast.setVisibility(View.GONE);
						break;
					} else {
						mLast.setVisibility(View.VISIBLE);
					}
					if (mData.get(i).id == flow.getVid() && i == mData.size() - 1) {
						mNext.setVisibility(View.GONE);
						break;
					} else {
						mNext.setVisibility(View.VISIBLE);
					}
				}
			} else {
				mLastAndNextView.setVisibility(View.GONE);
			}
		}
		AlbumStreamSupporter streamSupporter = flow.getStreamSupporter();
		if (!streamSupporter.hasSuperHd) {
			mSuperHighButton.setEnabled(false);
			mSuperHighButton.setTextColor(mActivity.getResources().getColor(R.color.letv_color_ff969696));
			mSuperHighButton.setVisibility(View.GONE);
		} else {
			mSuperHighButton.setVisibility(View.VISIBLE);
			mSuperHighButton.setEnabled(true);
		}
		if (!streamSupporter.hasHd) {
			mHighButton.setEnabled(false);
			mHighButton.setVisibility(View.GONE);
		} else {
			mHighButton.setVisibility(View.VISIBLE);
			mHighButton.setEnabled(true);
		}
		if (!streamSupporter.hasStandard) {
			mStandardButton.setEnabled(false);
			mStandardButton.setVisibility(View.GONE);
		} else {
			mStandardButton.setVisibility(View.VISIBLE);
			mStandardButton.setEnabled(true);
		}
		if (!streamSupporter.hasLow) {
			mLowButton.setEnabled(false);
			mLowButton.setTextColor(mActivity.getResources().getColor(R.color.letv_color_ff969696));
			mLowButton.setVisibility(View.GONE);
		} else {
			mLowButton.setVisibility(View.VISIBLE);
			mLowButton.setEnabled(true);
		}
	}

	/**
	 * The button of the playing level is made unclickable so tapping the current stream again does
	 * nothing; a level outside 1 to 4 leaves all four unchanged.
	 */
	private void setStreamButtonEnableByLevel(int currLevel) {
		switch (currLevel) {
		case 1:
			mLowButton.setClickable(false);
			mStandardButton.setClickable(true);
			mHighButton.setClickable(true);
			mSuperHighButton.setClickable(true);
			break;
		case 2:
			mLowButton.setClickable(true);
			mStandardButton.setClickable(false);
			mHighButton.setClickable(true);
			mSuperHighButton.setClickable(true);
			break;
		case 3:
			mLowButton.setClickable(true);
			mStandardButton.setClickable(true);
			mHighButton.setClickable(false);
			mSuperHighButton.setClickable(true);
			break;
		case 4:
			mLowButton.setClickable(true);
			mStandardButton.setClickable(true);
			mHighButton.setClickable(true);
			mSuperHighButton.setClickable(false);
			break;
		}
	}

	/**
	 * All four buttons are reset to white first, so afterwards exactly one carries the select
	 * colour for values 1 to 4 and none for other values; the stream box text is rewritten as
	 * well. Example: 3 colours the high button and shows streamNames[2]. The 4K and 1080 buttons
	 * are greyed on every call.
	 */
	private void setStreamButtonSelectColor(int selectedStream) {
		LogInfo.log("FullController", "selectedStream:" + selectedStream);
		mLowButton.setTextColor(mColorWhite);
		mStandardButton.setTextColor(mColorWhite);
		mHighButton.setTextColor(mColorWhite);
		mSuperHighButton.setTextColor(mColorWhite);
		String[] streamNames = PlayUtils.getStreamLevelName(mActivity);
		switch (selectedStream) {
		case 4:
			mSuperHighButton.setTextColor(mColorSelect);
			mStreamSelectBox.setText(streamNames[3]);
			break;
		case 3:
			mHighButton.setTextColor(mColorSelect);
			mStreamSelectBox.setText(streamNames[2]);
			break;
		case 2:
			mStandardButton.setTextColor(mColorSelect);
			mStreamSelectBox.setText(streamNames[1]);
			break;
		case 1:
			mLowButton.setTextColor(mColorSelect);
			mStreamSelectBox.setText(streamNames[0]);
			break;
		}
		m4KButton.setTextColor(mColorGrey);
		m1080PButton.setTextColor(mColorGrey);
	}

	/**
	 * For normal videos the album controller's show mode picks the label (0 episode, 1 periods, 2
	 * list, 3 related; other values keep the current text); other videos get related or list
	 * depending on whether play started from an album.
	 */
	public void checkVideoType() {
		if (mActivity.getPlayAlbumController() == null)
			return;

		boolean isVideoNormal = mActivity.getPlayAlbumController().isVideoNormal();
		int type = mActivity.getPlayAlbumController().isShowMode;
		LogInfo.log("FullController", "checkVideoType：isVideoNormal:" + isVideoNormal + ",isShowMode: " + type);
		if (isVideoNormal) {
			switch (type) {
			case 0:
				mEpisodeButton.setText(R.string.episode);
				break;

			case 1:
				mEpisodeButton.setText(R.string.periods);
				break;

			case 2:
				mEpisodeButton.setText(R.string.list);
				break;
			case 3:
				mEpisodeButton.setText(R.string.related);
				break;
			}
		} else {
			if (mActivity.getPlayAlbumController().isPlayFromAlbumFlag()) {
				mEpisodeButton.setText(R.string.related);
			}
			else {
				mEpisodeButton.setText(R.string.list);
			}
		}
	}

	/**
	 * The base handler runs first for every click. Back needs no flow, so it is handled before the
	 * flow check; every other branch stops when the flow is null.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.full_controller_back) {
			clickBack();
			return;
		}
		if (mActivity.getFlow() == null)
			return;

		AlbumPlayFlow flow = mActivity.getFlow();
		AlbumStreamSupporter streamSupporter = flow.getStreamSupporter();
		if (id == R.id.full_controller_pip) {
			playInWindowMode();
		} else if (id == R.id.full_controller_push) {
			clickScreenProjection();
		} else if (id == R.id.full_controller_hd) {
			// Offline, clickSelectDH only shows a toast, so the frames stay as they are.
			if (NetworkUtils.isNetworkAvailable(mActivity)) {
				mTopFrame.setVisibility(View.GONE);
				mBottomFrame.setVisibility(View.GONE);
				if (mLastAndNextView.getVisibility() == View.VISIBLE) {
					mLastAndNextView.setVisibility(View.INVISIBLE);
				}
			}
			LogInfo.log("CacheFlow", "click the hd!");
			clickSelectDH();
		} else if (id == R.id.full_controller_sound) {
			LogInfo.log("CacheFlow", "click the sound!");
			clickSoundImage();
		} else if (id == R.id.full_low_text) {
			// Each quality button passes its level, whether the supporter offers it, and whether
			// it differs from the playing level; clickStreamBtn returns on an unsupported level
			// and switches only on a different one.
			clickStreamBtn(1, streamSupporter.hasLow, flow.getPlayLevel() != 1,
					mLowButton.getText().toString());
		} else if (id == R.id.full_standard_text) {
			clickStreamBtn(2, streamSupporter.hasStandard, flow.getPlayLevel() != 2,
					mStandardButton.getText().toString());
		} else if (id == R.id.full_high_text) {
			clickStreamBtn(3, streamSupporter.hasHd, flow.getPlayLevel() != 3,
					mHighButton.getText().toString());
		} else if (id == R.id.full_super_high_text) {
			clickStreamBtn(4, streamSupporter.hasSuperHd, flow.getPlayLevel() != 4,
					mSuperHighButton.getText().toString());
		} else if (id == R.id.full_1080_text) {
			click1080();
		} else if (id == R.id.full_4K_text) {
			click4k();
		} else if (id == R.id.tv_spread_click) {
			clickLeanMore();
		} else if (id == R.id.full_content_supertv_push) {
			LogInfo.LogStatistics("点播--投屏-推送超级电视");
			StatisticsUtils.staticticsInfoPost(mActivity, "0", "c654", "1010", 1, null, PageIdConstant.fullPlayPage,
					null, null, null, null, null);
		} else if (id == R.id.full_content_supertv_download) {
		} else if (id == R.id.dlna) {
			clickBack();
		} else if (id == R.id.full_controller_select_episode) {
			clickfromEpisode();
		} else if (id == R.id.buffer) {
			clickBlockComplain();
		} else if (id == R.id.full_controller_download) {
			clickCacheBtn(); //缓存
		} else if (id == R.id.tv_from_m) {
			clickFromBtn();
		} else if (id == R.id.full_controller_half) {
			mActivity.getController().half();
		} else if (id == R.id.full_controller_last) {
			mActivity.playerLast();
			reportPlayCancelEvent();
			delayHide();
		} else if (id == R.id.full_controller_next) {
			mActivity.finishPlayer();
			reportPlayCancelEvent();
			delayHide();
		}

	}

	/**
	 * Reports a cancel carrying the half controller's seek progress, unless the flow, the half
	 * fragment or its seek bar is missing or the progress is exactly 100.
	 */
	private void reportPlayCancelEvent() {
		DebugLog.error("reportPlayCancelEvent");

		AlbumHalfControllerFragment mAlbumHalfControllerFragment = mActivity.getHalfControllerFragment();

		AlbumPlayFlow mFlow = mActivity.getFlow();
		if (mFlow == null)
			return;
		if (mAlbumHalfControllerFragment != null && mAlbumHalfControllerFragment.getmSeekBar() != null && mAlbumHalfControllerFragment.getmSeekBar().getProgress()!=100) {
			VideoPlay videoPlay = mFlow.getCommonVideoPlay(false);
			videoPlay.cancel(mAlbumHalfControllerFragment.getmSeekBar().getProgress());
			StatsReporter.reportVideoPlay(videoPlay);
		}

	}

	/**
	 * 集数
	 */
	private void clickfromEpisode() {
		// When preferences record a completed package download, the saved path and file name are
		// joined and opened with a package-installer view intent in a new task; otherwise a
		// download web page opens. The action statistic is sent in both cases.
		if (PreferencesManager.getInstance().getLiteDownloadCompleted()) {
			String appName = PreferencesManager.getInstance().getLiteDownLoadName();
			String path = PreferencesManager.getInstance().getLiteDownLoadPath();
			LogInfo.log("LiteInstall", "安装包 ：" + path + "/" + appName);
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(path + "/" + appName)), "application/vnd.android.package-archive");
			mActivity.startActivity(intent);
		} else {
			LetvWebViewActivity.launch(mActivity, "http://m.example/client/download.php?ref=3017 ", mActivity.getResources().getString(
					R.string.moreaboutusactivity_webtitle));
		}
		DataStatistics.getInstance().sendFromActionInfo(mActivity, null, null, null, "c65","6", "集数", "32", LetvUtils.getClientVersionName(mActivity));
	}

	/**
	 * 缓存
	 */
	private void clickCacheBtn() {
		// Both tips are read before any branch, each from server text with a local fallback.
		String downloadUnableTip = LetvTools.getTextFromServer(mActivity, "100016", mActivity.getString(R.string.half_bottom_download_unable));
		String noNetTip = LetvTools.getTextFromServer(mActivity, "500003", mActivity.getString(R.string.load_data_no_net_playerlibs));
		if(!NetworkUtils.isNetworkAvailable(mActivity)){
			ToastUtils.show(noNetTip);
		}else {
			PlayAlbumController playAlbumController = mActivity.getPlayAlbumController();
			// The unable tip appears only when both checks fail; either one passing lets the
			// request go ahead.
			if (! isCanSingleVideoDownload() && ! isCanNormalVideoDownload()) {
				ToastUtils.show(downloadUnableTip);
				return;
			}
			AlbumPlayFlow mFlow = mActivity.getFlow();
			VideoFileBean mVideoFile = mFlow.getmVideoFile();
			// The download chain starts only when the flow already holds a video file, while the
			// statistic is still posted without one.
			if(mVideoFile!=null){
				requestDownlaodUrl(mVideoFile.getMmsid(), mFlow.getVid());
			}
			if (playAlbumController != null && playAlbumController.getVideoBean() != null) {
				LogInfo.LogStatistics("缓存");
				StatisticsUtils.staticticsInfoPost(playAlbumController.getActivity(), "0", "h22", "0006", 2,
						null, PageIdConstant.halpPlayPage, playAlbumController.getVideoBean().getCid() + "",
						playAlbumController.getVideoBean().getPid() + "", playAlbumController.vid + "", null, null);
			}
		}

	}

	/**
	 * 来源按钮
	 */
	private void clickFromBtn() {
		// Same install-or-open-page logic as clickfromEpisode, with its own statistic and a log
		// line on the web branch.
		if (PreferencesManager.getInstance().getLiteDownloadCompleted()) {
			String appName = PreferencesManager.getInstance().getLiteDownLoadName();
			String path = PreferencesManager.getInstance().getLiteDownLoadPath();
			LogInfo.log("LiteInstall", "安装包 ：" + path + "/" + appName);
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(path + "/" + appName)), "application/vnd.android.package-archive");
			mActivity.startActivity(intent);
		} else {
			LetvWebViewActivity.launch(mActivity, "http://m.example/client/download.php?ref=3017 ", mActivity.getResources().getString(
					R.string.moreaboutusactivity_webtitle));
			LogInfo.LogStatistics("来源:示例");
		}
		DataStatistics.getInstance().sendFromActionInfo(mActivity, null, null, null, "c65", "3", "vendor", "32", LetvUtils.getClientVersionName(mActivity));
	}

	/**
	 * True when there is no album controller, or when the video is not normal and either has no
	 * video bean or its bean allows download. For a normal video the grouped checks are never
	 * reached and the result is false.
	 */
	private boolean isCanSingleVideoDownload() {
		boolean res = false;
		PlayAlbumController playAlbumController = mActivity.getPlayAlbumController();
		if (playAlbumController == null || !playAlbumController.isVideoNormal() && (playAlbumController.isVideoNormal()
				|| playAlbumController.getVideoBean() == null || playAlbumController.getVideoBean().canDownload())) {
			res = true;
		}
		LogInfo.log("DownloadCheck", "isCanSingleVideoDownload res : " + res + " mIsVideoNormal : " + (playAlbumController != null && playAlbumController.isVideoNormal()));
		return res;
	}

	/**
	 * True when there is no album controller, or when the video is normal and its album is missing
	 * or allows download; a non-normal video yields false.
	 */
	private boolean isCanNormalVideoDownload() {
		PlayAlbumController playAlbumController = mActivity.getPlayAlbumController();
		return playAlbumController == null || playAlbumController.isVideoNormal()
				&& (!playAlbumController.isVideoNormal() || playAlbumController.getAlbum() == null
				|| playAlbumController.getAlbum().canDownload());
	}

	/**
	 * After the base sets up progress, the stream controls and watch-focus marks are rebuilt for
	 * the new playback.
	 */
	@Override
	public void initProcess(int process, int duration, int buffer) {
		super.initProcess(process, duration, buffer);
		initStream();
		drawWatchFocus();
	}

	/**
	 * Runs 2000 ms later on mHandler; the flow and playing video are checked inside the runnable
	 * because either may be gone by then.
	 */
	private void drawWatchFocus() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mActivity.getFlow() == null || mActivity.getFlow().getPlayingVideo() == null)
					return;

				mWatchingFocusLayout.drawWatchingFocus(mSeekBar, mContentView, mActivity.getFlow().getPlayingVideo().getWatchingFocusList(),
						mPlayImageView, mContentView.findViewById(R.id.full_controller_bottom_right_frame));
			}
		}, 2000);
	}

	@Override
	public void hideAllControllerLayout() {
	}

	/**
	 * Measures the volume icon and stream box once each, with -1 in mSoundW and mHdW meaning not
	 * yet measured, before the base handles the skip times.
	 */
	@Override
	public void updateSkipState(long headStartTime, long headEndTime) {
		if (mSoundW == -1) {
			int[] measuredDimension = UIsUtils.measure(mVolumeImageView);
			mSoundW = measuredDimension[0];
		}
		if (mHdW == -1) {
			int[] measuredDimension = UIsUtils.measure(mStreamSelectBox);
			mHdW = measuredDimension[0];
		}
		super.updateSkipState(headStartTime,headEndTime);
	}

	/**
	 * Acts only while the complaint button is hidden: shows it and restarts the auto-hide timer.
	 */
	private void occurBlockPostBtn() {
		if (mBlockComplainTextView.getVisibility() == View.GONE) {
			setBlockBtnVisibile(true);
			LogInfo.log("FullController", "---topright occurBlockPostBtn");
			removeHideHandler();
			delayHide();
		}
	}

	/**
	 * The exposure statistic is posted on every show and never on hide.
	 */
	@Override
	public void setBlockBtnVisibile(boolean block) {
		mBlockComplainTextView.setVisibility(block ? View.VISIBLE : View.GONE);
		if (block) {
			LogInfo.log("FullController", "卡顿曝光");
			StatisticsUtils.staticticsInfoPost(mActivity, "19", "c65", null, 2, null, PageIdConstant.fullPlayPage,
					null, null, null, null, null);
		}
	}

	/**
	 * mIsPlaying is read after the base call. While playing, the controller pauses with true, the
	 * user-click flag is set and a statistic posted; while paused, playback starts and the
	 * full-style controller is forced visible.
	 */
	@Override
	protected void clickPauseOrPlay() {
		super.clickPauseOrPlay();
		delayHide();
		if (mIsPlaying) {
			mIsUserClick = true;
			mActivity.getController().pause(true);
			StatisticsUtils.staticticsInfoPost(mActivity, "0", "c67", "1000",
					2,
					null, PageIdConstant.fullPlayPage, null, null, null, null,
					null);
		} else {
			mActivity.getController().start();
			setControllerVisibility(View.VISIBLE, true, Style.FULL);
			StatisticsUtils.staticticsInfoPost(mActivity, "0", "c67", "1004", 1,
					null, PageIdConstant.fullPlayPage, null, null, null, null,
					null);
		}
	}

	/**
	 * Notices whose progress is above max are dropped, and the popup is set INVISIBLE rather than
	 * GONE. For UP and DOWN the value moves at least one step from the bar's current value: UP
	 * with bar 5 and progress 5 gives 6, bar 7 and progress 5 gives 8; DOWN with bar 5 and
	 * progress 5 gives 4, bar 3 and progress 5 gives 2. NONE applies progress as given.
	 */
	public void onVolumeChange(int max, int progress, VolumnChangeStyle style, boolean showSeekbar) {
		if (progress <= max) {
			mVolumeLayout.setVisibility(View.INVISIBLE);
			mVolumeBar.setMax(max);
			if (style == VolumnChangeStyle.NONE) {
				mVolumeBar.setProgress(progress);
			} else {
				int currentVolume = mVolumeBar.getProgress();
				if (style == VolumnChangeStyle.UP) {
					if (currentVolume == progress) {
						progress = progress + 1;
					} else if (currentVolume > progress) {
						progress = currentVolume + 1;
					}
				} else {
					if (currentVolume == progress) {
						progress = progress - 1;
					} else if (currentVolume < progress) {
						progress = currentVolume - 1;
					}
				}
				mVolumeBar.setProgress(progress);
			}
			changeSoundState(progress, max);
			delayHide();
		}
	}

	/**
	 * Runs the base first; strings are then compared with known notice names, and other payloads
	 * are matched by type.
	 */
	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		if (data instanceof String) {
			String notice = (String) data;
			// On this screen notice in landscape the push flag is cleared and the download and
			// window buttons are refreshed; in portrait only the episode visibility call runs.
			if (TextUtils.equals("ScreenObservable1", notice)) {
				if (!UIsUtils.isLandscape(mActivity)) {
					setVisibilityForEpisode(false);
				} else {
					if (AlbumLoadController.sShouldPush) {
					}
					AlbumLoadController.sShouldPush = false;
					showTopDownLoadButtonStatus();
					updateWindowPlayStatus();
				}
			} else if (TextUtils.equals(AlbumGestureObservable.ON_CLICK, notice)) {
				// A tap toggles the controller only in landscape and only when a pause ad does not
				// take the tap.
				if (!checkIsPauseAdShowWhenClick()) {
					if (UIsUtils.isLandscape(mActivity)) {
						if (isVisible()) {
							setVisibilityForEpisode(false);
						}
						setControllerVisibility(isVisible() ? View.GONE : View.VISIBLE, true);
					}
				}
			} else if (TextUtils.equals(AlbumGestureObservable.ON_GESTURE_CHANGE, notice)) {
				// Any gesture closes every open popup.
				hidePop(-1);
			} else if (TextUtils.equals(AlbumPlayFlowObservable.ON_STREAM_INIT, notice)) {
				initStream();
			} else if (TextUtils.equals(PlayObservable.ON_TIME_CHANGE, notice)) {
				onTimeChange();
			} else if (TextUtils.equals(PlayObservable.ON_NET_CHANGE, notice)) {
				onNetChange();
			} else if (TextUtils.equals(AlbumPlayFlowObservable.ON_START_FETCHING, notice)) {
				// A new fetch recolours the quality buttons from the select stream for local files
				// or the play level otherwise, and clears the watch-focus marks.
				setVisibilityForEpisode(false);
				AlbumPlayFlow flow = mActivity.getFlow();
				if (flow.isDownloadFile()) {
					setStreamButtonSelectColor(flow.getSelectStream());
				} else
					setStreamButtonSelectColor(flow.getPlayLevel());
				mWatchingFocusLayout.clearFocus();
			}
			else if (TextUtils.equals(AlbumPlayFlowObservable.ON_UPDATE_WINDOW_PLAY, notice)) {
				updateWindowPlayStatus();
			}
			else if (TextUtils.equals(AlbumGestureObservable.DOUBLE_CLICK, notice)) {
				// Double tap toggles play only in landscape.
				if (UIsUtils.isLandscape(mActivity))
					clickPauseOrPlay();
			}
		} else if (data instanceof PlayObservable.BatteryStatusNotify) {
			PlayObservable.BatteryStatusNotify batteryStatusNotify = (PlayObservable.BatteryStatusNotify) data;
			onBatteryChange(batteryStatusNotify.batteryStatus, batteryStatusNotify.batterycurPower);
		} else if (data instanceof AlbumPlayFlowObservable.InitDownloadBtnNotify) {
			AlbumPlayFlowObservable.InitDownloadBtnNotify initDownloadBtnNotify = (AlbumPlayFlowObservable.InitDownloadBtnNotify) data;
			// The download notice refreshes the cache button's look and then replaces its click
			// listener through initDownload.
			showTopDownLoadButtonStatus();
			initDownload(initDownloadBtnNotify.albumNew);
		} else if (data instanceof AlbumGestureObservable.VolumeChangeNotify) {
			AlbumGestureObservable.VolumeChangeNotify changeNotify = (AlbumGestureObservable.VolumeChangeNotify) data;
			onVolumeChange(changeNotify.max, changeNotify.progress, changeNotify.style, changeNotify.showSeekbar);
		}
	}

	/**
	 * The disabled branch of setWindowClickable only changes the look and leaves the button
	 * clickable, so playInWindowMode re-checks the same rule and shows a toast.
	 */
	public void updateWindowPlayStatus() {
		boolean allowWindowPlay = isAllowWindowPlay();
		setWindowClickable(allowWindowPlay);

	}

	/**
	 * Window play is refused for launch modes 14 and 15, for VIP trial videos and for 4D videos.
	 */
	private boolean isAllowWindowPlay() {
		boolean topicAlbumVideo = isTopicAlbumVideo();
		boolean vipTryAndSee = isVipTryAndSee();
		return ! topicAlbumVideo && ! vipTryAndSee && ! mIs4d;
	}

	private boolean isTopicAlbumVideo() {
		return mLaunchMode == 14 || mLaunchMode == 15;
	}

	/**
	 * vip会员专享视频
	 */
	private boolean isVipTryAndSee() {
		return mActivity.getVipTrailListener() != null && mActivity.getVipTrailListener().isVipVideo();
	}

	/**
	 * The current hour (0 to 23) and minute are each passed through StringUtils.getStringTwo and
	 * joined with a colon.
	 */
	private void onTimeChange() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		mTimeTextView.setText(StringUtils.getStringTwo(String.valueOf(hour)) + ":" + StringUtils.getStringTwo(String.valueOf(minute)));
	}

	/**
	 * Picks the network icon from the type code 0 to 3; code 1 also re-enables the controls, and
	 * any other code leaves the icon unchanged.
	 */
	private void onNetChange() {
		switch (NetworkUtils.getNetworkType(mActivity)) {
		case 0:
			mNetImageView.setImageResource(R.drawable.letv_net_no);
			break;
		case 1:
			setEnable(true);
			mNetImageView.setImageResource(R.drawable.letv_net_wifi);
			break;
		case 2:
			mNetImageView.setImageResource(R.drawable.letv_net_2g);
			break;
		case 3:
			mNetImageView.setImageResource(R.drawable.letv_net_3g);
			break;
		}
	}

	/**
	 * Charging shows the charge icon whatever the level. Otherwise the level falls into 20-point
	 * bands: 85 gives battery5, 79 gives battery4, 5 gives battery1, and a negative level leaves
	 * the icon as it was.
	 */
	private void onBatteryChange(int status, int level) {
		boolean isCharging = false;
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			isCharging = true;
			break;
		}
		if (isCharging) {
			mBatteryImageView.setImageResource(R.drawable.letv_battery_charge);
		} else {
			if (level >= 80)
				mBatteryImageView.setImageResource(R.drawable.letv_battery5);
			else if (level >= 60)
				mBatteryImageView.setImageResource(R.drawable.letv_battery4);
			else if (level >= 40)
				mBatteryImageView.setImageResource(R.drawable.letv_battery3);
			else if (level >= 20)
				mBatteryImageView.setImageResource(R.drawable.letv_battery2);
			else if (level >= 0)
				mBatteryImageView.setImageResource(R.drawable.letv_battery1);
		}
	}

	/**
	 * Opens or closes the projection popup after closing the other popups; offline it only shows
	 * the no-network tip.
	 */
	private void clickScreenProjection() {
		delayHide();
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			ToastUtils.show(mNoNetworkTip);
			return;
		}
		hidePop(1);
		if (mScreenProjectionLayout.getVisibility() == View.VISIBLE) {
			mScreenProjectionLayout.setVisibility(View.GONE);
			setButtonSelect(mScreenProjectionButton, false);
			StatisticsUtils.staticticsInfoPost(mActivity, "0", "c650", "1009",
					2,
					null, PageIdConstant.fullPlayPage, null, null, null, null,
					null);
		} else {
			mScreenProjectionLayout.setVisibility(View.VISIBLE);
			setButtonSelect(mScreenProjectionButton, true);
			StatisticsUtils.staticticsInfoPost(mActivity, "0", "c650", "1009", 1,
					null, PageIdConstant.fullPlayPage, null, null, null, null, null);
			// The position is computed once: left is the button's screen x minus 30 dp, top is its
			// screen y plus its measured height plus 5 dp. Example at density 2 with the button at
			// (400, 20) and height 60: left 340, top 90.
			if (mScreenParams == null) {
				int[] location = new int[2];
				mScreenProjectionButton.getLocationOnScreen(location);
				mScreenParams = (RelativeLayout.LayoutParams) mScreenProjectionLayout.getLayoutParams();

				mScreenParams.leftMargin = location[0] - UIsUtils.dipToPx(mActivity, 30);
				mScreenParams.topMargin = location[1] + mScreenProjectionButton.getMeasuredHeight() + UIsUtils.dipToPx(mActivity, 5);
				mScreenProjectionLayout.setLayoutParams(mScreenParams);
				mScreenProjectionLayout.requestLayout();
			}
		}
	}

	private boolean processFirstUse(Context context, int selectType) {
		return false;
	}

	/*
	 * 顶部缓存按钮状态
	 */
	private void showTopDownLoadButtonStatus() {
		// Online with a flow, the button is disabled when there is no playing video, when the
		// playing video refuses download and an album controller exists, or when isNotDownload
		// says so; the controller null check comes first because isNotDownload dereferences it.
		// Offline or without a flow it is always disabled.
		boolean isCanUse = true;
		if (NetworkUtils.isNetworkAvailable(mActivity) && mActivity.getFlow() != null) {
			if (mActivity.getFlow().getPlayingVideo() == null) {
				isCanUse = false;
				mCacheButton.setTextColor(mColorGrey);
			} else {
				if (!mActivity.getFlow().getPlayingVideo().canDownload() && mActivity.getPlayAlbumController() != null)
					isCanUse = false;
			}
			if (mActivity.getPlayAlbumController() != null && isNotDownload())
				isCanUse = false;
		} else {
			isCanUse = false;
		}
		setButtonEnable(mCacheButton, isCanUse);
	}

	/**
	 * Only the look changes: enabled restores the normal style, disabled applies the disable
	 * background and grey text, and the view stays clickable either way.
	 */
	private void setButtonEnable(TextView button, boolean enable) {
		if (enable) {
			setButtonSelect(button, false);
		} else {
			button.setBackgroundResource(mBgDisable);
			button.setTextColor(mColorGrey);
		}
	}

	/**
	 * A selected button gets the select background and yellow text; an unselected one returns to
	 * the text appearance style and the normal selector background.
	 */
	private void setButtonSelect(TextView button, boolean select) {
		if (select) {
			button.setBackgroundResource(R.drawable.letv_play_album_full_btn_select);
			button.setTextColor(mActivity.getResources().getColor(R.color.yellow_text_color));
		} else {
			button.setTextAppearance(mActivity, R.style.play_controller_btn_text);
			button.setBackgroundResource(R.drawable.letv_btn_play_live_full_func_bg_selector);
		}
	}

	private void setWindowClickable(boolean enable) {
		if (enable) {
			setButtonSelect(mWindowModeButton, false);
			mWindowModeButton.setClickable(true);
		} else {
			mWindowModeButton.setTextColor(mColorGrey);
			mWindowModeButton.setBackgroundResource(mBgDisable);
		}
	}

	/**
	 * 缓存
	 *
	 * @param albumNew
	 */
	private void initDownload(final AlbumNew albumNew) {
		mIsShowToast = true;
		final AlbumPlayFlow mFlow = mActivity.getFlow();
		final PlayAlbumController albumController = mActivity.getPlayAlbumController();
		if (mFlow != null && albumController != null) {
			if (mFlow.getLaunchMode() == 2) {
				mCacheButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hidePop(-1);
						LogInfo.log("CacheFlow", "点击单视频缓存");
						if (isNotDownload()) {
							//不可下载
							ToastUtils.show(TipUtils.getTipMessage(mActivity, "100016", R.string.download_copy_right));
						} else if (!NetworkUtils.isNetworkAvailable(mActivity)) {
							ToastUtils.show(TipUtils.getTipMessage(mActivity, "100008", R.string.load_data_no_net_playerlibs));
						} else {
							LogInfo.log("CacheFlow", "OnClick--单视频缓存");
						}
					}
				});
			} else {
				if (albumNew != null && albumNew.canDownload()) {

					mCacheButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LogInfo.log("CacheFlow", "点击专辑视频缓存");
							hidePop(-1);
							if (isNotDownload()) {
								//不可下载
								ToastUtils.show(TipUtils.getTipMessage(mActivity, "100016", R.string.download_copy_right));
							} else if (albumController.isVideoNormal()) {
								if (!NetworkUtils.isNetworkAvailable(mActivity)) {
									ToastUtils.show(TipUtils.getTipMessage(mActivity, "100008", R.string.load_data_no_net_playerlibs));
								}
								else {
									// The flow is read again at click time rather than taken from
									// the one captured when the listener was built.
									AlbumPlayFlow mFlow = mActivity.getFlow();
									VideoFileBean mVideoFile = mFlow.getmVideoFile();
									if(mVideoFile!=null){
										requestDownlaodUrl(mVideoFile.getMmsid(), mFlow.getVid());
									}
								}
							} else {
								if (!NetworkUtils.isNetworkAvailable(mActivity)) {
									ToastUtils.show(TipUtils.getTipMessage(mActivity, "100008", R.string.load_data_no_net_playerlibs));
								}
							}
							StatisticsUtils.staticticsInfoPost(mActivity, "0", "c65", "0006", 5, null,
									PageIdConstant.fullPlayPage, null, null, null, null, null);
						}
					});
				} else {
					mCacheButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							LogInfo.log("CacheFlow", "不能缓存");
							//不可下载
							ToastUtils.show(TipUtils.getTipMessage(mActivity, "100016", R.string.download_copy_right));
						}
					});
				}
			}
		}
	}

	/**
	 * Resolves a URL over the network only, with no cache and at most 2 retries; on success the
	 * real address is kept in downloadUrl and sent to the SDK callback as a start-download event,
	 * and other states are ignored.
	 */
	private void parserDDUrl2Realurl(String url) {
		new LetvRequest<RealPlayUrlInfoBean>(mActivity).setUrl(url).setCache(new VolleyNoCache())
				.setParser(new RealPlayUrlInfoParser()).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setMaxRetries(2)
				.setTag("albumFlowTag_videoPlayUrl").setCallback(new SimpleResponse<RealPlayUrlInfoBean>() {

					@Override
					public void onNetworkResponse(VolleyRequest<RealPlayUrlInfoBean> request, RealPlayUrlInfoBean result, DataHull hull,
							VolleyResponse.NetworkResponseState state) {
						super.onNetworkResponse(request, result, hull, state);
						if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
							LogInfo.log("CacheFlow", "downloadUrl---" + result.getRealUrl());
							downloadUrl = result.getRealUrl();
							IVideo iVideo = new IVideo();
							iVideo.setmDownloadUrl(downloadUrl);
							LetvSDK.getInstance().getCallBack().onEvent(LetvSDKConstant.EVENT_START_DOWNLOAD, "event_start_download", iVideo);
						}
					}
				}).add();
	}

	/**
	 * First step of the download chain: a server timestamp and a key built from the mmsid and that
	 * timestamp go into the media-asset download URL. On success the main URL of the mp4_350 file
	 * gets pcode, version and uuid appended and moves on to getDownloadUrlByCde; a failure is only
	 * logged.
	 */
	private void requestDownlaodUrl(String mmsId, long vid){
		String tm = String.valueOf(TimestampBean.getTm().getCurServerTime());
		String key = TimestampBean.generateVideoFileKey(String.valueOf(mmsId), String.valueOf(tm));
		String url = MediaAssetApi.getInstance(SyreNixApplication.getInstance()).getDownloadUrl(mActivity, mmsId, "no", tm, key, vid);
		// The request shares its tag with the two resolve requests, so all three are grouped under
		// one tag.
		new LetvRequest<VideoPlayerBean>(mActivity).setUrl(url)
				.setCache(new VolleyNoCache()).setParser(new VideoPlayerParser())
				.setTag("albumFlowTag_videoPlayUrl")
				.setCallback(new SimpleResponse<VideoPlayerBean>() {

					@Override
					public void onNetworkResponse(VolleyRequest<VideoPlayerBean> request, VideoPlayerBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
						if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
							LogInfo.log("CacheFlow", result.getVideoFile().getMp4_350().getMainUrl());
							String vurl = result.getVideoFile().getMp4_350().getMainUrl();
							String pcode = LetvConfig.getPcode(mActivity);
							String version = LetvUtils.getClientVersionName(mActivity);
							String mac = LetvUtils.getUUID(mActivity);
							vurl += "&pcode=" + pcode + "&version=" + version + "&uuid=" + mac;
							getDownloadUrlByCde(vurl);
						} else {
							LogInfo.log("CacheFlow", "get download url failed.");
						}
					}
				}).add();
	}

	/**
	 * Restarts the CDE helper, then converts the URL with getLinkshellUrl and resolves it; when
	 * the helper is null or the link-shell switch is off, the chain ends here with no event.
	 */
	private void getDownloadUrlByCde(String vurl) {
		LogInfo.log("CacheFlow", "防盗链:" + vurl);
		LetvSDKUtils.reStartCde(mActivity);
		if (LetvSDKUtils.getCdeHelper(mActivity) != null && PreferencesManager.getInstance(mActivity).isLinkShellSwitch()) {
			String linkshellUrl = LetvSDKUtils.getCdeHelper(mActivity).getLinkshellUrl(vurl);
			LogInfo.log("CacheFlow", "linkShell:" + linkshellUrl);
			parseRealDownloadUrl(linkshellUrl);
		}
	}

	/**
	 * Last step: the same request settings as parserDDUrl2Realurl, but the real URL goes straight
	 * into the start-download event without being stored.
	 */
	private void parseRealDownloadUrl(String url) {
		new LetvRequest<RealPlayUrlInfoBean>(mActivity).setUrl(url).setCache(new VolleyNoCache())
				.setParser(new RealPlayUrlInfoParser()).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setMaxRetries(2)
				.setTag("albumFlowTag_videoPlayUrl").setCallback(new SimpleResponse<RealPlayUrlInfoBean>() {

					@Override
					public void onNetworkResponse(VolleyRequest<RealPlayUrlInfoBean> request, RealPlayUrlInfoBean result, DataHull hull,
												  VolleyResponse.NetworkResponseState state) {
						super.onNetworkResponse(request, result, hull, state);
						if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
							LogInfo.log("CacheFlow", "download url:" + result.getRealUrl());
							IVideo iVideo = new IVideo();
							iVideo.setmDownloadUrl(result.getRealUrl());
							LetvSDK.getInstance().getCallBack().onEvent(LetvSDKConstant.EVENT_START_DOWNLOAD, "event_start_download", iVideo);
						}
					}
				}).add();
	}

	/**
	 * True only when a normal video's album exists and refuses download, or a non-normal video's
	 * playing video exists and refuses download. Callers must ensure the album controller is
	 * non-null, since it is used without a check.
	 */
	private boolean isNotDownload() {
		boolean res = true;
		if (mActivity.getPlayAlbumController().isVideoNormal()) {
			if (mActivity.getFlow().getAlbum() != null) {
				if (mActivity.getFlow().getAlbum().canDownload())
					res = false;
			} else {
				res = false;
			}
		} else {
			if (mActivity.getFlow().getPlayingVideo() == null || mActivity.getFlow().getPlayingVideo().canDownload())
				res = false;
		}
		return res;
	}

	/**
	 * Offline it only toasts. Otherwise it closes the other popups and any spread panel, recolours
	 * the buttons for online play, then toggles the stream popup; on close it restores the top and
	 * bottom frames and brings the previous/next frame back only if the opening click made it
	 * INVISIBLE, so a GONE frame stays hidden.
	 */
	private void clickSelectDH() {
		mIsFromGlsb = false;
		delayHide();
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			ToastUtils.show(mNoNetworkTip);
			return;
		}
		hidePop(2);
		hideTvSpreadView();
		if(mActivity.getFlow()!=null && !mActivity.getFlow().isDownloadFile()){
			setStreamButtonSelectColor(mActivity.getFlow().getPlayLevel());
		}
		if (mStreamSelectLayout.getVisibility() == View.VISIBLE) {
			mTopFrame.setVisibility(View.VISIBLE);
			mBottomFrame.setVisibility(View.VISIBLE);
			if (mLastAndNextView.getVisibility() == View.INVISIBLE) {
				mLastAndNextView.setVisibility(View.VISIBLE);
			}
			mStreamSelectLayout.setVisibility(View.GONE);
			setButtonSelect(mStreamSelectBox, false);
		} else {
			mStreamSelectLayout.setVisibility(View.VISIBLE);
			setButtonSelect(mStreamSelectBox, true);
			StatisticsUtils.staticticsInfoPost(mActivity, "0", "c67", "1005", 5,
					null, PageIdConstant.fullPlayPage, null, null, null, null, null);
			if (mSelectStreamParams != null) {
			}
		}
	}

	/**
	 * Toggles the volume popup after closing the others, positioning it on its first show only,
	 * then redraws the icon so the active variant follows the new visibility. The statistic type
	 * is 1 for open and 2 for close.
	 */
	private void clickSoundImage() {
		delayHide();
		hidePop(3);
		if (mVolumeLayout.getVisibility() != View.VISIBLE) {
			mVolumeLayout.setVisibility(View.VISIBLE);
			if (!mHasSoundLayoutPlaced) {
				placeSoundLayout();
				mHasSoundLayoutPlaced = true;
			}
		} else {
			mVolumeLayout.setVisibility(View.GONE);
		}
		changeSoundState(mVolumeBar.getProgress(), mVolumeBar.getMax());
		int type = mVolumeLayout.getVisibility() == View.VISIBLE ? 1 : 2;
		if (mActivity.getFlow() != null && mActivity.getFlow().getPlayingVideo() != null) {
			StatisticsUtils.staticticsInfoPost(mActivity, "0", "c663", null, type, null, PageIdConstant.fullPlayPage, mActivity.getFlow().getPlayingVideo()
					.getCid()
					+ "", mActivity.getFlow().getPlayingVideo().getPid() + "", "-", "-", "-");
		}
	}

	/**
	 * Centres the popup horizontally over the volume icon and places it 5 dp above it. Example:
	 * icon at x 500 with width 40 and a popup 120 wide gives left 500 + 20 - 60 = 460.
	 */
	private void placeSoundLayout() {
		int[] measuredDimension = UIsUtils.measure(mVolumeLayout);
		int[] location = new int[2];
		mVolumeImageView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVolumeLayout.getLayoutParams();

		// 微调
		params.leftMargin = x + mVolumeImageView.getMeasuredWidth() / 2 - measuredDimension[0] / 2;
		params.topMargin = y - mVolumeLayout.getMeasuredHeight() - UIsUtils.dipToPx(mActivity, 5);
		mVolumeLayout.setLayoutParams(params);
		mVolumeLayout.requestLayout();
	}

	/**
	 * Chooses one of four icon levels using integer halving of the max. Example with max 15: 15
	 * gives the full icon, 8 the second level, 7 and 1 the first level, and 0 the muted icon. The
	 * active variant is used while the volume popup is visible.
	 */
	private void changeSoundState(int soundLevel, int maxLevel) {
		boolean isSelect = mVolumeLayout.getVisibility() == View.VISIBLE;
		if (soundLevel == maxLevel) {
			mVolumeImageView.setImageResource(isSelect ? R.drawable.letv_sound_three_active : R.drawable.letv_sound_three);
		} else if (soundLevel > maxLevel / 2) {
			mVolumeImageView.setImageResource(isSelect ? R.drawable.letv_sound_two_active : R.drawable.letv_sound_two);
		} else if (soundLevel > 0) {
			mVolumeImageView.setImageResource(isSelect ? R.drawable.letv_sound_one_active : R.drawable.letv_sound_one);
		} else {
			mVolumeImageView.setImageResource(isSelect ? R.drawable.letv_sound_zero_active : R.drawable.letv_sound_zero);
		}
	}

	/**
	 * @param isSurpport
	 *            是否支持码流
	 * @param isDiff
	 *            是否不同码流
	 */
	private void clickStreamBtn(final int letvLevel, boolean isSurpport, boolean isDiff, String bitstream) {
		DebugLog.error("clickStreamBtn====");
		PlayLoadLayout.mIsShowBlock = false;
		changeStreamByUser();
		mBlockComplainTextView.setVisibility(View.GONE);
		mIsFromGlsb = true;
		if (!isSurpport) {
			return;
		}
		mTvSpreadView.setVisibility(View.INVISIBLE);
		hidePop(-1);
		m1080PButton.setSelected(false);
		m4KButton.setSelected(false);
		setButtonSelect(mStreamSelectBox, false);
		if (isDiff && mActivity.getFlow() != null) {
			sWaitingSwitchStreamName = bitstream;
			mActivity.getFlow().setPlayLevel(letvLevel);
			PreferencesManager.getInstance(mActivity).setPlayLevel(letvLevel);
			if (mActivity.getFlow().shouldDeclineStream()) {

			}
			setStreamButtonSelectColor(letvLevel);
			mActivity.getFlow().setSelectStream(letvLevel);
			mActivity.getFlow().retryPlay(false, true);
			showStreamTip(sWaitingSwitchStreamName);
			if (mActivity.getHalfControllerFragment() != null) {
				mActivity.getHalfControllerFragment().showStreamTip(sWaitingSwitchStreamName);
			}
		}
		AlbumPlayFlow mFlow = mActivity.getFlow();
		VideoFileBean mVideoFile = mFlow.getmVideoFile();
		if(mVideoFile!=null) {
			// Three play events are built from the flow, each tagged with the bit stream mapped
			// from the level: a switch, a mid-start init, and a manual mid-play carrying the seek
			// bar progress.
			VideoPlay bitStreamSwitch = mFlow.getCommonVideoPlay(false);
			bitStreamSwitch.switchBitStream(mVideoFile.streamLevelMaps.get(letvLevel));
			StatsReporter.reportVideoPlay(bitStreamSwitch);

			VideoPlay startInit = mFlow.getCommonVideoPlay(false);
			startInit.setBitStream(mVideoFile.streamLevelMaps.get(letvLevel));
			startInit.midstartInit();
			StatsReporter.reportVideoPlay(startInit);

			VideoPlay midPlay = mFlow.getCommonVideoPlay(false);
			midPlay.setBitStream(mVideoFile.streamLevelMaps.get(letvLevel));
			midPlay.midPlay( mSeekBar.getProgress(), PlayStart.Manual);
			StatsReporter.reportVideoPlay(midPlay);
		}
		switch (letvLevel) {
		case 1:
			StatisticsUtils.staticticsInfoPost(mActivity, "0", "c675", "2006", 6, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
			break;
		case 2:
			StatisticsUtils.staticticsInfoPost(mActivity, "0", "c675", "2005", 5, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
			break;
		case 3:
			StatisticsUtils.staticticsInfoPost(mActivity, "0", "c675", "2004", 4, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
			break;
		case 4:
			StatisticsUtils.staticticsInfoPost(mActivity, "0", "c675", "2003", 3, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
			break;
		}
	}

	private void changeStreamByUser() {
		NetworkUtils.getNetworkType(mActivity);
	}

	/**
	 * Toggles the 4K spread panel; opening it clears the 1080 selection and stops auto-hide so the
	 * controller stays up, and closing it restarts auto-hide.
	 */
	private void click4k() {
		mBlockComplainTextView.setVisibility(View.GONE);
		m1080PButton.setSelected(false);
		if (!m4KButton.isSelected()) {
			mTvSpreadView.setVisibility(View.VISIBLE);
			m4KButton.setSelected(true);
			setStreamTvSpread("100027", R.drawable.letv_tv_spread_4k);
			mStreamIntroTextView.setText(R.string.spread_4k);
			removeHideHandler();
		} else {
			mTvSpreadView.setVisibility(View.INVISIBLE);
			m4KButton.setSelected(false);
			delayHide();
		}
		if (mActivity.getFlow() != null) {
			mActivity.getFlow().setSelectStream(R.id.full_4K_text);
		}
		StatisticsUtils.staticticsInfoPost(mActivity, "0", "c675", "2001", 1, null, PageIdConstant.fullPlayPage,
				null, null, null, null, null);
	}

	/**
	 * Mirror of click4k for 1080; the logo is set directly first and may then be replaced by
	 * setStreamTvSpread.
	 */
	private void click1080() {
		mBlockComplainTextView.setVisibility(View.GONE);
		m4KButton.setSelected(false);
		if (!m1080PButton.isSelected()) {
			mTvSpreadView.setVisibility(View.VISIBLE);
			mStreamLogoImageView.setImageResource(R.drawable.letv_tv_spread_1080p);
			setStreamTvSpread("100026", R.drawable.letv_tv_spread_1080p);
			mStreamIntroTextView.setText(R.string.spread_1080p);
			m1080PButton.setSelected(true);
			removeHideHandler();
		} else {
			mTvSpreadView.setVisibility(View.INVISIBLE);
			m1080PButton.setSelected(false);
			delayHide();
		}
		if (mActivity.getFlow() != null) {
			mActivity.getFlow().setSelectStream(R.id.full_1080_text);
		}
		StatisticsUtils.staticticsInfoPost(mActivity, "0", "c675", "2002", 2, null, PageIdConstant.fullPlayPage,
				null, null, null, null, null);
	}

	/**
	 * A non-empty tip is treated as an image address and downloaded into the logo; an empty one
	 * falls back to the local drawable.
	 */
	private void setStreamTvSpread(String panelFullStr, int resId) {
		String panelStr = TipUtils.getTipMessage(mActivity, panelFullStr);
		if (TextUtils.isEmpty(panelStr)) {
			mStreamLogoImageView.setImageResource(resId);
		} else {
			ImageDownloader.getInstance(mActivity).download(mStreamLogoImageView, panelStr);
		}
	}

	/**
	 * Picks the shop link from the selected spread button; with neither selected the third link is
	 * used and the statistic id stays empty.
	 */
	private void clickLeanMore() {
		hidePop(-1);
		String uriLink = "";
		String statId = "";
		if (m1080PButton.isSelected()) {
			uriLink = mUriLinkString1080;
			statId = "c6752";
		} else if (m4KButton.isSelected()) {
			uriLink = mUriLinkString4K;
			statId = "c6751";
		} else {
			uriLink = mUriLinkStringOther;
		}
		StatisticsUtils.staticticsInfoPost(mActivity, "0", statId, null, 1, null, PageIdConstant.fullPlayPage, null,
				null, null, null, null);
		LetvWebViewActivity.launch(mActivity, uriLink, mActivity.getString(R.string.letv_shop));
	}

	private void clickBack() {
		mActivity.getController().half();
		StatisticsUtils.staticticsInfoPost(mActivity, "0", "c65", "0005", 1, null, PageIdConstant.fullPlayPage,
				null, null, null, null, null);
	}

	/**
	 * Builds the toast from the help number: at most its last 6 characters go in brackets before
	 * the tip, then each '#' becomes a line break. Example: a help number of 12345678 gives
	 * [345678] followed by the tip.
	 */
	private void clickBlockComplain() {
		String errorMsg = CdeHelper.getInstance().getHelpNumber("");
		String msg = TipUtils.getTipMessage(mActivity, "100017", R.string.complaintSuccess);
		if (!TextUtils.isEmpty(errorMsg)) {
			int length = errorMsg.length();
			if (length > 6) {
				msg = "[" + errorMsg.substring(length - 6, length) + "]" + msg;
			} else {
				msg = "[" + errorMsg + "]" + msg;
			}
		}
		String content = msg.replace("#", "\n");
		LogInfo.log("BlockTip", "content = " + content);
		ToastUtils.show(content);
		setBlockBtnVisibile(false);
		LogInfo.log("FullController", "卡顿投诉");
		StatisticsUtils.staticticsInfoPost(mActivity, "0", "c65", "0018", 2, null, PageIdConstant.fullPlayPage,
				null, null, null, null, null);
	}

	/*
	 * -1 都隐藏
	 */
	private void hidePop(int selectType) {
		if (selectType != 1) {
			setButtonSelect(mScreenProjectionButton, false);
			mScreenProjectionLayout.setVisibility(View.GONE);
		}
		if (selectType != 2) {
			setButtonSelect(mStreamSelectBox, false);
			mTopFrame.setVisibility(View.VISIBLE);
			mBottomFrame.setVisibility(View.VISIBLE);
			if (mLastAndNextView.getVisibility() == View.INVISIBLE) {
				mLastAndNextView.setVisibility(View.VISIBLE);
			}
			mStreamSelectLayout.setVisibility(View.GONE);
		}
		if (selectType != 3) {
			mVolumeLayout.setVisibility(View.GONE);
			changeSoundState(mVolumeBar.getProgress(), mVolumeBar.getMax());
		}
	}

	/**
	 * Closes an open spread panel and clears both 1080 and 4K selections, then restores the
	 * quality buttons; the restore runs even when no panel was open.
	 */
	private void hideTvSpreadView() {
		if (mTvSpreadView.getVisibility() == View.VISIBLE) {
			mTvSpreadView.setVisibility(View.INVISIBLE);
			m1080PButton.setSelected(false);
			m4KButton.setSelected(false);
		}
		recoverFullPlayControllerHd();
	}

	/**
	 * The statistic is posted before the permission check, so refused attempts are counted too;
	 * allowed ones finish the activity.
	 */
	private void playInWindowMode() {
		LogInfo.LogStatistics("点播--小窗--点击");
		StatisticsUtils.staticticsInfoPost(mActivity, "0", "c65", "0014", 9, null,
				PageIdConstant.fullPlayPage, null, null, null, null, null);
		if (!isAllowWindowPlay()) {
			ToastUtils.show(mActivity.getString(R.string.pop_window_useless));
			return;
		}
		mActivity.finish();
	}

	private void setVisibilityForEpisode(boolean isVisible) {
		setVisibilityForEpisode(isVisible, false);
	}

	private void setVisibilityForEpisode(boolean isVisible, boolean isForceHide) {

	}

	@Override
	public void commonBlock() {
		LogInfo.log("BlockTip", "----ssss----commonBlock");
		mHandler.post(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void blockFiveSeconds() {
		LogInfo.log("BlockTip", "----ssss----blockFiveSeconds");
		mHandler.post(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	@Override
	public void blockSuggest(final String content) {
		LogInfo.log("BlockTip", "----ssss----blockSuggest");
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Shown only when progress has not advanced for at least 4000 ms; the tip and the
				// whole controller hide again 5000 ms later.
				if (System.currentTimeMillis() - mLastProgressTime >= 4000) {
					if (UIsUtils.isLandscape(mActivity))
						setVisibility(View.VISIBLE);
					mStreamTipTextView.setText(content);
					mStreamTipStreamTextView.setVisibility(View.GONE);
					mStreamCancelView.setVisibility(View.VISIBLE);
					mStreamTipView.setVisibility(View.VISIBLE);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mStreamTipView.setVisibility(View.GONE);
							setVisibility(View.GONE);
						}
					}, 5000);
				}
			}
		});

	}

	/**
	 * Showing redraws the watch-focus marks when the seek bar is visible. Hiding posts a close
	 * statistic for whichever popup was open (volume checked first), clears the watch-focus
	 * animation, closes every popup, and hides the back-forever view only while the screen is on.
	 */
	@Override
	public void setVisibility(int visible) {
		super.setVisibility(visible);
		if (visible == View.VISIBLE) {
			if (mSeekBar.getVisibility() == View.VISIBLE)
				drawWatchFocus();
		} else {
			if (mVolumeLayout != null && mVolumeLayout.getVisibility() == View.VISIBLE) {
				if (mActivity.getFlow() != null && mActivity.getFlow().getPlayingVideo() != null) {
					StatisticsUtils.staticticsInfoPost(mActivity, "0", "c663", null, 2, null,
							PageIdConstant.fullPlayPage, mActivity.getFlow().getPlayingVideo().getCid() + "", mActivity.getFlow().getPlayingVideo().getPid()
									+ "", "-", "-", "-");
				}
			} else if (mScreenProjectionLayout != null && mScreenProjectionLayout.getVisibility() == View.VISIBLE) {
				StatisticsUtils.staticticsInfoPost(mActivity, "0", "c650", "1009", 2, null,
						PageIdConstant.fullPlayPage, null, null, null, null, null);
			}
			mWatchingFocusLayout.clearAnimationAndHide();
			hidePop(-1);
			if (UIsUtils.isScreenOn(mActivity)) {
				mBackForeverView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * INVISIBLE keeps the back button's space in the layout outside full screen. mBack is assigned
	 * in initClick during construction, so this is usable once the constructor returns.
	 */
	public void isFull(boolean isFull) {
		if (isFull) {
			mBack.setVisibility(View.VISIBLE);
		} else {
			mBack.setVisibility(View.INVISIBLE);
		}

	}

}
