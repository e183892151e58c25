/*
 * Settings screen that shows and clears the size of the app's external cache directory, binds two
 * switches to PreferencesManager flags, shows the app version, and offers logout only to logged-in
 * users. The clear-cache and logout confirmation dialogs are built on first use and reused. When
 * DebugLog.enabled is set, three quick taps on the logo reveal a label that toggles between test
 * and production servers, clearing the local login and resetting the Retrofit base URL.
 */
package com.syrenix.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;

import app.config.AppFlags;
import app.listeners.DialogCallback;
import app.util.DebugLog;
import app.util.ToastUtils;
import app.util.UserPrefs;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.fragment.CommonDialogFragment;
import com.syrenix.widget.view.LoadingDialog2;
import com.syrenix.widget.view.UISwitchButton;
import com.letv.android.young.client.R;
import com.letv.core.db.PreferencesManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingActivity extends SyreNixBaseActivity implements CompoundButton.OnCheckedChangeListener{

	private ImageView backImage;
	
	private TextView logoutButton;
	private TextView cacheSizeText;
	private TextView versionText;
	
	private View cacheLayout;
	
	private UISwitchButton skipSwitch;
	private UISwitchButton wifiSwitch;
	
	private LoadingDialog2 loadingDialog;
	
	private CommonDialogFragment logoutDialog;
	
	private CommonDialogFragment cacheDialog;
	
    /**
     * Path of the external cache directory, captured once in initViews and used for both measuring
     * and deleting.
     */
    private String cacheDir;
    private TextView envText;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	
	private void initViews() {
        cacheDir = getExternalCacheDir() + "";

		backImage = (ImageView) findViewById(R.id.setting_back_image);
		logoutButton = (TextView) findViewById(R.id.user_logout);
		cacheSizeText = (TextView) findViewById(R.id.setting_cache);
		versionText = (TextView) findViewById(R.id.setting_version);
		cacheLayout = findViewById(R.id.setting_cache_layout);
		skipSwitch = (UISwitchButton) findViewById(R.id.setting_switch_button);
		wifiSwitch = (UISwitchButton) findViewById(R.id.setting_switch_wifi);
		
		backImage.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		
		cacheLayout.setOnClickListener(this);
		
		// The size is computed on the main thread when the screen opens; an empty string is shown
		// if it is zero or cannot be measured.
		cacheSizeText.setText(getCacheSize());
		
		skipSwitch.setChecked(PreferencesManager.getInstance(SettingActivity.this).isSkip());
		skipSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            	PreferencesManager.getInstance(SettingActivity.this).setSkip(isChecked);
            }
        });
		
		// The flag is stored inverted: the switch is checked when the show-3G-dialog flag is
		// false, and toggling it writes the opposite value.
		wifiSwitch.setChecked(!PreferencesManager.getInstance().isShow3gDialog());
		wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            	PreferencesManager.getInstance().setShow3gDialog(!isChecked);
            }
        });
		
		if (!UserPrefs.isLogin()) {
			//未登录隐藏退出按钮
			logoutButton.setVisibility(View.GONE);
		} else {
			logoutButton.setVisibility(View.VISIBLE);
		}
		
		//获取版本号
		PackageManager manager = this.getPackageManager();
		PackageInfo info;
		try {
			// The label becomes "v" plus versionName; if the lookup fails it keeps the layout's
			// text.
			info = manager.getPackageInfo(this.getPackageName(), 0);
            versionText.setText("v" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        findViewById(R.id.iv_logo).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//返回按钮
		case R.id.setting_back_image:
			finish();
			break;
		//清除缓存
		case R.id.setting_cache_layout:
			showClearCacheDialog();
			break;
		//退出登录
		case R.id.user_logout:
			showLogoutDialog();
			break;
            //切换环境
            case R.id.iv_logo:
                // Logo taps count toward revealing the environment switch only when
                // DebugLog.enabled is set.
                if (DebugLog.enabled) {
                    onLogoClick(v);
                }
            break;
			// Reachable only after onLogoClick registered this label's listener. Switching servers
			// clears the local login, flips and persists the test-mode flag and rebuilds the
			// Retrofit base URL, so later requests go to the other server.
			case R.id.switch_env_tv://进入测试环境 需要清除数据info
				UserPrefs.setLogin(false);
				UserPrefs.setUid("");
				UserPrefs.setToken("");
				AppFlags.testMode = !AppFlags.testMode;
				UserPrefs.setServerDebug(AppFlags.testMode);
				RetrofitClient.resetBaseUrl();
				updateEnvLabel();
				break;
		}
	}
	
	private void showClearCacheDialog() {
		if (cacheDialog == null) {
			cacheDialog = CommonDialogFragment.newInstance(1, "清除缓存：除秽之刃，斩！", "确定",
					"取消", new DialogCallback() {		
				@Override
				public void onClickPositive(View v) {
					File dir = new File(cacheDir);
					// The toast reports the size measured before deletion; the label is then set
					// to 0.00M without measuring again.
					ToastUtils.show("清除缓存" + getCacheSize());
					deleteFiles(dir);
					cacheSizeText.setText("0.00M");
				}
				
				@Override
				public void onDismiss() {
					
				}

				@Override
				public void onClickNegative(View v) {
					
				}
			});
		}
		cacheDialog.showDialog(getSupportFragmentManager());
	}
	
	private String getCacheSize() {
		String result = "";
		// Any exception while measuring, such as a directory that cannot be listed, makes this
		// return an empty string.
		try {
			File dir = new File(cacheDir);
			long dirSize = calculateSize(dir);
			result = formatSize(dirSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	//计算文件大小
	public long calculateSize(File object) throws Exception {
		// Sums file lengths recursively; directories add nothing themselves. If listFiles returns
		// null the loop throws, and getCacheSize catches it.
		long size = 0;
		if (object.isFile()) {
			size = object.length();
		} else {
			File[] files = object.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					size = size + calculateSize(files[i]);
				} else {
					size = size + files[i].length();
				}
			}
		}
		return size;
	}

	//格式化文件大小
	public String formatSize(long size) {
		String resultString = "";
		// Binary units with two decimals: 512 gives 512.00B, and 1572864 gives 1572864 / 1048576 =
		// 1.50M. A size of 0 gives an empty string.
		DecimalFormat df = new DecimalFormat("#.00");
		if (size > 0) {
			if (size < 1024) {
				resultString = df.format((double) size) + "B";
			} else if (size < 1048576) {
				resultString = df.format((double) size / 1024) + "K";
			} else if (size < 1073741824) {
				resultString = df.format((double) size / 1048576) + "M";
			} else {
				resultString = df.format((double) size / 1073741824) + "G";
			}
		}
		return resultString;
	}
	
	//删除文件， 包括子文件
	public void deleteFiles(File object) {
		// Deletes files at every depth but leaves the directories themselves in place; a null
		// listing is skipped.
		File[] files = object.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteFiles(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
	}
	
	private void showLogoutDialog() {
		if (logoutDialog == null) {
			logoutDialog = CommonDialogFragment.newInstance(0, "确认要退出登录吗？", "即使不舍还是要退出",
					"我就是随便点点", new DialogCallback() {		
				@Override
				public void onClickPositive(View v) {
					logout();
				}
				
				@Override
				public void onDismiss() {
					
				}

				@Override
				public void onClickNegative(View v) {
					
				}
			});
		}	
		logoutDialog.showDialog(getSupportFragmentManager());
	}

	/**
	 * Required by the implemented interface; both switches use their own anonymous listeners set
	 * in initViews instead.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}

    private void updateEnvLabel() {
        // envText stays null until the logo unlock, so this does nothing before then.
        if (envText != null) {
            if (UserPrefs.isServerDebug()) {
                envText.setText("目前测试环境");
            } else {
                envText.setText("目前正式环境");
            }
        }
    }

    /**
     * Tap-counting state for revealing the environment switch.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;
    private Timer logoTimer;
    private void onLogoClick(final View view) {
        long now = System.currentTimeMillis();
        // A tap more than 300 ms after the previous one, or the very first tap, starts a new
        // count. Example: taps at 0, 200 and 400 ms give counts 1, 2 and 3, and the third reveals
        // the label.
        if ((now - lastClickTime - 300) > 0 || (lastClickTime == 0 && clickCount == 0)) {
            clickCount = 1;
            lastClickTime = now;
        } else {
            clickCount++;
            if (clickCount >= 3) {
                if (envText == null) {
                    envText = (TextView) findViewById(R.id.switch_env_tv);
                    envText.setVisibility(View.VISIBLE);
                    envText.setOnClickListener(this);
                    updateEnvLabel();
                }

                // The logo stays unclickable for 1000 ms until a TimerTask re-enables it, and the
                // count resets so a new sequence is needed.
                view.setClickable(false);
                if (logoTimer == null) {
                    logoTimer = new Timer();
                }
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                };
                logoTimer.schedule(task, 1000);
                clickCount = 0;
                lastClickTime = 0;
            }
            lastClickTime = now;
        }
    }

	private void logout() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog2(SettingActivity.this);
		}
		loadingDialog.show();
		SyrenixApi api = RetrofitClient.createService(SyrenixApi.class);
		// The request runs on the io scheduler and results arrive on the main thread, where the
		// dialog and views are touched.
		api.logout().observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new AuthExpiredObserver<BaseResultInfo>() {
					@Override
					public void onCompleted() {
						super.onCompleted();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						loadingDialog.dismiss();
						ToastUtils.show("退出失败");
					}

					@Override
					public void onNext(BaseResultInfo baseResultInfo) {
						super.onNext(baseResultInfo);
						loadingDialog.dismiss();
						if (baseResultInfo != null) {
							// On success the stored credentials and login flag are cleared and
							// MainActivity is started with CLEAR_TOP, which removes activities
							// above an existing instance; otherwise the server's message is shown.
							if (baseResultInfo.success) {
								UserPrefs.setUid("");
		    					UserPrefs.setToken("");
		    					UserPrefs.setVtkey("");
		    					UserPrefs.setLogin(false);
		    					ToastUtils.show("退出成功");
		    					Intent intent = new Intent(SettingActivity.this, MainActivity.class);
		    					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    					SettingActivity.this.startActivity(intent);
		    					SettingActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							} else {
								ToastUtils.show(baseResultInfo.message);
							}
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending re-enable task and dismisses the loading dialog so neither outlives
		// the activity.
		if (logoTimer != null) {
			logoTimer.cancel();
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

}
