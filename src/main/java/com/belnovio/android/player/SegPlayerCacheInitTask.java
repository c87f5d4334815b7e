/*
 * Builds the next segment player ahead of time and stores it in nextPlayer, replacing any earlier
 * reference.
 */
package com.belnovio.android.player;

import com.belnovio.android.util.Utility;

final class SegPlayerCacheInitTask implements Runnable {
	SegPlayerCacheInitTask(SegPlayer segPlayer) {
		this.owner = segPlayer;
	}

	private final SegPlayer owner;

	public final void run() {
		Utility.LogD("SegPlayer", "init cache player");
		owner.nextPlayer = owner.createNextPlayer();
	}
}
