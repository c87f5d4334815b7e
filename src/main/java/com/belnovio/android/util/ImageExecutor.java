package com.belnovio.android.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The pool LoadTasks run on: daemon threads started on demand and ended after 30 idle seconds.
 * ImageLoader's loop keeps at most 5 tasks active; the pool allows a few more threads so that a
 * thread which has just finished but is not yet waiting does not get a task refused.
 */
final class ImageExecutor extends ThreadPoolExecutor
{
	private static final AtomicInteger threadCount = new AtomicInteger(1);

	ImageExecutor(ImageLoader loader, TimeUnit unit, BlockingQueue queue, RejectedExecutionHandler handler)
	{
		super(0, 10, 30L, unit, queue, new ThreadFactory()
		{
			@Override
			public Thread newThread(Runnable r)
			{
				Thread thread = new Thread(r, "ImageLoader-" + threadCount.getAndIncrement());
				thread.setDaemon(true);
				thread.setPriority(Thread.NORM_PRIORITY - 1);
				return thread;
			}
		}, handler);
	}
}
