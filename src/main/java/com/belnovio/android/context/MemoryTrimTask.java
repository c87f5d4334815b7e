/*
 * Runs after the app is destroyed. If the app is still inactive and the cache is over the
 * threshold, it cleans the cache, and it calls clearCache only if the cache is still too large
 * afterwards.
 */
package com.belnovio.android.context;

import com.belnovio.android.util.CacheManager;

final class MemoryTrimTask implements Runnable {
	final BaseAppContext appContext;

	MemoryTrimTask(BaseAppContext baseappcontext) {
		appContext = baseappcontext;
	}

	public final void run() {
		// 3 * 20 MB = 60 MB threshold
		if (!appContext.isActivated() && CacheManager.getCacheSize() > 3L * 0x1400000L && !appContext.isActivated()) {
			CacheManager.cleanCache();
			if (!appContext.isActivated() && CacheManager.getCacheSize() > 3L * 0x1400000L && !appContext.isActivated()) {
				CacheManager.clearCache();
			}
		}
	}
}
