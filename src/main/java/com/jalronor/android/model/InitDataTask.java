package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

/**
 * Reloads the downloaded channel list into the given manager on whichever thread executes this task.
 */
final class InitDataTask implements Runnable {
       final LiveChannelManager manager;

       InitDataTask(LiveChannelManager manager) {
          this.manager = manager;
       }

	@Override
	public final void run() {
		Utility.LogD("my", "initData");
		manager.loadChannels(false);
	}
}
