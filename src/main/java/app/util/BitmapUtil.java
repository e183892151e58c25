/*
 * Makes blurred background bitmaps: scaleAndBlur shrinks the source, then boxBlur runs twice,
 * first along rows into a scratch array, then along columns back into the pixel array.
 */
package app.util;

import android.graphics.Bitmap;

public class BitmapUtil {

	/**
	 * A blurred copy for backgrounds: scaled down to an eighth, then box-blurred with the radius
	 * across and down.
	 */
	public static Bitmap scaleAndBlur(Bitmap source, int radius) {
		// Each side is kept at 1 or more, so a source under 8 pixels wide still gives a
		// 1-pixel-wide bitmap.
		int w = Math.max(1, source.getWidth() / 8), h = Math.max(1, source.getHeight() / 8);
		Bitmap bmp = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		boxBlur(pixels, tmp, w, h, radius, true);
		boxBlur(tmp, pixels, w, h, radius, false);
		bmp.setPixels(pixels, 0, w, 0, 0, w, h);
		return bmp;
	}

	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w, len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clipped at the edges, so n counts only the pixels inside, e.g. i =
				// 0 with r = 3 averages 4 pixels.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int p = horizontal ? in[line * w + k] : in[k * w + line];
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
