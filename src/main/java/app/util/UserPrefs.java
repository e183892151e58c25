/*
 * Typed accessors over the "user_info" preferences file. Each delegates to SpUtils with a fixed
 * key and a default that is returned when nothing is stored. The getters cast SpUtils' result to
 * the expected type, so a value stored under the same key with another type fails the cast. The
 * first-dialog flag is keyed per user by appending the current uid, and isCurrentUser compares
 * against the stored uid.
 */
package app.util;

import android.text.TextUtils;

import app.config.AppFlags;

public class UserPrefs {

	public static final String	PREF_FILE_NAME				= "user_info";

	public static final String	KEY_IS_LOGIN				= "isLogin";
	public static final String	KEY_USER					= "user";
	public static final String	KEY_UID						= "uid";
	public static final String	KEY_TOKEN					= "token";
	public static final String	KEY_LETV_ID					= "letv_id";
	public static final String	KEY_LOCATION_LATITUDE		= "LOCATION_LATITUDE";
	public static final String	KEY_LOCATION_LONGITUDE		= "LOCATION_LONGITUDE";
	public static final String	KEY_VTKEY					= "vtkey";
	public static final String	KEY_HOME_LOCAL_DATA			= "home_local_data";
	public static final String	KEY_IS_FIRST_SHOW_DIALOG	= "IS_FIRST_SHOW_DIALOG";
	public static final String	KEY_SERVER_DEBUG_MARK		= "server_debug_mark";

	public static boolean isCurrentUser(String userId) {
		// Both ids must be non-empty and equal. Because getUid defaults to "0", a userId of "0"
		// matches when no uid has been stored.
		return (!TextUtils.isEmpty(UserPrefs.getUid()) && !TextUtils.isEmpty(userId) && UserPrefs.getUid().equals(userId));
	}

	public static void setUid(String value) {
		SpUtils.put(KEY_UID, value, PREF_FILE_NAME);
	}

	public static String getUid() {
		// Defaults to "0" rather than empty when unset, as getToken and getLetvId do; getUser and
		// getVtkey default to empty, and getHomeLocalData to null.
		return (String) SpUtils.get(KEY_UID, "0", PREF_FILE_NAME);
	}

	public static void setLocationLatitude(String value) {
		SpUtils.put(KEY_LOCATION_LATITUDE, value, PREF_FILE_NAME);
	}

	public static void setLocationLongitude(String value) {
		SpUtils.put(KEY_LOCATION_LONGITUDE, value, PREF_FILE_NAME);
	}

	public static void setFirstShowDialog(boolean value) {
		// The key is the constant plus the uid, e.g. "IS_FIRST_SHOW_DIALOG42" for uid 42, so each
		// account keeps its own flag; with no stored uid the suffix is "0".
		SpUtils.put(KEY_IS_FIRST_SHOW_DIALOG + UserPrefs.getUid(), value, PREF_FILE_NAME);
	}

	public static boolean isFirstShowDialog() {
		return (Boolean) SpUtils.get(KEY_IS_FIRST_SHOW_DIALOG + UserPrefs.getUid(), true, PREF_FILE_NAME);
	}

	public static void setHomeLocalData(String list) {
		SpUtils.put(KEY_HOME_LOCAL_DATA, list, PREF_FILE_NAME);
	}

	public static String getHomeLocalData() {
		return (String) SpUtils.get(KEY_HOME_LOCAL_DATA, null, PREF_FILE_NAME);
	}

	public static void setUser(String value) {
		SpUtils.put(KEY_USER, value, PREF_FILE_NAME);
	}

	public static String getUser() {
		return (String) SpUtils.get(KEY_USER, "", PREF_FILE_NAME);
	}

	public static void setVtkey(String value) {
		SpUtils.put(KEY_VTKEY, value, PREF_FILE_NAME);
	}

	public static String getVtkey() {
		return (String) SpUtils.get(KEY_VTKEY, "", PREF_FILE_NAME);
	}

	public static void setLetvId(String value) {
		SpUtils.put(KEY_LETV_ID, value, PREF_FILE_NAME);
	}

	public static String getLetvId() {
		return (String) SpUtils.get(KEY_LETV_ID, "0", PREF_FILE_NAME);
	}

	public static boolean isLogin() {
		return (Boolean) SpUtils.get(KEY_IS_LOGIN, false, PREF_FILE_NAME);
	}

	public static void setLogin(boolean value) {
		SpUtils.put(KEY_IS_LOGIN, value, PREF_FILE_NAME);
	}

	public static void setToken(String value) {
		SpUtils.put(KEY_TOKEN, value, PREF_FILE_NAME);
	}

	public static String getToken() {
		return (String) SpUtils.get(KEY_TOKEN, "0", PREF_FILE_NAME);
	}

	public static boolean isServerDebug() {
		// Falls back to AppFlags.testMode until a value has been stored under this key.
		return (Boolean) SpUtils.get(KEY_SERVER_DEBUG_MARK, AppFlags.testMode, PREF_FILE_NAME);
	}

	public static void setServerDebug(boolean value) {
		SpUtils.put(KEY_SERVER_DEBUG_MARK, value, PREF_FILE_NAME);
	}

	/**
	 * These generic forms read and write any key in the same file, so they can also overwrite the
	 * typed keys above.
	 */
	public static void putValue(String key, Object value) {
		SpUtils.put(key, value, PREF_FILE_NAME);
	}

	public static Object getValue(String key, Object defValue) {
		return SpUtils.get(key, defValue, PREF_FILE_NAME);
	}

	public static void remove(String key) {
		SpUtils.remove(key, PREF_FILE_NAME);
	}

	public static void clear() {
		SpUtils.clear(PREF_FILE_NAME);
	}

	public static boolean contains(String key) {
		return SpUtils.contains(key, PREF_FILE_NAME);
	}

}
