/*
 * Converts dp to pixels by the display density and rounds to the nearest pixel. The other three
 * methods call dpToPx. For example, 10.5 dp at density 1.5 gives 16.
 */
package app.util;

import android.content.Context;

public class DensityUtils {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(Context context, float dip) {
		return dpToPx(context, dip);
	}

	public static int dip2px(Context context, float dip) {
		return dpToPx(context, dip);
	}

	public static int dp2px(Context context, float dp) {
		return dpToPx(context, dp);
	}
}
