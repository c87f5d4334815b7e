package com.belnovio.android.util;

import android.graphics.Bitmap;

/**
 * Receives images requested through ImageLoader.load. url is the requested image URL and
 * filePath the local file it was decoded from.
 */
public interface LoadCallback {
	/** The image is ready for the first time. */
	void onBitmapLoaded(String url, Bitmap bitmap, String filePath);

	/** A newer copy of an image that was already delivered. */
	void onBitmapUpdated(String url, Bitmap bitmap, String filePath);
}
