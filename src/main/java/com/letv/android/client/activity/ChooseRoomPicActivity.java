/*
 * Lets the user pick a cover picture for a room and hands the choice back to the calling screen.
 * Candidate image URLs come from the server for the ids passed in the intent and fill a list;
 * tapping one posts it as the cover for roomId, then returns that URL. The user can also pick a
 * gallery image or take a photo; either one goes to a crop activity whose output file is
 * compressed and returned as a path. Request codes chain these steps in onActivityResult, and
 * mImagePath carries the crop target from launch to result.
 */
package com.letv.android.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;

import app.util.BitmapUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.ImageLoader;
import app.util.SyrenixUtils;
import app.util.ToastUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.activity.base.SyrenixBaseListActivity;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.base.BaseListResponse;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.widget.view.LoadingDialog2;
import com.letv.android.young.client.R;

import java.io.File;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * 类说明：我的房间图片选择主页面
 */
public class ChooseRoomPicActivity extends SyrenixBaseListActivity implements View.OnClickListener {

    /**
     * Request codes that tell the three startActivityForResult calls apart; the album and
     * photograph results both lead to a new crop request under AVATAR_ZOOM.
     */
    public static final int AVATAR_ALBUM = 1;
    public static final int AVATAR_PHOTOGRAPH = 2;
    public static final int AVATAR_ZOOM = 3;
    /**
     * mPhotographPath is the file the camera writes to; mImagePath holds the crop output path
     * between launching the crop and receiving its result.
     */
    private String mImagePath, mPhotographPath; //拍摄的图片位置
    /**
     * Both point at the same img folder under the cache directory, which is created on first use.
     */
    private File mAlbumFile, mPhotographFile;
    /**
     * Room cover ids from the intent, sent as-is to getRoomCovers; when empty, no request is made.
     */
    private String ids;
    private String roomId;
    private View iv_back;
    /**
     * Kept so onDestroy can cancel requests still in flight.
     */
    private Subscription getPicsSubscription, postPicSubscription;
    private LoadingDialog2 loadingBar;

    @Override
    protected BaseDataAdapter getAdapter() {
        return new RoomPicAdapter(this);
    }

