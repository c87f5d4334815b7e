package com.belnovio.android.util;

import org.json.JSONObject;

/**
 * Null-safe reads of JSON replies: the ad config (AdFetchRunnable) and app entries (AppItem).
 */
public final class HeaderCodec {
	/**
	 * The text as a JSON object; null when it is empty, not JSON, or a JSON array.
	 */
	public static JSONObject parse(String text) {
		Object value = Utility.parseJSONObject(text);
		return value instanceof JSONObject ? (JSONObject) value : null;
	}

	/**
	 * The value of key as an int. Numbers and numeric strings are read ("3" gives 3); a null
	 * object, a missing key or any other value gives defValue.
	 */
	public static int getInt(JSONObject json, String key, int defValue) {
		if (json == null || key == null || !json.has(key) || json.isNull(key))
			return defValue;
		Object value = json.opt(key);
		if (value instanceof Number)
			return ((Number) value).intValue();
		if (value instanceof String) {
			try {
				return Integer.parseInt(((String) value).trim());
			} catch (NumberFormatException e) {
				return defValue;
			}
		}
		return defValue;
	}

	/**
	 * The value of key as text, or null when the object is null or the key is missing or null.
	 */
	public static String getString(JSONObject json, String key) {
		if (json == null || key == null || !json.has(key) || json.isNull(key))
			return null;
		return String.valueOf(json.opt(key));
	}
}
