package com.belnovio.android.util;

import android.graphics.Bitmap;
import android.view.View;

import android.widget.ImageView;

/**
 * Result handler of ImageLoader.showImage: finds the ImageView tagged url + index inside rootView
 * and replaces its placeholder with the bitmap, fading it in. A row that was recycled for another
 * item no longer carries the tag and is left alone.
 */
final class PlaceholderCallback implements LoadCallback
{
	final ImageLoader loader;
	final View rootView;

	PlaceholderCallback(ImageLoader loader, View rootView)
	{
		this.loader = loader;
		this.rootView = rootView;
	}

	@Override
	public void onBitmapLoaded(String tag, Bitmap bitmap, String filePath)
	{
		if (rootView == null)
			return;
		View view = rootView.findViewWithTag(tag);
		if (view instanceof ImageView)
			ImageLoader.showWithFadeIn(rootView.getContext(), (ImageView) view, bitmap);
	}

	@Override
	public void onBitmapUpdated(String tag, Bitmap bitmap, String filePath)
	{
		if (rootView == null)
			return;
		View view = rootView.findViewWithTag(tag);
		if (view instanceof ImageView)
			((ImageView) view).setImageBitmap(bitmap);
	}
}
