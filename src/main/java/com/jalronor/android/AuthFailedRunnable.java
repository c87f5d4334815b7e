/*
 * Runs the login listener's failure callback, reached through SambaAuthCheckTask, when that
 * callback is set.
 */
package com.jalronor.android;

final class AuthFailedRunnable implements Runnable {
	
	final AuthResultRunnable owner;

	AuthFailedRunnable(AuthResultRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.owner.owner.callback != null)
			owner.owner.owner.callback.OnFailed();
	}
}
