/*
 * Receives the results of ImageLoader loads started by IndexItemAdapter. It hands each bitmap to
 * setIconBitmap with no view, so the target view is looked up under the stored parent by a tag
 * equal to the given url.
 */
package com.jalronor.android.adapter;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.belnovio.android.util.LoadCallback;

final class IconLoadCallback implements LoadCallback
{
	final IndexItemAdapter adapter;
	final ViewGroup group;
	IconLoadCallback(IndexItemAdapter index, ViewGroup parent)
	{
		adapter = index;
		group = parent;
	}

	@Override
	public void onBitmapLoaded(String url, Bitmap bitmap, String filePath) 
	{
		IndexItemAdapter.setIconBitmap(group, null, url, bitmap);
	}

	@Override
	public void onBitmapUpdated(String url, Bitmap bitmap,String filePath) 
	{
		// Updated bitmaps take the same path as first loads.
		IndexItemAdapter.setIconBitmap(group, null, url, bitmap);
	}
}
