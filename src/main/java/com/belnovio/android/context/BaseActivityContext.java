/*
 * Per-activity context that holds its Activity and a 50-entry cache of bitmaps kept as soft
 * references, and logs each lifecycle callback. onDestroy empties the cache and drops the
 * Activity. After clear has run the cache field is null, so every cache method quietly does
 * nothing.
 */
package com.belnovio.android.context;

import android.app.Activity;
import android.graphics.Bitmap;

import com.belnovio.android.util.BaseLruCache;
import com.belnovio.android.util.Utility;

import java.lang.ref.SoftReference;

public class BaseActivityContext extends BaseContext {
	private final String LOG_TAG = "BaseActivityContext";
	private Activity mActivity = null;
	private int cacheSize = 50;
	private BaseLruCache mLruCache = null;
	public BaseActivityContext(Activity activity){
		super();
		mActivity = activity;
		mLruCache = new SoftBitmapCache(this,cacheSize);
	}
	public Activity getActivity(){
		return mActivity;
	}
	public boolean isDestroyed(){
		// True only after onDestroy has dropped the reference; a freshly built context reports
		// false.
		return mActivity == null;
	}
	protected void onCreate() {
		Utility.LogD(LOG_TAG, "onCreate");
	}
	protected void onDestroy() {
		Utility.LogD(LOG_TAG, "onDestroy");
		clear();
		mActivity = null;
	}
	protected void onStart() {
		Utility.LogD(LOG_TAG, "onStart");
	}
	protected void onRestart() {
		Utility.LogD(LOG_TAG, "onRestart");
	}
	protected void onStop() {
		Utility.LogD(LOG_TAG, "onStop");
	}
	protected void onPause() {
		Utility.LogD(LOG_TAG, "onPause");
	}
	protected void onResume() {
		Utility.LogD(LOG_TAG, "onResume");
	}
	public Bitmap getLruCache(String key) {
		// An empty key or a cleared cache yields null.
		if (Utility.stringIsEmpty(key) == false && mLruCache != null) {
			if (mLruCache.c(key) != null) {
				// Unwrapping the soft reference gives null once the collector has reclaimed the
				// bitmap, so callers must handle a miss even for a key they put.
				return ((SoftReference<Bitmap>)mLruCache
						.c(key)).get();
			}
		}
		return null;
	}

	public void putToLruCache(String key, Bitmap bitmap) {
		if (Utility.stringIsEmpty(key) == false && bitmap != null
				&& mLruCache != null) {
			// The first bitmap stored under a key is kept; later puts with the same key are
			// ignored while that bitmap has not been reclaimed.
			Object cached = mLruCache.c(key);
			// An entry whose bitmap was reclaimed is removed first, so the key can take the new
			// bitmap.
			if (cached != null && ((SoftReference<Bitmap>) cached).get() == null) {
				mLruCache.d(key);
				cached = null;
			}
			if (cached == null) {
				mLruCache.a(key, new SoftReference<Bitmap>(bitmap));
			}
		}
	}

	public void removeLruCache(String key) {
		if (Utility.stringIsEmpty(key) == false && mLruCache != null) {
			mLruCache.d(key);
		}
	}
	@Override
	public void clear(){
		super.clear();
		// The null check makes a second clear, such as onDestroy after an explicit clear, do
		// nothing.
		if (mLruCache != null) {
			mLruCache.a();
			mLruCache = null;
		}
	}
}
