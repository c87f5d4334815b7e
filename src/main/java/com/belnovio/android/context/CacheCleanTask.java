/*
 * Runnable queued by BaseAppContext.prepareApp that runs CacheManager.cleanCache on a background
 * thread.
 */
package com.belnovio.android.context;

import com.belnovio.android.util.CacheManager;

final class CacheCleanTask implements Runnable {
	final BaseAppContext appContext;

	CacheCleanTask(BaseAppContext baseappcontext) {
		appContext = baseappcontext;
	}

	public final void run() {
		CacheManager.cleanCache();
	}

}