    @Override
    protected void getDatas() {
        // With no ids there is nothing to ask for, so the list goes straight to its error state.
        if (TextUtils.isEmpty(ids)) {
            setServerDataError();
            return;
        }
        // The request runs on an io thread and delivers results on the main thread, so setDatas
        // and setServerDataError can touch views.
        getPicsSubscription = RetrofitClient.createService(SyrenixApi.class)
                .getRoomCovers(ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver<BaseListResponse<String>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DebugLog.error("onError--" + e.getMessage());
                        setServerDataError();
                    }

                    @Override
                    public void onNext(BaseListResponse<String> myroompicInfo) {
                        // A reply that arrives but has success false is treated the same as a
                        // network error.
                        if (myroompicInfo.success) {
                            setDatas(myroompicInfo.data, false);
                        } else {
                            setServerDataError();
                        }
                    }
                });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_choose_myroompic;
    }

    /**
     * Both refresh options are off, so the list shows one set of covers with no pull-to-refresh or
     * paging.
     */
    @Override
    protected boolean enablePullRefresh() {
        return false;
    }

    @Override
    protected boolean enableLoadMoreRefresh() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras and the dialog are set before super.onCreate, so they already exist during the
        // base class's own setup.
        ids = getIntent().getStringExtra(Constants.KEY_MY_ROOM_URLS);
        roomId = getIntent().getStringExtra(Constants.KEY_MY_ROOM_ID);
        loadingBar = new LoadingDialog2(this);
        super.onCreate(savedInstanceState);
        TextView title = (TextView) findViewByIdExt(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        title.setText("从图库选择");
        findViewById(R.id.ll_pic).setOnClickListener(this);
        findViewById(R.id.ll_take_photo).setOnClickListener(this);

        loadMoreContainer.setBackgroundResource(com.letv.android.sdk.R.color.letv_color_ff000000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pic:
                // The picked image's Uri comes back in the result intent and goes straight to the
                // crop step.
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), AVATAR_ALBUM);
                break;
            case R.id.ll_take_photo:
                // The output folder is created only once and then reused for later photos.
                if (mPhotographFile == null) {
                    mPhotographFile = new File(SyrenixUtils.cacheDir + "/img/");
                    if (!mPhotographFile.exists()) {
                        mPhotographFile.mkdirs();
                    }
                }
                mPhotographPath = mPhotographFile + SyrenixUtils.createPhotoFileName();
                Uri uri = Uri.fromFile(new File(mPhotographPath));
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to the given file instead of returning it in
                // the intent, which is why the photograph branch checks that the file exists.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intentFromCapture.putExtra("return-data", false);
                startActivityForResult(intentFromCapture, AVATAR_PHOTOGRAPH);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the screen stays as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AVATAR_PHOTOGRAPH:
                    // The crop starts only if the camera actually wrote the file.
                    if (mPhotographPath != null && new File(mPhotographPath).exists()) {
                        mImagePath = mPhotographPath;
                        // mImagePath ends up as the crop target, not the photo path; the photo
                        // serves only as the crop input.
                        mImagePath = startPhotoZoom(Uri.fromFile(new File(mImagePath)));
                    }
                    break;
                case AVATAR_ALBUM:
                    mImagePath = startPhotoZoom(data.getData());
                    break;
                case AVATAR_ZOOM:
                    // Only a crop that returns with a path set produces a result: the compressed
                    // image's path goes back under KEY_ZOOM_FILE_PATH with REQUEST_CODE_SEVENTEEN
                    // as the result code.
                    if (mImagePath != null && mImagePath.length() > 0) {
                        mImagePath = BitmapUtils.compressImage(mImagePath, 1024);
                        Intent intent = new Intent();
                        intent.putExtra(Constants.KEY_ZOOM_FILE_PATH, mImagePath);
                        setResult(Constants.REQUEST_CODE_SEVENTEEN, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Starts the crop activity on the given image and returns the fixed output path it writes to;
     * every crop reuses the same temp.jpg.
     */
    private String startPhotoZoom(Uri uri) {
        if (mAlbumFile == null) {
            mAlbumFile = new File(SyrenixUtils.cacheDir + "/img/");
            if (!mAlbumFile.exists()) {
                mAlbumFile.mkdirs();
            }
        }
        String path = mAlbumFile + "/temp.jpg";
        File file = new File(path);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX,aspectY是裁剪框的宽高的比例
        intent.putExtra("aspectX", 320);
        // 320:180 reduces to a 16:9 crop frame.
        intent.putExtra("aspectY", 180);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        startActivityForResult(intent, AVATAR_ZOOM);
        return path;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing both requests keeps their callbacks from touching views or calling
        // setResult after the activity is destroyed.
        super.onDestroy();
        if (getPicsSubscription != null) {
            getPicsSubscription.unsubscribe();
        }
        if (postPicSubscription != null) {
            postPicSubscription.unsubscribe();
        }
        if (loadingBar != null) {
            loadingBar.dismiss();
        }
    }

    /**
     * Each item is one candidate cover URL taken from the getRoomCovers reply.
     */
    class RoomPicAdapter extends BaseDataAdapter<String> {
        public RoomPicAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = mInflater.inflate(R.layout.item_choose_roompic, null);
            SimpleDraweeView iv_room_photo = (SimpleDraweeView) itemView.findViewById(R.id.iv_room_photo);
            String url = getItem(position);
            // An empty URL leaves the image view blank, but the item can still be tapped.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.display(url, iv_room_photo);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays up until onNext or onError dismisses it.
                    loadingBar.show();
                    // Sets the tapped URL as the cover of roomId; postPicSubscription keeps only
                    // the latest tap's request.
                    postPicSubscription = RetrofitClient.createService(SyrenixApi.class)
                            .setRoomCoverFromMeizi(roomId, url)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new AuthExpiredObserver<BaseResultInfo>() {
                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    loadingBar.dismiss();
                                    super.onError(e);
                                    DebugLog.error("onError--" + e.getMessage());
                                }

                                @Override
                                public void onNext(BaseResultInfo result) {
                                    loadingBar.dismiss();
                                    // On success the URL goes back under KEY_CHOOSE_URL_PATH with
                                    // REQUEST_CODE_NINETEEN and the screen closes; an unsuccessful
                                    // reply just dismisses the dialog and leaves the user on the
                                    // list.
                                    if (result.success) {
                                        ToastUtils.showToast("放映厅修改封面成功!");
                                        Intent intent = new Intent();
                                        intent.putExtra(Constants.KEY_CHOOSE_URL_PATH, url);
                                        setResult(Constants.REQUEST_CODE_NINETEEN, intent);
                                        finish();
                                    }
                                }
                            });
                }
            });
            return itemView;
        }
    }
}
