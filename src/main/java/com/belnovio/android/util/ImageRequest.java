package com.belnovio.android.util;

import android.graphics.Bitmap;

/**
 * One image wanted by ImageLoader: the image at url (also cached as the local file fileName) for
 * the row at index. The result goes to callback, which finds the row's view by the tag url + index
 * that the adapters give it.
 */
final class ImageRequest
{
	final String url;
	final String fileName;
	final int index;
	final LoadCallback callback;
	/** Key into ImageLoader.loadLimits; no limits are registered per level, so this stays null. */
	String level = null;
	int sampleSize = 1;
	Bitmap.Config config = Bitmap.Config.ARGB_8888;
	/** Set while a LoadTask is working on this request. */
	volatile boolean running = false;

	ImageRequest(String url, String fileName, int index, LoadCallback callback)
	{
		this.url = url;
		this.fileName = fileName;
		this.index = index;
		this.callback = callback;
	}

	/** The view tag of the row, and the key in ImageLoader.pendingTasks. */
	final String getTag()
	{
		return url + index;
	}
}
