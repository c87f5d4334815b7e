/*
 * Runs on the UI thread when no upgrade was found and passes the already-latest text with 80 to
 * the activity's postDelayedCallback, when there is an activity.
 */
package com.jalronor.android;

final class UpgradeNoneRunnable implements Runnable
{
	final UpgradeRequestCallback owner;
	
	UpgradeNoneRunnable(UpgradeRequestCallback owner) {
			super();
			this.owner = owner;
		}
	
	@Override
	public final void run() {
		if (owner.activity != null) {
			owner.activity.postDelayedCallback(owner.activity.getString(R.string.toast_checkversion_latest), 80);
		}

	}
}
