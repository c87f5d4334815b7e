package com.belnovio.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belnovio.android.common.AppType;
import com.belnovio.android.model.LockLinkedList;
import com.belnovio.android.tv.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageLoader
{
	private static final String TAG = ImageLoader.class.getName();
	private static ImageLoader instance;
	private final int tagKey = R.id.url;
	private int minLoadLimit = Integer.MIN_VALUE;
	private int maxLoadLimit = Integer.MAX_VALUE;
	int pendingLimit = Integer.MAX_VALUE;
	boolean locked = false;
	private HandlerThread workThread = null;
	private Handler mainHandler = null;
	Handler workHandler = null;
	final Runnable loopTask = new LoopTask(this);

	private Map loadLimits = new HashMap();
	LockLinkedList queue = new LockLinkedList();
	ConcurrentHashMap pendingTasks = new ConcurrentHashMap();
	ThreadPoolExecutor executor;

	private ImageLoader()
	{
		LoadRejectPolicy tp = new LoadRejectPolicy(this);
		this.executor = new ImageExecutor(this, TimeUnit.SECONDS, new SynchronousQueue(true), tp);
	}

	public static ImageLoader getInstance()
	{
		if (null == instance)
		{
			synchronized (ImageLoader.class)
			{
				if (null == instance)
				{
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	static void showWithFadeIn(Context context, ImageView imageView, Bitmap bitmap)
	{
		if (imageView != null && bitmap != null)
		{
			Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
			imageView.setImageBitmap(bitmap);
			imageView.startAnimation(animation);
		}
	}

	static void setUrlTag(ImageView imageView, String url)
	{
		imageView.setTag(R.id.url, url);
	}

	final void postDisplay(ImageRequest imageRequest, boolean error, Bitmap bitmap)
	{
		if (mainHandler != null && imageRequest != null && imageRequest.callback != null)
		{
			Utility.LogD(TAG, "display imageview:index= " + imageRequest.index + " isError  " + error);

			mainHandler.post(new DisplayTask(this, imageRequest, error, bitmap));
		}
	}

	public static void writeLog(String tag, String message)
	{
		ImageDiskCache.writeLog(tag,message);
	}

	boolean loadImage(ImageRequest imageRequest)
	{
		boolean success = true;
		Bitmap bitmap = null;
		if (imageRequest != null && imageRequest.callback != null)
		{
			try
			{
				String fileName = imageRequest.fileName;
				String url = imageRequest.url;
				int size = imageRequest.sampleSize;
				Bitmap.Config config = imageRequest.config;
				if (Utility.getAppType() == AppType.JalroNor)
				{
					bitmap = ImageDiskCache.decodeCached(url, size, config);
				}
				else
				{
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
					{
						bitmap = ImageDiskCache.decodeCached(url, size, config);
					}
					else
					{
						bitmap = ImageDiskCache.decodeFile(fileName, size, config);
					}
				}

				if (bitmap != null)
				{
					postDisplay(imageRequest, false, bitmap);
				}
				else
				{
					success = false;
				}
			}
			catch (IOException e)
			{

				postDisplay(imageRequest, true, null);
			}
			catch (OutOfMemoryError e)
			{
				System.gc();
				postDisplay(imageRequest, true, null);
			}
			catch (Exception e)
			{

				postDisplay(imageRequest, true, null);
			}
		}
		else
		{
			success = false;
		}

		return success;
	}

	private boolean isWithinLimit(String level, int index)
	{
		int min, max;
		min = minLoadLimit;
		max = maxLoadLimit;
		if (!Utility.stringIsEmpty(level) && loadLimits.containsKey(level))
		{
			LoadLimit ll = (LoadLimit) loadLimits.get(level);
			if (ll != null)
			{
				min = ll.min;
				max = ll.max;
			}
		}

		return index >= min && index <= max;
	}

	// Takes the next queued request, hands it to the executor when allowed and reschedules itself
	static void processQueue(ImageLoader loader)
	{
		try
		{
			if (loader.workHandler != null && loader.queue != null)
			{
				boolean busy = false;
				if (!loader.locked && loader.queue.size() > 0)
				{
					ImageRequest first = (ImageRequest) loader.queue.getFirst();
					if (first != null && loader.isWithinLimit(first.level, first.index))
					{
						if (loader.executor != null && loader.executor.getActiveCount() < 5)
						{
							loader.queue.removeFirst();
							loader.executor.execute(new LoadTask(loader, first));
						}
						else
						{
							busy = true;
						}
					}
					else
					{
						loader.queue.removeFirst();
					}
				}
				if (loader.workHandler != null)
				{
					if (loader.queue.size() > 0)
					{
						loader.workHandler.postDelayed(loader.loopTask, busy ? 300L : 20L);
					}
					else
					{
						loader.workHandler.postDelayed(loader.loopTask, 300L);
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	public final int getPendingState(View rootView)
	{
		if ((queue != null && queue.size() > 0))
		{
			return 0;
		}
		if (rootView != null && pendingTasks != null && pendingTasks.size() > 0)
		{
			ArrayList imageRequests = new ArrayList(pendingTasks.values());
			Iterator iterator = imageRequests.iterator();
			while (iterator.hasNext())
			{
				ImageRequest imageRequest = (ImageRequest) iterator.next();
				if (rootView != null && imageRequest != null && rootView.findViewWithTag(imageRequest.getTag()) != null)
				{
					return 0;
				}
			}
		}
		return 1;
	}

	public final void setPendingLimit(int length)
	{
		this.pendingLimit = length;
	}

	public final void setLoadLimit(int min, int max)
	{
		if (min <= max)
		{
			minLoadLimit = min;
			maxLoadLimit = max;
			Utility.LogD(TAG, "set Image load Limit " + minLoadLimit + " " + maxLoadLimit);
		}
	}

	public final void showImage(View rootView, ImageView imageView, String uri, String imageName, int index)
	{
		if (imageView == null)
		{
			return;
		}
		boolean tagEquals = imageView != null && (!Utility.stringIsEmpty(uri) && uri.equals(imageView.getTag(tagKey)));
		if (!tagEquals)
		{
			imageView.setTag(tagKey, "");
			imageView.setImageResource(R.drawable.video_info_thumb_default);

			if (!Utility.stringIsEmpty(uri))
			{
				postLoad(uri, imageName, index, new PlaceholderCallback(this, rootView));
			}
		}
	}

	public final void load(String level, String url, int index, LoadCallback callback)
	{
		postLoad(level, url, index, callback);
	}

	private void postLoad(String level, String imageName, int index, LoadCallback callback)
	{
		if (workHandler != null && queue != null)
		{
			workHandler.postDelayed(new DelayedLoad(this, level, imageName, index, callback), 30L);
		}

	}

	public final void start()
	{
		if (workThread == null && mainHandler == null && workHandler == null)
		{
			workThread = new HandlerThread("ImageLoader");
			workThread.setPriority(3);
			workThread.setDaemon(true);
			workThread.start();
			workHandler = new Handler(workThread.getLooper());
			mainHandler = new Handler(Looper.getMainLooper());

			this.locked = false;
			workHandler.post(loopTask);
		}
	}

	public final void reset()
	{
		purgeExecutor();
		if (workHandler != null)
		{
			workHandler.removeCallbacksAndMessages(null);
		}
		if (mainHandler != null)
		{
			mainHandler.removeCallbacksAndMessages(null);
		}
		if (queue != null)
		{
			queue.clear();
		}
		this.locked = false;
		if (workHandler != null)
		{
			workHandler.post(loopTask);
		}
	}

	public final void lock()
	{
		Utility.LogD(TAG, "lock");
		this.locked = true;
	}

	public final void unlock()
	{
		Utility.LogD(TAG, "unlock");
		this.locked = false;
	}

	private synchronized void purgeExecutor()
	{
		if (executor != null)
		{
			try
			{
				executor.purge();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
