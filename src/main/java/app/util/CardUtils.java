package app.util;

import android.util.DisplayMetrics;

import com.syrenix.app.CoreManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * String and format helpers for cards, forms and dialogs.
 */
public class CardUtils {

	private static final Pattern		EMAIL	= Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
	private static final Pattern		PHONE	= Pattern.compile("^1[3-9]\\d{9}$");
	private static final AtomicInteger	counter	= new AtomicInteger();

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String safeString(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Seconds as "mm:ss", or "hh:mm:ss" from one hour on; "" when the text is no number.
	 */
	public static String formatDuration(String secs) {
		long total;
		try {
			total = (long) Double.parseDouble(secs.trim());
		} catch (Exception e) {
			return "";
		}
		long h = total / 3600, m = total % 3600 / 60, s = total % 60;
		if (h > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.US, "%02d:%02d", m, s);
	}

	/**
	 * A rating with one decimal place, e.g. "8" gives "8.0"; text that is no number is kept.
	 */
	public static String formatRating(String rating) {
		try {
			return String.format(Locale.US, "%.1f", Double.parseDouble(rating.trim()));
		} catch (Exception e) {
			return safeString(rating);
		}
	}

	/**
	 * True when the rating has no decimal digits to show, e.g. "8" or "8.".
	 */
	public static boolean isIntegerRating(String rating) {
		int dot = rating.indexOf('.');
		return dot < 0 || dot == rating.length() - 1;
	}

	public static String formatStarring(HashMap<Integer, String>[] starring) {
		StringBuilder sb = new StringBuilder();
		if (starring != null) {
			for (HashMap<Integer, String> map : starring) {
				if (map == null) {
					continue;
				}
				for (String name : map.values()) {
					if (!isEmpty(name)) {
						if (sb.length() > 0) {
							sb.append(" ");
						}
						sb.append(name);
					}
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The screen width in pixels, which the card groups divide into columns.
	 */
	public static int getSpacing() {
		DisplayMetrics dm = CoreManager.getInstance().getContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * A suffix that makes each dialog tag unique.
	 */
	public static String getTagSuffix() {
		return String.valueOf(counter.incrementAndGet());
	}

	/**
	 * An id unique within this process, for messages sent from here.
	 */
	public static String generateId() {
		return System.currentTimeMillis() + "" + counter.incrementAndGet();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean isValidPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}
}
