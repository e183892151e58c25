package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Pictures for sharing, written as JPEG files to the app's cache.
 */
public class ShareImageUtils {

	/**
	 * Returns the file's path, or null when it could not be written.
	 */
	public static String saveBitmap(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
		File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
				return null;
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			DebugLog.error("saveBitmap: " + e.getMessage());
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * A screenshot of the view with the background picture under it (where the video surface
	 * draws nothing), saved as by saveBitmap. Without a laid-out view, the picture alone.
	 */
	public static String captureView(Context context, Bitmap background, View view) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return saveBitmap(context, background);
		}
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		if (background != null && !background.isRecycled()) {
			canvas.drawBitmap(background, null, new Rect(0, 0, shot.getWidth(), shot.getHeight()), null);
		}
		view.draw(canvas);
		return saveBitmap(context, shot);
	}
}
