package app.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The shared Gson, lenient with the server's JSON. gson and parser are one instance.
 */
public class JsonHelper {

	private static JsonHelper	instance;

	public final Gson			gson;
	public final Gson			parser;

	private JsonHelper() {
		gson = new GsonBuilder().setLenient().create();
		parser = gson;
	}

	public static synchronized JsonHelper getInstance() {
		if (instance == null) {
			instance = new JsonHelper();
		}
		return instance;
	}

	public static JsonHelper create() {
		return getInstance();
	}
}
