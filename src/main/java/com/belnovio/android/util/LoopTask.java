package com.belnovio.android.util;

/**
 * Runs on the loader's work thread; each pass hands at most one queued request to the pool and
 * schedules the next pass.
 */
final class LoopTask implements Runnable
{
	final ImageLoader loader;

	LoopTask(ImageLoader loader)
	{
		this.loader = loader;
	}

	@Override
	public final void run()
	{
		ImageLoader.processQueue(loader);
	}
}
