package com.jalronor.android;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.VideoUrlParserJob;

/**
 * Releases the launcher and clears the URL parser cache. The observer manager is torn down last.
 */
final class DestroyInstancesTask implements Runnable {
	
	final SambaDialogProvider owner;

	DestroyInstancesTask(SambaDialogProvider owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		PlayLauncher.getInstance().release();
		VideoUrlParserJob.clearCache();
		ObserverManager.getInstance().destory();
		LogHelper.log("destory all instances");					
	}
}
