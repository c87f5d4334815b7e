package com.belnovio.android.util;

import android.graphics.Bitmap;

/**
 * Runs on the UI thread with the result of one request. A decoded bitmap goes to the request's
 * callback under the row tag url + index; on error nothing changes, so the placeholder the
 * adapter set stays.
 */
final class DisplayTask implements Runnable
{
	final ImageLoader loader;
	final ImageRequest request;
	final boolean error;
	final Bitmap bitmap;

	DisplayTask(ImageLoader loader, ImageRequest request, boolean error, Bitmap bitmap)
	{
		this.loader = loader;
		this.request = request;
		this.error = error;
		this.bitmap = bitmap;
	}

	@Override
	public final void run()
	{
		if (error || bitmap == null || request.callback == null)
			return;
		request.callback.onBitmapLoaded(request.getTag(), bitmap, request.fileName);
	}
}
