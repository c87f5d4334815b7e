/*
 * Holds a brightness level and its maximum, which defaults to 10, and persists each non-initial
 * change under "config_brightness". Its text form scales the level by 10 into a localized format
 * string, so level 7 is shown using 70.
 */
package com.jalronor.android.model;

import android.content.Context;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.settings.AppSettings;

public class Brightness {
	
	private int currentBrightness = 0;

	private int maxBrightness = 10;
		
	public int getCurrentBrightness() {
		return currentBrightness;
	}

	public int getMaxBrightness() {
		return maxBrightness;
	}

	/**
	 * Passing init as true only updates the in-memory value and skips the config write.
	 */
	public void setCurrentBrightness(boolean init, int currentBrightness) {
		this.currentBrightness = currentBrightness;
		if (!init) {
			AppSettings.setConfig("config_brightness", String.valueOf(this.currentBrightness));
		}
	}

	public void setMaxBrightness(int maxBrightness) {
		this.maxBrightness = maxBrightness;
	}

	public String toString() {
		Context ctx = Utility.getContext();
		// Returns an empty string when no application context is available.
		return ctx != null ? String.format(ctx.getString(R.string.brightness_format_value), currentBrightness * 10) : "";
	}
}
