/*
 * Runs on the UI thread after a successful live download and passes the refresh-completed text
 * with 80 to the activity's postDelayedCallback. It is skipped when there is no activity.
 */
package com.jalronor.android;

final class LiveRefreshSuccessRunnable implements Runnable
{
	final LiveRefreshCallback owner;

	LiveRefreshSuccessRunnable(LiveRefreshCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (this.owner.activity != null) {
			this.owner.activity.postDelayedCallback(this.owner.activity.getString(R.string.toast_refresh_completed), 80);
		}
	}
}
