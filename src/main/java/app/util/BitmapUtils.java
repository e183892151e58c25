package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

	/**
	 * Decodes the file sampled down near maxSide; with scale, the result is then scaled so its
	 * longer side is at most maxSide. Null when the file can't be read.
	 */
	public static Bitmap decodeFile(String path, int maxSide, boolean scale) {
		if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		return scale ? scaleDown(bmp, maxSide) : bmp;
	}

	/**
	 * A JPEG of the bitmap scaled to maxSide, at the best quality that stays within maxBytes.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap, int maxSide, int maxBytes) {
		if (bitmap == null) {
			return null;
		}
		Bitmap bmp = scaleDown(bitmap, maxSide);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 90;
		do {
			out.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
			quality -= 10;
		} while (out.size() > maxBytes && quality > 0);
		return out.toByteArray();
	}

	/**
	 * Writes a JPEG copy of the picture of at most maxKb kilobytes beside it and returns its path;
	 * the given path when the picture can't be read or written.
	 */
	public static String compressImage(String path, int maxKb) {
		Bitmap bmp = decodeFile(path, 1280, true);
		if (bmp == null) {
			return path;
		}
		File out = new File(new File(path).getParentFile(), "compress_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			fos.write(bitmapToBytes(bmp, 1280, maxKb * 1024));
			return out.getAbsolutePath();
		} catch (Exception e) {
			DebugLog.error("compressImage: " + e.getMessage());
			return path;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	private static Bitmap scaleDown(Bitmap bmp, int maxSide) {
		if (bmp == null || maxSide <= 0) {
			return bmp;
		}
		int w = bmp.getWidth(), h = bmp.getHeight();
		if (Math.max(w, h) <= maxSide) {
			return bmp;
		}
		float ratio = (float) maxSide / Math.max(w, h);
		return Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (w * ratio)), Math.max(1, (int) (h * ratio)), true);
	}
}
