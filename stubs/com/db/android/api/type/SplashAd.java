/*
 * Stand-in for the third-party ad SDK's splash ad (com.db.android.api.type.SplashAd). Without the
 * SDK there is never an ad to show: open() answers onAdOpened(false), and the app falls back to
 * its own cached image ad.
 */
package com.db.android.api.type;

import android.app.Activity;
import android.view.ViewGroup;

import com.db.android.api.listener.AdListener;

public class SplashAd {
	private AdListener listener;

	public SplashAd(Activity activity, ViewGroup container) {
	}

	public void setmListener(AdListener listener) {
		this.listener = listener;
	}

	/** Reports at once that no ad can be shown. */
	public void open() {
		AdListener l = listener;
		if (l != null)
			l.onAdOpened(false);
	}

	/** Drops the listener; nothing else is held. */
	public void onClear() {
		listener = null;
	}
}
