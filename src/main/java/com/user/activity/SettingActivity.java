/*
 * Settings screen that shows and clears the external cache size, toggles two playback preferences,
 * shows the app version and offers logout to logged-in users. The skip flag is stored through
 * PreferencesManager. The no-Wi-Fi-play flag and isLogin live in the user_info SharedPreferences.
 * Logout is confirmed in a ConfirmDialog2 wired to BackClickListener and SupplyClickListener. A
 * successful LogoutPostApi reply shows a toast and returns to MainActivity. Three quick taps on
 * the logo reveal an environment label; when Logger.isDebug is set, tapping that label flips
 * AppConfig.isTestEnv, rebuilds HttpClient and clears isLogin.
 */
package com.user.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import config.AppConfig;
import helper.SettingHelper;
import network.HttpClient;
import storage.FileSizeUtil;
import util.Logger;
import util.ToastUtil;

import http.HttpResponse;
import http.HttpResponseListener;
import com.framework.foundation.BaseActivity;
import com.home.activity.MainActivity;
import com.home.protocol.LogoutPostApi;
import com.letv.android.young.client.R;
import com.letv.core.db.PreferencesManager;
import com.widget.view.ConfirmDialog;
import com.widget.view.ConfirmDialog2;
import com.widget.view.UISwitchButton;

import java.io.File;
import java.util.Timer;

public class SettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, HttpResponseListener {
	
	private ImageView backImage;
	private TextView logoutButton;
	TextView cacheText;
	private TextView versionText;
	private View cacheLayout;
	private UISwitchButton skipSwitch;
	private UISwitchButton wifiPlaySwitch;
	
	private SharedPreferences prefs;

	/**
	 * One editor is created in onCreate and reused for every write; each write calls commit, which
	 * saves synchronously.
	 */
	SharedPreferences.Editor prefsEditor;
	
	SettingHelper settingsHelper;
	/**
	 * Kept as a string and turned back into a File by calculateCacheSize.
	 */
	String cacheDir;
	
	private TextView envText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		prefs = getSharedPreferences("user_info", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		initViews();
	}

