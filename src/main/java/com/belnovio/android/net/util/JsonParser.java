package com.belnovio.android.net.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parses reply texts of the web API.
 */
public class JsonParser {
    /**
     * Returns a JSONObject or a JSONArray, whichever the text holds. Null for null or empty text,
     * bad JSON, or a bare value (string, number, ...). A leading byte order mark is ignored.
     */
    public static Object parseJSONObject(String json) {
        if (json == null) {
            return null;
        }
        String text = json.trim();
        if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
            text = text.substring(1).trim();
        }
        if (text.length() == 0) {
            return null;
        }
        try {
            Object value = new JSONTokener(text).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return value;
            }
        } catch (Exception e) {
            // bad JSON
        }
        return null;
    }
}
