/*
 * Builds share messages for WeChat, QQ and Weibo, and posts Weibo statuses through the web API.
 * The WeChat entry points each build a WXMediaMessage from text, a bitmap, a file or a URL and
 * pass it to sendToWeixin. That method checks the app is installed, registers, and sends to the
 * timeline or to a chat. The URL-based variants first load the image asynchronously through Fresco
 * or ImageLoader and continue in a callback, so the share happens later, on the callback's thread.
 * Weibo sharing picks a text-only or a text-plus-image request from the client's API level, and
 * status posts go through AsyncWeiboRunner with a listener supplied by the caller.
 */
package com.syrenix.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import app.util.BitmapUtils;
import app.util.CardUtils;
import app.util.ImageLoader;
import app.util.ToastUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.syrenix.app.SyreNixApplication;
import com.letv.android.young.client.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ShareHelper {

	/**
	 * 分享文本到微信
	 * 
	 * @param text
	 * @param isTimeLine
	 */
	public static void shareTextToWeixin(String text, boolean isTimeLine) {
		// Empty text sends nothing and shows no message.
		if (CardUtils.isEmpty(text))
			return;

		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		sendToWeixin("text", msg, isTimeLine);
	}

	/**
	 * 分享图片到微信
	 * 
	 * @param bmp
	 * @param isTimeLine
	 */
	public static void shareBitmapToWeixin(Bitmap bmp, boolean isTimeLine) {
		if (bmp == null)
			return;

		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		Bitmap thumbBmp = bmp;
		byte[] thumbData = BitmapUtils.bitmapToBytes(thumbBmp, 150, 20 * 1024);
		msg.thumbData = thumbData;
		if (bmp != null) {
			// Recycling comes after both the image object and the thumbnail bytes have been built
			// from bmp, so callers give up bmp and must not use it after this call.
			bmp.recycle();
		}
		sendToWeixin("img", msg, isTimeLine);
	}

	/**
	 * 分享图片文件到微信
	 * 
	 * @param imgPath
	 * @param isTimeLine
	 */
	public static void shareImageFileToWeixin(String imgPath, boolean isTimeLine) {
		if (imgPath == null)
			return;
		// A null path, or a path with no file behind it, ends the call without any message.
		File file = new File(imgPath);
		if (!file.exists())
			return;
		WXImageObject imgObj = new WXImageObject();
		imgObj.setImagePath(imgPath);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		// If decoding fails, the message still goes out, only without thumbData, and only a
		// decoded thumbnail is recycled.
		Bitmap thumbBmp = BitmapUtils.decodeFile(imgPath, 150, true);
		if (thumbBmp != null) {
			byte[] thumbData = BitmapUtils.bitmapToBytes(thumbBmp, 150, 20 * 1024);
			msg.thumbData = thumbData;
		}
		if (thumbBmp != null) {
			thumbBmp.recycle();
		}
		sendToWeixin("img", msg, isTimeLine);
	}

	/**
	 * 分享图片到微信
	 * 
	 * @param imgUrl
	 * @param isTimeLine
	 */
	public static void shareImageUrlToWeixin(String imgUrl, final boolean isTimeLine) {
		if (CardUtils.isEmpty(imgUrl))
			return;
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl)).build();
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		DataSource dataSource = imagePipeline.fetchDecodedImage(imageRequest,
				SyreNixApplication.getInstance().getApplicationContext());
		// Callbacks run on CallerThreadExecutor, that is, on whichever thread delivers the result.
		// A failed fetch is ignored, so the user sees nothing.
		dataSource.subscribe(new BaseBitmapDataSubscriber() {

			@Override
			public void onFailureImpl(DataSource dataSource) {

			}

			@Override
			public void onNewResultImpl(@Nullable Bitmap bitmap) {
				// shareBitmapToWeixin recycles its argument, so the copy is what gets recycled
				// there and the pipeline's own bitmap is left alone. A null result becomes an
				// early return there.
				shareBitmapToWeixin(bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false), isTimeLine);
			}

		}, CallerThreadExecutor.getInstance());

	}

	/**
	 * 分享网页到微信
	 * 
	 * @param url
	 * @param title
	 * @param des
	 * @param bmp
	 * @param isTimeLine
	 */
	public static void shareWebpageToWeixin(String url, String title, String des, Bitmap bmp, boolean isTimeLine) {
		if (CardUtils.isEmpty(url))
			return;

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = CardUtils.safeString(title);
		msg.description = CardUtils.safeString(des);
		// Unlike shareBitmapToWeixin, this method does not recycle bmp, so the caller still owns
		// it. With no bitmap, the card has no thumbnail.
		if (bmp != null) {
			Bitmap thumbBmp = bmp;
			byte[] thumbData = BitmapUtils.bitmapToBytes(thumbBmp, 150, 20 * 1024);
			msg.thumbData = thumbData;
		}
		sendToWeixin("webpage", msg, isTimeLine);
	}

	/**
	 * 分享网页到微信
	 * 
	 * @param url
	 * @param title
	 * @param des
	 * @param imagePath
	 * @param isTimeLine
	 */
	public static void shareWebpageWithImagePathToWeixin(String url, String title, String des, String imagePath,
			boolean isTimeLine) {
		if (CardUtils.isEmpty(url))
			return;

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = CardUtils.safeString(title);
		msg.description = CardUtils.safeString(des);

		if (imagePath != null) {
			File file = new File(imagePath);
			if (file.exists()) {
				Bitmap bmp = BitmapUtils.decodeFile(imagePath, 150, true);
				if (bmp != null) {
					// This is checked after safeString. For example, the dialog's timeline button
					// passes "" for both, so a decodable image replaces the webpage object with an
					// image object while the transaction type stays "webpage". Otherwise the image
					// becomes the card's thumbnail.
					if (TextUtils.isEmpty(msg.title) && TextUtils.isEmpty(msg.description)) {
						WXImageObject imgObj = new WXImageObject(BitmapUtils.bitmapToBytes(bmp, 150, 20 * 1024));
						msg.mediaObject = imgObj;
					} else {
						msg.thumbData = BitmapUtils.bitmapToBytes(bmp, 150, 20 * 1024);
					}
					if (bmp != null) {
						// The decoded bitmap is local to this method and is recycled in either
						// branch once its bytes are taken.
						bmp.recycle();
					}
				}
			}
		}
		sendToWeixin("webpage", msg, isTimeLine);
	}

	/**
	 * 分享网页到微信
	 * 
	 * @param url
	 * @param title
	 * @param des
	 * @param imgUrl
	 * @param isTimeLine
	 */
	public static void shareWebpageFromUrlToWeixin(final String url, final String title, final String des, String imgUrl,
			final boolean isTimeLine, View view) {
		// With no image URL, or when loading fails, the page is shared through the path-based
		// method with an empty path instead of an image. On success, the loaded bitmap goes to
		// shareWebpageToWeixin, which does not recycle it.
		if (CardUtils.isEmpty(imgUrl)) {
			shareWebpageWithImagePathToWeixin(url, title, des, "", isTimeLine);
			return;
		}
		ImageLoader.loadBitmap(imgUrl, SyreNixApplication.getInstance().getApplicationContext(), 0, 0, new ImageLoader.ImageLoadCallback() {

			@Override
			public void onSuccess(Bitmap bitmap) {
				shareWebpageToWeixin(url, title, des, bitmap, isTimeLine);
			}

			@Override
			public void onFail() {
				shareWebpageWithImagePathToWeixin(url, title, des, "", isTimeLine);
			}

		});
	}

	private static void sendToWeixin(String type, WXMediaMessage msg, boolean isTimeLine) {
		// A new API object is made for every share. If WeChat is not installed, a toast is shown
		// and any WeChat share that reaches this point ends without sending.
		IWXAPI api = WXAPIFactory.createWXAPI(SyreNixApplication.getInstance(), "YOUR_WEIXIN_APP_ID", true);
		if (!api.isWXAppInstalled()) {
			ToastUtils.showToastRes(R.string.uninstall_wechat);
			return;
		}
		// Registration happens on every send, before sendReq.
		api.registerApp("YOUR_WEIXIN_APP_ID");

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the type followed by the current millisecond count, for example
		// "img" followed by those digits.
		req.transaction = buildWeixinTransaction(CardUtils.safeString(type));
		req.message = msg;
		// True targets the WeChat timeline, and false targets a single chat session.
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	private static String buildWeixinTransaction(String type) {
		// A null type gives the bare millisecond count.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	public static void shareToQQ(Activity activity, String... values) {
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", SyreNixApplication.getInstance());

		Bundle principalBundle = new Bundle();
		principalBundle.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		// Values are positional: index 0 is the title, 1 the summary, 2 the target URL and 3 the
		// image URL. Fewer values leave the later keys unset, and a fifth or later value is
		// ignored. The dialog passes four.
		for(int i = 0;i < values.length;i ++){
			switch(i){
			case 0:
				principalBundle.putString(QQShare.SHARE_TO_QQ_TITLE, values[0]);
				break;
			case 1:
				principalBundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, values[1]);
				break;
			case 2:
				principalBundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, values[2]);
				break;
			case 3:
				principalBundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, values[3]);
			case 4:
				break;
			}
		}

		// The listener only reports the outcome with a toast, for cancel, error or success.
		tencent.shareToQQ(activity, principalBundle, new IUiListener() {

			@Override
			public void onCancel() {

				ToastUtils.showToast("取消分享");
			}

			@Override
			public void onError(UiError error) {
				ToastUtils.showToast("请重试");
			}

			@Override
			public void onComplete(Object response) {
				ToastUtils.showToast("分享成功");
			}
		});
	}

	public static void shareToWeibo(Activity activity, String content, String img) {
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(SyreNixApplication.getInstance(),
				"YOUR_WEIBO_APP_KEY");
		// With no Weibo client the call returns without any message. A client that lacks API
		// support gets the not-installed toast below instead.
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			return;
		}
		mWeiboShareAPI.registerApp();

		if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
			int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
			// Level 10351 or above sends text plus image, and older clients get text only. On a
			// newer client, an empty img sends the text only.
			if (supportApi >= 10351) {
				if (!TextUtils.isEmpty(img)) {
					File file = new File(img);
					// A non-empty img that is not an existing file is treated as a remote address
					// and loaded asynchronously. The return keeps the synchronous send below from
					// also running.
					if (!file.isFile() || !file.exists()) {
						ImageLoader.loadBitmap(img, SyreNixApplication.getInstance().getApplicationContext(), 0, 0,
								new ImageLoader.ImageLoadCallback() {
							@Override
							public void onSuccess(Bitmap bitmap) {
								SendMultiMessageToWeiboRequest request = buildWeiboImageRequest(content, bitmap);
								mWeiboShareAPI.sendRequest(activity, request);
							}

							@Override
							public void onFail() {
								// On failure the request is still sent, with a null bitmap that
								// buildWeiboImageRequest replaces by the login_icon drawable, and
								// an error toast follows.
								SendMultiMessageToWeiboRequest request = buildWeiboImageRequest(content, null);
								mWeiboShareAPI.sendRequest(activity, request);
								ToastUtils.showToast("系统错误，请稍后重试");
							}

						});
						return;
					}

					// A local file is decoded on the calling thread. A missing or undecodable file
					// gives null and therefore the default picture.
					Bitmap bitmap = loadBitmapFromFile(img);
					SendMultiMessageToWeiboRequest request = buildWeiboImageRequest(content, bitmap);
					mWeiboShareAPI.sendRequest(activity, request);
				} else {
					SendMessageToWeiboRequest request = buildWeiboTextRequest(content);
					mWeiboShareAPI.sendRequest(activity, request);
				}
			} else {
				SendMessageToWeiboRequest request = buildWeiboTextRequest(content);
				mWeiboShareAPI.sendRequest(activity, request);
			}

		} else {
			ToastUtils.showToastRes(R.string.not_install_weiboclient);
		}
	}

	private static SendMessageToWeiboRequest buildWeiboTextRequest(String content) {
		WeiboMessage weiboMessage = new WeiboMessage();
		TextObject textObject = new TextObject();
		textObject.text = content;
		weiboMessage.mediaObject = textObject;
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// The current millisecond count serves as the transaction id in both Weibo request
		// builders.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;
		return request;
	}

	private static SendMultiMessageToWeiboRequest buildWeiboImageRequest(String content, Bitmap img) {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		textObject.text = content;
		weiboMessage.mediaObject = textObject;
		ImageObject imageObject = new ImageObject();
		// A null bitmap falls back to the login_icon drawable, so an image request built here
		// always carries a picture.
		if (img != null) {
			imageObject.setImageObject(img);
		} else {
			Bitmap bmp = BitmapFactory.decodeResource(SyreNixApplication.getInstance().getResources(), R.drawable.login_icon);
			imageObject.setImageObject(bmp);
		}

		weiboMessage.imageObject = imageObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		return request;
	}

	private static void sendWeiboRequest(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		// The request runs asynchronously, and its result reaches only the listener.
		new AsyncWeiboRunner(SyreNixApplication.getInstance()).requestAsync(url, params, httpMethod, listener);
	}

	public static void postWeiboStatusWithGeo(String status, String lat, String lon, String pic, String accessToken,
			RequestListener listener) {

		WeiboParameters params = new WeiboParameters("YOUR_WEIBO_APP_KEY");
		// Here the access token comes from the caller. lat, lon and pic are added only when
		// non-empty, so without them the status is posted alone.
		params.put("access_token", accessToken);
		params.put("source", "YOUR_WEIBO_APP_KEY");
		params.put("status", status);
		if (!TextUtils.isEmpty(lon))
			params.put("lon", lon);
		if (!TextUtils.isEmpty(lat))
			params.put("lat", lat);
		if (!TextUtils.isEmpty(pic))
			params.put("pic", pic);
		sendWeiboRequest("https://api.weibo.com/2/statuses/update.json", params, "POST", listener);
	}

	public static void postWeiboStatusWithUrl(String status, String url, RequestListener listener) {

		// The access token saved at the Weibo login goes with the status.
		WeiboParameters params = new WeiboParameters("YOUR_WEIBO_APP_KEY");
		// If no token was ever saved, loadToken's default value is sent as the token.
		params.put("access_token", ShareTokenStore.loadToken(SyreNixApplication.getInstance()).getToken());
		params.put("status", status);
		params.put("url", url);
		sendWeiboRequest("https://api.weibo.com/2/statuses/update.json", params, "POST", listener);
	}

	public static Bitmap loadBitmapFromFile(String path) {
		// Returns null when the file is missing or cannot be decoded. When the stream was opened,
		// finally closes it in both cases.
		Bitmap bitmap = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

}
