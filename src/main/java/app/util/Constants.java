/*
 * Holds the keys that screens use for intent extras and bundles, plus request codes, so that the
 * sender and the receiver agree on one spelling.
 */
package app.util;

/**
 * Intent extra, bundle and request-code keys shared by the screens.
 */
public class Constants {

	/**
	 * The string value is what goes into the intent, so changing one breaks any extra written
	 * under the old value and read under the new.
	 */
	public static final String	KEY_ID					= "id";
	public static final String	KEY_URL					= "url";
	public static final String	KEY_TITLE				= "title";
	public static final String	KEY_DATA				= "data";
	public static final String	KEY_RELATION			= "relation";
	public static final String	KEY_REQUEST				= "request";
	public static final String	KEY_ROOM_CREATOR		= "room_creator";
	public static final String	KEY_MY_ROOM_ID			= "my_room_id";
	public static final String	KEY_MY_ROOM_URLS		= "my_room_urls";
	public static final String	KEY_ZOOM_FILE_PATH		= "zoom_file_path";
	public static final String	KEY_CHOOSE_URL_PATH		= "choose_url_path";
	public static final String	EXTRA_VID				= "vid";

	/**
	 * These are compared against the code handed back in onActivityResult.
	 */
	public static final int		REQUEST_CODE_SEVENTEEN	= 17;
	public static final int		REQUEST_CODE_EIGHTEEN	= 18;
	public static final int		REQUEST_CODE_NINETEEN	= 19;
}
