package com.belnovio.android.util;

/**
 * Posted to the work thread 30 ms after a load is asked for; puts the request on the queue. A
 * request for the same row (url + index) that is still queued or loading is not added twice. When
 * the queue holds pendingLimit requests, the oldest are dropped, since their rows have most likely
 * scrolled away.
 */
final class DelayedLoad implements Runnable
{
	final ImageLoader loader;
	final String url;
	final String fileName;
	final int index;
	final LoadCallback callback;

	DelayedLoad(ImageLoader loader, String url, String fileName, int index, LoadCallback callback)
	{
		this.loader = loader;
		this.url = url;
		this.fileName = fileName;
		this.index = index;
		this.callback = callback;
	}

	@Override
	public final void run()
	{
		if (loader.queue == null || Utility.stringIsEmpty(url))
			return;
		ImageRequest request = new ImageRequest(url, fileName, index, callback);
		String tag = request.getTag();
		synchronized (loader.queue)
		{
			ImageRequest old = (ImageRequest) loader.pendingTasks.get(tag);
			if (old != null && (old.running || loader.queue.contains(old)))
				return;
			while (loader.queue.size() > 0 && loader.queue.size() >= loader.pendingLimit)
			{
				ImageRequest dropped = (ImageRequest) loader.queue.removeFirst();
				loader.pendingTasks.remove(dropped.getTag(), dropped);
			}
			loader.queue.add(request);
			loader.pendingTasks.put(tag, request);
		}
	}
}
