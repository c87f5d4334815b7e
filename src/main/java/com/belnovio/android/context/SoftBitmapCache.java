/*
 * LRU cache used by BaseActivityContext that holds bitmaps as soft references. Each non-null entry
 * counts as one unit, and b recycles the bitmap of the value it receives.
 */
package com.belnovio.android.context;

import android.graphics.Bitmap;

import com.belnovio.android.util.BaseLruCache;

import java.lang.ref.SoftReference;

final class SoftBitmapCache extends BaseLruCache {
	final BaseActivityContext activityContext;

	SoftBitmapCache(BaseActivityContext baseActivityContext, int cacheSize) {
		super(cacheSize);
		activityContext = baseActivityContext;
	}

	@Override
	protected final int a(Object value) {
		return value != null ? 1 : 0;
	}

	@Override
	protected final void b(Object value) {
		// A recycled bitmap is unusable, so code still holding it must not draw it. A reclaimed or
		// already recycled bitmap is skipped.
		SoftReference<Bitmap> reference = (SoftReference<Bitmap>) value;
		Bitmap bitmap = reference != null ? reference.get() : null;
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
