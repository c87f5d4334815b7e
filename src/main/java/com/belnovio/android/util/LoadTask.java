package com.belnovio.android.util;

/**
 * Runs one request on the loader's pool: downloads or reads and decodes the image (the loader
 * posts the result to the UI thread), then drops the request from the pending ones.
 */
final class LoadTask implements Runnable
{
	final ImageLoader loader;
	final ImageRequest request;
	private volatile boolean cancelled = false;

	LoadTask(ImageLoader loader, ImageRequest request)
	{
		this.loader = loader;
		this.request = request;
	}

	/** Called when the pool refuses the task; the request is dropped, so a later bind asks again. */
	final void cancel()
	{
		cancelled = true;
		request.running = false;
		loader.pendingTasks.remove(request.getTag(), request);
	}

	@Override
	public final void run()
	{
		if (cancelled)
			return;
		request.running = true;
		try
		{
			loader.loadImage(request);
		}
		finally
		{
			request.running = false;
			loader.pendingTasks.remove(request.getTag(), request);
		}
	}
}
