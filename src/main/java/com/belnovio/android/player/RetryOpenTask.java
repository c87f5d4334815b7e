/*
 * Reopens the pending source once a surface exists; forceReopen allows opening even with a null
 * pending source.
 */
package com.belnovio.android.player;

final class RetryOpenTask implements Runnable {
	RetryOpenTask(SystemPlayer systemPlayer) {
        	owner = systemPlayer;
        }

	private final SystemPlayer owner;

	public final void run() {
		if(owner.surfaceHolder != null && (owner.pendingSource != null || owner.forceReopen))
			owner.open(owner.pendingSource, owner.openOptions);
	}
}
