/*
 * Applies a saved seek position only when seeking on prepare is set and both position and duration
 * are positive.
 */
package com.belnovio.android.player;

final class SeekOnPrepareTask implements Runnable {
	SeekOnPrepareTask(SystemPlayer systemPlayer) {
		this.owner = systemPlayer;
	}

	private final SystemPlayer owner;

	public final void run() {
		if(owner.seekOnPrepared && owner.seekPosition > 0 && owner.duration > 0)
		{
			SystemPlayer.access$2200(owner);
			owner.Seek(owner.seekPosition);
		}
	}
}
