/*
 * Wraps Fresco. init configures its global pipeline once, with a bitmap memory cache sized in
 * megabytes, and it must run before any load. The load family sets a URI on a SimpleDraweeView;
 * loadImage, display and displayImage all pass through to load(String, ...). loadBitmap fetches a
 * decoded bitmap through the same pipeline and answers through ImageLoadCallback.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Image loading on Fresco: pictures into SimpleDraweeViews, and decoded bitmaps for sharing.
 */
public class ImageLoader {

	/**
	 * Used by loadBitmap. onFail covers an empty url, a null decoded bitmap and a pipeline
	 * failure.
	 */
	public interface ImageLoadCallback {
		void onSuccess(Bitmap bitmap);

		void onFail();
	}

	/**
	 * Starts Fresco with a decoded-bitmap cache of cacheSizeMb megabytes, on Java memory and the
	 * platform decoders (no native code).
	 */
	public static void init(Context context, int cacheSizeMb) {
		// The product is computed as an int, so cacheSizeMb must stay below 2048 or it overflows;
		// for example, 32 gives 33554432 bytes.
		final int cacheBytes = cacheSizeMb * 1024 * 1024;
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
				.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
					@Override
					public MemoryCacheParams get() {
						// The arguments in order are the cache size, 256 entries at most, an
						// eviction queue of a quarter of the size, 64 queued entries, and a
						// largest single bitmap of an eighth of the size; for 32 MB these come to
						// 8 MB and 4 MB.
						return new MemoryCacheParams(cacheBytes, 256, cacheBytes / 4, 64, cacheBytes / 8);
					}
				})
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.experiment().setNativeCodeDisabled(true)
				.build();
		// The null draweeConfig keeps the default drawee settings, and false skips loading the
		// native library, which matches the disabled native code above.
		Fresco.initialize(context, config, null, false);
	}

	public static void load(String url, SimpleDraweeView view) {
		// A null view or an empty url does nothing; the view keeps whatever it showed before.
		if (view != null && !TextUtils.isEmpty(url)) {
			view.setImageURI(Uri.parse(url));
		}
	}

	public static void load(Uri uri, SimpleDraweeView view) {
		if (view != null && uri != null) {
			view.setImageURI(uri);
		}
	}

	public static void loadImage(String url, SimpleDraweeView view) {
		load(url, view);
	}

	public static void display(String url, SimpleDraweeView view) {
		load(url, view);
	}

	public static void displayImage(String url, SimpleDraweeView view) {
		load(url, view);
	}

	/**
	 * Fetches and decodes the picture (resized when width and height are given) and answers on
	 * the main thread. The bitmap is valid only during onSuccess: copy it to keep it.
	 */
	public static void loadBitmap(String url, Context context, int width, int height, final ImageLoadCallback callback) {
		// callback must not be null. An empty url fails at once on the caller's thread, not
		// through the main-thread executor.
		if (TextUtils.isEmpty(url)) {
			callback.onFail();
			return;
		}
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
		// Resizing applies only when both sides are positive; otherwise the picture decodes at
		// full size.
		if (width > 0 && height > 0) {
			builder.setResizeOptions(new ResizeOptions(width, height));
		}
		ImageRequest request = builder.build();
		DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request,
				context);
		// UiThreadImmediateExecutorService runs the callback directly when already on the main
		// thread, and otherwise posts it there.
		dataSource.subscribe(new BaseBitmapDataSubscriber() {
			@Override
			protected void onNewResultImpl(Bitmap bitmap) {
				if (bitmap != null) {
					callback.onSuccess(bitmap);
				} else {
					callback.onFail();
				}
			}

			@Override
			protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
				callback.onFail();
			}
		}, UiThreadImmediateExecutorService.getInstance());
	}
}
