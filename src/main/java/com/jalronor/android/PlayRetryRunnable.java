/*
 * Posted 30 ms after PlayLauncher finishes an open player; it calls play again on the current
 * singleton with the same data.
 */
package com.jalronor.android;

final class PlayRetryRunnable implements Runnable {
	
	final PlayLauncher owner;
	final Object data;
	
	PlayRetryRunnable(PlayLauncher owner, Object data) {
			super();
			this.owner = owner;
			this.data = data;
		}
	
	@Override
	public final void run() {
		PlayLauncher.getInstance().play(this.data);
	}


}
