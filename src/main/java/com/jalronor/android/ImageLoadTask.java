/*
 * Runnable that loads an app item's image into an ImageView through ImageDiskCache. The disk file
 * is the one CacheUtil maps the image URL to under the Image cache type, and computing that path
 * also creates its cache folders if they are missing.
 */
package com.jalronor.android;

import android.widget.ImageView;

import com.belnovio.android.util.ImageDiskCache;
import com.jalronor.android.model.AppItem;

final class ImageLoadTask implements Runnable {

	ImageLoadTask(ImageView imageView, AppItem appItem) {
		this.imageView = imageView;
		item = appItem;
	}

	final ImageView imageView;
	final AppItem item;
	
	public final void run()
	{
		ImageDiskCache.loadImage(imageView, item.imageUrl, CacheUtil.getCachePath(item.imageUrl, CacheType.Image));
	}
}
