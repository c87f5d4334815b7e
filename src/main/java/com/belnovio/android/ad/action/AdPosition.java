package com.belnovio.android.ad.action;

/**
 * Places where an ad is shown. The lowercase name is the "p" parameter of the ad request
 * ("mptvstartup"); the value names the position's saved ad file and its memory-cache entry.
 */
public enum AdPosition {
	/** The startup splash of the TV app. */
	MPTVStartup(1);

	private final int value;

	AdPosition(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
