/*
 * Same work as SegPlayerCacheInitTask: logs, then stores a freshly created next player in the
 * owner's nextPlayer.
 */
package com.belnovio.android.player;

import com.belnovio.android.util.Utility;

final class SegPlayerCacheStartTask implements Runnable {
	SegPlayerCacheStartTask(SegPlayer segPlayer) {
		this.owner = segPlayer;
	}

	private final SegPlayer owner;

	public final void run() {
		Utility.LogD("SegPlayer", "init cache player");
		owner.nextPlayer = owner.createNextPlayer();
	}
}
