/*
 * Runnable that, when run, seeks the controller's player core to the controller's seekTarget, and
 * does nothing if there is no core.
 */
package com.jalronor.android.view.player;

final class SourceRefreshTask implements Runnable {
	final PlayerController controller;

	SourceRefreshTask(PlayerController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		if (this.controller.playerCore != null) {
			this.controller.playerCore.seekTo(this.controller.seekTarget);
		}
	}
}
