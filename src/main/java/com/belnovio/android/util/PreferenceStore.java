package com.belnovio.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in a named SharedPreferences file.
 */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    /**
     * Returns null when the key is not set or there is no context.
     */
    public static String getValue(Context context, String fileName, String key) {
        if (context == null)
            return null;
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    public static void setValue(Context context, String fileName, String key, String value) {
        if (context == null)
            return;
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).apply();
    }
}
