/*
 * Shows the user's avatar, nickname and gender from a USER passed in the intent, and lets each be
 * changed. Nickname and gender edits open child screens with the same request code, and the result
 * code tells them apart. The returned text updates both the label and the in-memory USER. Changing
 * the avatar runs a chain of activity results: a gallery or camera result, then a crop to a fixed
 * temp file, then compression, preview and upload through AvatarPresenter. The avatarPath field
 * carries the crop output path from the crop launch to the crop result.
 */
package com.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import helper.ImageUtils;
import http.HttpResponse;
import http.HttpResponseListener;
import config.StorageConfig;
import presenter.AvatarPresenter;
import util.ToastUtil;

import com.app.SyreNixApplication;
import com.framework.foundation.BaseActivity;
import com.home.protocol.USER;
import com.home.protocol.UsersAvatarPostApi;
import com.letv.android.young.client.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.widget.view.RoundedWebImageView;

import java.io.File;

/**
 * 用户个人资料
 * 
 * 
 */
public class UserInformationActivity extends BaseActivity implements
		OnClickListener, HttpResponseListener {

	/** 请求码：编辑用户属性 */
	public static final int REQUEST_EDIT_PROFILE = 101;
	/**
	 * Intent key for the USER object; initViews dereferences it at once, so callers must always
	 * supply it.
	 */
	public static final String EXTRA_USER_INFO = "user_info";

	/**
	 * Request codes for the avatar flow; they differ from REQUEST_EDIT_PROFILE because
	 * onActivityResult branches on them.
	 */
	private static final int REQUEST_GALLERY = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_CROP = 3;

	// 返回按钮
	private ImageView backImage;
	// 头像区域
	private View photoLayout;
	// 用户头像
	private RoundedWebImageView photoView;
	// 昵称区域
	private View nicknameLayout;
	// 用户昵称
	private TextView nicknameText;
	// 性别区域
	private View sexLayout;
	// 用户性别
	private TextView sexText;

	// 用户信息
	private USER user;
	private AvatarPresenter avatarPresenter;

	private File imageDir;

	File tempFile;

	/**
	 * Path of the photo taken by the camera, read when REQUEST_CAMERA returns; the crop is skipped
	 * if it is null or the file is missing.
	 */
	String cameraImagePath;

	/**
	 * Path the crop screen writes to, set when the crop is launched and read when REQUEST_CROP
	 * returns; after compression it holds the compressed file's path.
	 */
	private String avatarPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_information);
		initViews();
	}

	/** 初始化View */
	private void initViews() {
		user = (USER) getIntent().getSerializableExtra(EXTRA_USER_INFO);
		avatarPresenter = new AvatarPresenter(this);

		backImage = (ImageView) findViewById(R.id.info_back_image);
		photoLayout = findViewById(R.id.info_photo_layout);
		photoView = (RoundedWebImageView) findViewById(R.id.info_photo);
		nicknameLayout = findViewById(R.id.info_nickname_layout);
		nicknameText = (TextView) findViewById(R.id.info_nickname);
		sexLayout = findViewById(R.id.info_sex_layout);
		sexText = (TextView) findViewById(R.id.info_sex);

		backImage.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);

		// The avatar loads only for a non-empty thumb URL; otherwise the view keeps its layout
		// default.
		if (user.avatar != null && user.avatar.thumb != null
				&& user.avatar.thumb.length() > 0)
			ImageLoader.getInstance().displayImage(user.avatar.thumb, photoView, SyreNixApplication.headImageOptions);

		if (user.nickname != null)
			nicknameText.setText(user.nickname);

		// Gender codes: "1" shows male, "2" shows female, and anything else, including null, shows
		// the undisclosed label. onActivityResult applies the reverse mapping.
		if ("1".equals(user.gender))
			sexText.setText("男");
		else if ("2".equals(user.gender))
			sexText.setText("女");
		else
			sexText.setText("保密");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 点击返回按钮
		case R.id.info_back_image:
			finish();
			break;

		// 用户头像
		case R.id.info_photo_layout:
			showAvatarDialog();
			break;

		// 用户昵称
		case R.id.info_nickname_layout:
			Intent nameIntent = new Intent(this, UserNameActivity.class);
			nameIntent.putExtra(UserNameActivity.EXTRA_USER_NAME, user);
			startActivityForResult(nameIntent, REQUEST_EDIT_PROFILE);
			break;

		// 用户性别
		case R.id.info_sex_layout:
			Intent sexIntent = new Intent(this, UserSexActivity.class);
			// The sex screen receives the user under the literal key "user_sex".
			sexIntent.putExtra("user_sex", user);
			startActivityForResult(sexIntent, REQUEST_EDIT_PROFILE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_EDIT_PROFILE) {
			// Both child screens use REQUEST_EDIT_PROFILE, so the result code picks the field:
			// RESULT_NAME_UPDATED (201) for the nickname, 301 for gender. Any other result code
			// leaves the labels unchanged.
			if (resultCode == UserNameActivity.RESULT_NAME_UPDATED) {
				nicknameText.setText(data.getStringExtra("content"));
				user.nickname = data.getStringExtra("content");
			} else if (resultCode == 301) {
				sexText.setText(data.getStringExtra("content"));
				// Maps the returned label back to a code: male becomes "1", female becomes "2" and
				// anything else becomes "0".
				if (data.getStringExtra("content").equals("男"))
					user.gender = "1";
				else if (data.getStringExtra("content").equals("女"))
					user.gender = "2";
				else
					user.gender = "0";
			}
		}
		// This if governs the whole camera, gallery and crop chain below, so a cancelled picker or
		// crop does nothing.
		if (resultCode == RESULT_OK)
			if (requestCode == REQUEST_CAMERA) {
				if (cameraImagePath != null
						&& new File(cameraImagePath).exists()) {
					avatarPath = cameraImagePath;
					// The camera path is replaced straight away by the crop output path that
					// startCropAndGetPath returns.
					avatarPath = startCropAndGetPath(Uri.fromFile(new File(
							avatarPath)));
				}
			} else if (requestCode == REQUEST_GALLERY) {
				// data.getData() is the picked item's URI, handed directly to the crop intent.
				avatarPath = startCropAndGetPath(data.getData());
			} else if (requestCode == REQUEST_CROP) {
				if (avatarPath != null && avatarPath.length() > 0) {
					// Compression returns a path that replaces avatarPath. The decoded bitmap
					// previews the result, and the upload is skipped when the user has no id.
					avatarPath = ImageUtils.compressImage(avatarPath, 400);// 压缩
					Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
					photoView.setImageBitmap(bitmap);
					File f = new File(avatarPath);
					if (user.id != null)
						avatarPresenter.uploadAvatar(this, f, user);
				}
			}
	}

	@Override
	public void OnHttpResponse(HttpResponse response) {
		if (response.getClass() == UsersAvatarPostApi.class
				&& ((UsersAvatarPostApi) response).response.success) {
			ToastUtil.show("用户头像修改成功");

		}
	}

	/** 显示头像选择项 */
	private void showAvatarDialog() {
		// Builds a dialog from the cover layout, stretches it to the full screen width and gives
		// it the custom window animation.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View anchor = View.inflate(this, R.layout.room_cover_dialog, null);
		dialog.setContentView(anchor);
		ViewGroup.LayoutParams anchorParams = anchor.getLayoutParams();
		anchorParams.width = getResources().getDisplayMetrics().widthPixels;
		anchor.setLayoutParams(anchorParams);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		dialog.show();

		ImageView albumView = (ImageView) dialog
				.findViewById(R.id.avatar_album);
		ImageView photographView = (ImageView) dialog
				.findViewById(R.id.avatar_photograph);
		View cancelView = dialog.findViewById(R.id.avatar_cancel);
		// Each of the three dialog views gets a listener built from this activity and the dialog.
		albumView.setOnClickListener(new CloseDialogCancelListener(this, dialog));
		photographView.setOnClickListener(new DescTextWatcher(this, dialog));
		cancelView.setOnClickListener(new NameTextWatcher(this, dialog));

	}

	/**
	 * 裁剪并获取路径
	 * 
	 * @param uri
	 *            原始图片URI
	 * @return 裁剪后的图片路径
	 */
	private String startCropAndGetPath(Uri uri) {
		// The image directory is created lazily on the first crop and then reused.
		if (imageDir == null) {
			imageDir = new File(StorageConfig.rootDir + "/img/");
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
		}
		// Every crop writes to the same temp.jpg, so a new crop overwrites the previous one.
		String imagePath = imageDir + "/temp.jpg";
		File file = new File(imagePath);

		// 裁剪
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Equal aspect values request a square crop. return-data false makes the cropper write to
		// the output URI instead of putting a bitmap in the result intent.
		intent.putExtra("aspectX", 400);
		intent.putExtra("aspectY", 400);
		intent.putExtra("output", Uri.fromFile(file));
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", false);

		startActivityForResult(intent, REQUEST_CROP);
		// Returns the target path at once; the file is only written once the crop screen
		// completes, and REQUEST_CROP results are processed only when RESULT_OK comes back.
		return imagePath;
	}
}
