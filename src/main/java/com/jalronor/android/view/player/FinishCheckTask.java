/*
 * Reports the player's current item as not ready, skipping only when the player's context is an
 * Activity that is finishing; a null context still reports.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

final class FinishCheckTask implements Runnable {
	final PlayerManager player;
	FinishCheckTask(PlayerManager player) {
		this.player = player;
	}
	@Override
	public void run() {
		if (this.player.context == null || !(this.player.context instanceof Activity) || !((Activity)player.context).isFinishing()) {
			player.onCurrentPlayItemNotReady();
		}
	}
}
