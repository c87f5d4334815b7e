package com.jalronor.android;

import com.belnovio.android.util.ObserverManager;

/**
 * Releases the launcher. The observer manager is torn down last.
 */
final class DestroyInstancesTask implements Runnable {
	
	final SambaDialogProvider owner;

	DestroyInstancesTask(SambaDialogProvider owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		PlayLauncher.getInstance().release();
		ObserverManager.getInstance().destory();
		LogHelper.log("destory all instances");					
	}
}
