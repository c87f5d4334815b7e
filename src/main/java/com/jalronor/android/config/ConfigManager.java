package com.jalronor.android.config;

import com.belnovio.android.common.BaseSetting;

/**
 * Reads the app's key/value settings (the same store as AppSettings.getConfig).
 */
public final class ConfigManager {
	/**
	 * The stored value of key, or defValue when none is stored.
	 */
	public static String getConfig(String key, String defValue) {
		return BaseSetting.getConfig(key, defValue);
	}
}