	private void initViews() {
		cacheDir = getExternalCacheDir()+"";
		settingsHelper = new SettingHelper(this);
		backImage = (ImageView) findViewById(R.id.setting_back_image);
		logoutButton = (TextView) findViewById(R.id.user_logout);
		cacheText = (TextView) findViewById(R.id.setting_cache);
		versionText =(TextView) findViewById(R.id.setting_version);
		cacheLayout = findViewById(R.id.setting_cache_layout);
		skipSwitch = (UISwitchButton) findViewById(R.id.setting_switch_button);
		wifiPlaySwitch = (UISwitchButton) findViewById(R.id.setting_switch_wifi);
		
		backImage.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		cacheLayout.setOnClickListener(this);
		
		cacheText.setText(calculateCacheSize());
		skipSwitch.setChecked(PreferencesManager.getInstance(this).isSkip());
		skipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferencesManager.getInstance(SettingActivity.this).setSkip(isChecked);
			}
		});
		wifiPlaySwitch.setChecked(prefs.getBoolean("no_wifi_play", false));
		wifiPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				prefsEditor.putBoolean("no_wifi_play", isChecked).commit();
			}
		});
		

		// The logout entry is shown only when isLogin is true.
		if (!prefs.getBoolean("isLogin", false)) {
			logoutButton.setVisibility(View.GONE);
		} else {
			logoutButton.setVisibility(View.VISIBLE);
		}
		
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packageInfo= null;
		// If the package lookup fails, versionText keeps its layout text.
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionText.setText("v"+ packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		findViewById(R.id.iv_logo).setOnClickListener(this);
	}

	/** 点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back_image:
			finish();
			break;
		case R.id.setting_cache_layout:
			showClearCacheDialog();
			break;
		case R.id.user_logout:
			showLogoutDialog();
			break;
		case R.id.iv_logo:
			onLogoTapped(v);
			break;
		// onLogoTapped attaches this click listener to switch_env_tv.
		case R.id.switch_env_tv:
			if (Logger.isDebug) {
				prefsEditor.putBoolean("isLogin", false).commit(); //debug模式下, 切换环境时注销当前用户
				// The environment flag flips first, and then HttpClient is rebuilt and the label
				// updated to match it.
				AppConfig.isTestEnv = !AppConfig.isTestEnv;
				HttpClient.rebuild();
				updateEnvLabel();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpResponse response) {

		// Only exact LogoutPostApi replies are handled; an unsuccessful logout shows nothing.
		if (response.getClass() == LogoutPostApi.class) {
			LogoutPostApi bean = (LogoutPostApi) response;
			if (bean.response.success) {
				ToastUtil.show("退出成功");
				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP finishes any activities above an existing MainActivity in the task,
				// including this one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		}
	}

	private void showClearCacheDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(this, "清除缓存：除秽之刃，斩！", "确定",
				"取消");
		confirmDialog.confirmButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						settingsHelper.clearCache();
						// The size is recomputed after clearCache so the label shows what remains.
						cacheText.setText(calculateCacheSize());
						confirmDialog.dismiss();

					}
				});
		confirmDialog.cancelButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
		confirmDialog.showDialog();
	}

	/**
	 * Measures the cache with getDirSize when the path is a directory, otherwise with getFileSize,
	 * then formats the result. Any exception returns the empty string, which leaves the label
	 * blank.
	 */
	final String calculateCacheSize() {
		String cacheSizeStr = "";
		try {
			File cacheFile = new File(cacheDir);
			long cacheSize = (cacheFile.isDirectory())?FileSizeUtil.getDirSize(cacheFile):FileSizeUtil.getFileSize(cacheFile);
			cacheSizeStr = FileSizeUtil.formatSize(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cacheSizeStr;
	}

	private void showLogoutDialog() {
		ConfirmDialog2 confirmDialog = new ConfirmDialog2(this, "确认要退出登录吗？", "即使不舍还是要退出", "我就是随便点点");
		confirmDialog.confirmButton.setOnClickListener(new BackClickListener(this, confirmDialog));
		confirmDialog.cancelButton.setOnClickListener(new SupplyClickListener(this, confirmDialog));
		confirmDialog.showDialog();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer discards any pending CoinDetailSubscriber task before the activity
		// is torn down.
		if (logoTimer != null) {
			logoTimer.cancel();
			logoTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * Tap-run state for onLogoTapped. lastTapTime of 0 together with tapCount of 0 means no run is
	 * in progress.
	 */
	private int tapCount = 0;
	private long lastTapTime = 0;
	private Timer logoTimer;
	
	/*
	 * Logo点击事件, 连续点击3次, 显示环境切换label
	 */
	private void onLogoTapped(View v) {
		// A tap starts a new run when more than 300 ms have passed since the previous tap;
		// otherwise it extends the current run. Example with taps at 1000, 1200 and 1450 ms: the
		// first starts a run (count 1), the second comes 200 ms later (count 2), and the third
		// comes 250 ms later (count 3), which reveals the label.
		long currentTime = System.currentTimeMillis();
		long threshold = 300;
		long offset = currentTime - lastTapTime - threshold;
		if ((offset > 0) || (lastTapTime == 0 && tapCount == 0)) {
			tapCount = 1;
			lastTapTime = currentTime;
		} else {
			tapCount += 1;
			if (tapCount >= 3) {
				// The label is looked up and wired only once; later triple taps skip this step but
				// still schedule a task.
				if (envText == null) {
					envText = (TextView) findViewById(R.id.switch_env_tv);
					envText.setVisibility(View.VISIBLE);
					envText.setOnClickListener(this);
					updateEnvLabel();
				}
				// The logo is made unclickable. A task holding it is scheduled 1000 ms later on a
				// shared Timer background thread.
				v.setClickable(false);
				// One Timer is created lazily, reused by later triple taps and cancelled in
				// onDestroy.
				if (logoTimer == null) {
					logoTimer = new Timer();
				}
				logoTimer.schedule(new CoinDetailSubscriber(this, v), 1000);
				tapCount = 0;
				lastTapTime = 0;
			}
			// This also runs after the reset above, so lastTapTime ends at the current tap even
			// when a run has just completed.
			lastTapTime = currentTime;
		}
	}
	
	/**
	 * Does nothing while envText is still null, meaning the label has not been revealed yet.
	 */
	private void updateEnvLabel() {
		if (envText != null) {
			if (AppConfig.isTestEnv) {
				envText.setText("目前测试环境");
			} else {
				envText.setText("目前正式环境");
			}
		}
	}
}
