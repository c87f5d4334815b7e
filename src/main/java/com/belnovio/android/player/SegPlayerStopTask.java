/*
 * Releases all of the owner's players; if releaseAll throws, the follow-up call is skipped and the
 * error printed.
 */
package com.belnovio.android.player;

final class SegPlayerStopTask implements Runnable {
	SegPlayerStopTask(SegPlayer segPlayer) {
		this.owner = segPlayer;
	}

	private final SegPlayer owner;

	public final void run() {
		try {
			owner.releaseAll();
			SegPlayer.access$1400(owner);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
