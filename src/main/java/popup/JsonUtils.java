package popup;

import org.json.JSONObject;

/**
 * Reads the popup config JSON and keeps the screen size the popups are laid out on.
 */
public class JsonUtils {

	private static int screenWidth;
	private static int screenHeight;

	/**
	 * The value under key as text; "" when the key is missing or null.
	 */
	public static String getString(String key, JSONObject json) {
		if (json == null || json.isNull(key)) {
			return "";
		}
		return json.optString(key, "");
	}

	public static void setScreenWidth(int width) {
		screenWidth = width;
	}

	public static void setScreenHeight(int height) {
		screenHeight = height;
	}

	/**
	 * The most pixels a decoded image may have: one screen's worth, or -1 (no limit) while the
	 * screen size is unknown.
	 */
	public static int getMaxDimension() {
		return screenWidth > 0 && screenHeight > 0 ? screenWidth * screenHeight : -1;
	}
}
