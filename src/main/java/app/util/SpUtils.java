/*
 * Reads and writes private SharedPreferences files, named by the caller, through CoreManager's
 * context. put picks the setter by the value's runtime type, and get picks the getter by the
 * default's type. A key must therefore be read with a default of the same type it was written
 * with. Writes use apply, so they reach disk asynchronously.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrenix.app.CoreManager;

/**
 * SharedPreferences by file name. A value is stored and read back by its runtime type (or the
 * default's); a null default reads a String.
 */
public class SpUtils {

	private static SharedPreferences prefs(String file) {
		return CoreManager.getInstance().getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static void put(String key, Object value, String file) {
		SharedPreferences.Editor editor = prefs(file).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any other type, such as Double or a custom object, is stored as its toString text; a
			// null value is stored as null, which SharedPreferences treats as removing the key.
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.apply();
	}

	public static Object get(String key, Object defValue, String file) {
		SharedPreferences sp = prefs(file);
		if (defValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			return sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			return sp.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			return sp.getFloat(key, (Float) defValue);
		}
		// A Double or any other unlisted default also lands here and reads a String. Reading a key
		// stored as an int with a String default makes SharedPreferences throw ClassCastException.
		return sp.getString(key, defValue == null ? null : defValue.toString());
	}

	public static void remove(String key, String file) {
		prefs(file).edit().remove(key).apply();
	}

	public static void clear(String file) {
		prefs(file).edit().clear().apply();
	}

	public static boolean contains(String key, String file) {
		return prefs(file).contains(key);
	}
}
