/*
 * Runs on the UI thread after the version check request fails and passes the version-check error
 * text with 80 to the activity's postDelayedCallback, when there is an activity.
 */
package com.jalronor.android;

final class UpgradeErrorRunnable implements Runnable
{
	final UpgradeRequestCallback owner;
	
	UpgradeErrorRunnable(UpgradeRequestCallback owner) {
			super();
			this.owner = owner;
		}
	
	@Override
	public final void run() {
		if (owner.activity != null) {
			owner.activity.postDelayedCallback(owner.activity.getString(R.string.toast_checkversion_eror), 80);
		}

	}
}
