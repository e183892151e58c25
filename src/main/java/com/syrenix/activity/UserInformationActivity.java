/*
 * Shows the signed-in user's avatar, nickname and gender, passed in as a serialized
 * SyrenixUserBean, and lets each one be changed. Nickname and gender are edited in separate
 * screens started for result, and the text they return updates both the view and the user object.
 * A new avatar goes through a chain of activity results: an album pick or camera capture is handed
 * to the system crop screen, the cropped file is compressed and uploaded, and on success the
 * updated user is written back to UserPrefs as JSON. capturePath and imagePath carry file paths
 * between these steps, because each step ends in onActivityResult rather than returning directly.
 */
package com.syrenix.activity;

import com.syrenix.db.ExcludedEntity;
import com.syrenix.db.ExcludedRecord;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;
import api.TypeExclusion;

import app.util.BitmapUtils;
import app.util.ImageLoader;
import app.util.SyrenixUtils;
import app.util.ToastUtils;
import app.util.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.bean.SyrenixUserBean;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.widget.view.LoadingDialog2;
import com.letv.android.young.client.R;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInformationActivity extends SyreNixBaseActivity {

    /**
     * Request codes for the avatar chain. They differ from REQUEST_CODE_USER_INFO so
     * onActivityResult can tell the flows apart.
     */
    private static final int REQUEST_PICK_ALBUM = 1;
    private static final int REQUEST_CAPTURE_PHOTO = 2;
    private static final int REQUEST_CROP_PHOTO = 3;
    /**
     * Shared by the nickname and gender editors; the result code, not the request code, tells
     * which editor answered.
     */
    public static final int REQUEST_CODE_USER_INFO = 101;
    /**
     * Intent key under which the caller passes the SyrenixUserBean that this screen shows and
     * edits.
     */
    public static final String EXTRA_USER_INFO = "user_info";

    private ImageView backView;
    private SimpleDraweeView photoView;
    private TextView nicknameView;
    private TextView sexView;
    private View photoLayout;
    private View nicknameLayout;
    private View sexLayout;

    /**
     * Path the camera was told to write to; it is read back when the capture result arrives.
     */
    private String capturePath;
    /**
     * Path of the cropped image. It is set when the crop screen starts and replaced by the
     * compressed file's path before upload.
     */
    private String imagePath;
    /**
     * cropDir and photoDir both point at the img folder under the app cache directory, and each is
     * created on first use.
     */
    private File cropDir;
    private File photoDir;

    /**
     * Edited in place by every change on this screen and passed whole to the nickname and gender
     * editors.
     */
    private SyrenixUserBean user;

    private LoadingDialog2 loadingDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        user = (SyrenixUserBean) getIntent().getSerializableExtra(EXTRA_USER_INFO);

        backView = (ImageView) findViewById(R.id.info_back_image);
        photoLayout = findViewById(R.id.info_photo_layout);
        photoView = (SimpleDraweeView) findViewById(R.id.info_photo);
        nicknameLayout = findViewById(R.id.info_nickname_layout);
        nicknameView = (TextView) findViewById(R.id.info_nickname);
        sexLayout = findViewById(R.id.info_sex_layout);
        sexView = (TextView) findViewById(R.id.info_sex);

        backView.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);

        // The avatar is loaded only when a thumbnail URL is present; otherwise the view keeps its
        // layout default.
        if(user.avatar != null && !TextUtils.isEmpty(user.avatar.thumb)){
            ImageLoader.load(user.avatar.thumb,photoView);
        }
        if(user.nickname != null) {
            nicknameView.setText(user.nickname);
        }
        // Gender code "1" shows 男, "2" shows 女, and any other value shows 保密; onActivityResult
        // maps the labels back to codes.
        if(user.gender.equals("1")){
            sexView.setText("男");
        }else if(user.gender.equals("2")){
            sexView.setText("女");
        }else {
            sexView.setText("保密");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.info_back_image:
                finish();
                break;
            case R.id.info_photo_layout:
                showAvatarDialog();
                break;
            case R.id.info_nickname_layout:
                Intent intentName = new Intent(this, UserNameActivity.class);
                // Each editor gets the whole user object under its own key and reports the new
                // value back under "content".
                intentName.putExtra("user_name",user);
                startActivityForResult(intentName,REQUEST_CODE_USER_INFO);
                break;
            case R.id.info_sex_layout:
                Intent intentSex = new Intent(this, UserSexActivity.class);
                intentSex.putExtra("user_sex",user);
                startActivityForResult(intentSex,REQUEST_CODE_USER_INFO);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data from an editor is read only when one of the two result codes matches, so a
        // cancelled editor changes nothing.
        if(requestCode == REQUEST_CODE_USER_INFO) {
            // 201: nickname edited, 301: gender edited
            if (resultCode == UserNameActivity.RESULT_USER_NAME){
                nicknameView.setText(data.getStringExtra("content"));
                user.nickname = data.getStringExtra("content");
            } else if(resultCode == UserSexActivity.RESULT_USER_SEX){
                sexView.setText(data.getStringExtra("content"));
                // The returned label is turned back into the stored code, so 女 becomes "2". Any
                // label other than 男 or 女 is stored as "0".
                if(data.getStringExtra("content").equals("男")){
                    user.gender = "1";
                }else if(data.getStringExtra("content").equals("女")){
                    user.gender = "2";
                }else {
                    user.gender = "0";
                }
            }
        }
        // The avatar chain runs only on successful results, so a cancelled pick, capture or crop
        // ends the chain at that step.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAPTURE_PHOTO:
                    // The capture is cropped only when the file at capturePath exists; otherwise
                    // the chain stops here.
                    if (capturePath == null || !new File(capturePath).exists()) {
                        return;
                    }
                    imagePath = capturePath;
                    // imagePath now holds the crop output path, not the capture path, ready for
                    // the crop result.
                    imagePath = startCrop(Uri.fromFile(new File(imagePath)));
                    break;
                case REQUEST_PICK_ALBUM:
                    // The picked image's content URI goes straight to the crop screen with no copy
                    // first.
                    imagePath = startCrop(data.getData());
                    break;
                case REQUEST_CROP_PHOTO:
                    if (imagePath != null && imagePath.length() > 0) {
                        // Compresses the cropped file and switches imagePath to the returned path.
                        // The upload runs only when the user has an id.
                        imagePath = BitmapUtils.compressImage(imagePath, 400);
                        File file = new File(imagePath);
                        if (user.id != null) {
                            uploadAvatar(file);
                        }
                    }
                    break;
            }
        }
    }

    private void showAvatarDialog() {
        // Bottom dialog with album, camera and cancel choices, stretched to the full screen width.
        // Each choice dismisses the dialog before acting.
        final Dialog dialog = new Dialog(UserInformationActivity.this, R.style.dialog);
        View contentView = View.inflate(UserInformationActivity.this, R.layout.room_cover_dialog, null);
        dialog.setContentView(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
        ImageView avatarAlbum = (ImageView) dialog.findViewById(R.id.avatar_album);
        ImageView avatarPhotograph = (ImageView) dialog.findViewById(R.id.avatar_photograph);
        View avatarCancel = dialog.findViewById(R.id.avatar_cancel);
        avatarAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Picks from the shared image collection; the chosen URI comes back in data for
                // REQUEST_PICK_ALBUM.
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_ALBUM);
            }
        });
        avatarPhotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (photoDir == null) {
                    photoDir = new File(SyrenixUtils.cacheDir + "/img/");
                    if (!photoDir.exists()) {
                        photoDir.mkdirs();
                    }
                }
                // capturePath is kept in a field because the camera result carries no path.
                // EXTRA_OUTPUT tells the camera where to save the full-size picture.
                capturePath = photoDir + SyrenixUtils.createPhotoFileName();
                Uri uri = Uri.fromFile(new File(capturePath));
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.putExtra("return-data", false);
                startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
            }
        });
        avatarCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Starts the system crop action on the given image and returns where the crop will be written,
     * without waiting for it. Every crop writes the same temp.jpg, so a new crop replaces the
     * previous file. aspectX and aspectY of 400 and 400 give a 1:1 square. return-data false asks
     * for the result in the output file rather than in the intent.
     */
    private String startCrop(Uri uri) {
        if (cropDir == null) {
            cropDir = new File(SyrenixUtils.cacheDir + "/img/");
            if (!cropDir.exists()) {
                cropDir.mkdirs();
            }
        }
        String path = cropDir + "/temp.jpg";
        File file = new File(path);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 400);
        intent.putExtra("aspectY", 400);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
        return path;
    }

    /**
     * Sends the file as the raw request body on an IO thread, with callbacks on the main thread,
     * while the loading dialog is showing.
     */
    private void uploadAvatar(File file) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(UserInformationActivity.this);
        }
        loadingDialog.show();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        SyrenixApi syrenixApi = RetrofitClient.createService(SyrenixApi.class);
        syrenixApi.uploadAvatar(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver() {
                    // Both onNext overloads funnel into handleUploadResult, so the result is
                    // handled whichever one the observer dispatches to. The cast expects
                    // BaseResultDataInfo<SyrenixUserBean>.
                    @Override
                    public void onNext(BaseResultInfo baseResultInfo) {
                        handleUploadResult((BaseResultDataInfo<SyrenixUserBean>) baseResultInfo);
                    }

                    @Override
                    public void onNext(Object baseResultInfo) {
                        handleUploadResult((BaseResultDataInfo<SyrenixUserBean>) baseResultInfo);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failure closes the dialog and shows the exception message; the user
                        // object and UserPrefs stay unchanged.
                        loadingDialog.dismiss();
                        ToastUtils.show(e.getMessage());
                    }

                    public void handleUploadResult(BaseResultDataInfo<SyrenixUserBean> baseResultInfo) {
                        // Forwards to the base observer before handling the result, then closes
                        // the dialog.
                        super.onNext(baseResultInfo);
                        loadingDialog.dismiss();
                        if (baseResultInfo != null) {
                            if(baseResultInfo.success){
                                // Only the avatar is taken from the response; the rest of the
                                // local user object is kept as edited here.
                                user.avatar = baseResultInfo.data.avatar;
                                // The user is saved to UserPrefs as JSON with exclusion strategies
                                // for ExcludedEntity and ExcludedRecord, so the stored copy
                                // matches what this screen shows.
                                Gson gson = new GsonBuilder().setExclusionStrategies(new TypeExclusion(null, ExcludedEntity.class),
                                        new TypeExclusion(null, ExcludedRecord.class)).create();
                                UserPrefs.setUser(gson.toJson(user));
                                ImageLoader.load(baseResultInfo.data.avatar.thumb,photoView);
                                ToastUtils.show("用户头像修改成功");
                            }else {
                                ToastUtils.show(baseResultInfo.message);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still open if the screen is destroyed during an upload.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }
}
