/*
 * Stand-in for the third-party ad SDK's listener (com.db.android.api.listener.AdListener), with
 * the SDK's method names (including "onAdCloseed").
 */
package com.db.android.api.listener;

public abstract class AdListener {
	/** The user clicked the ad. */
	public abstract void onAdClick();

	/** The ad was closed. */
	public abstract void onAdCloseed();

	/** The ad was shown (true) or could not be shown (false). */
	public abstract void onAdOpened(boolean opened);
}
