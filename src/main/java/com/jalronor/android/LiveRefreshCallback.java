/*
 * Receives the result of the live channel download started by action 5010. Both outcomes end the
 * activity's loading state. Success first calls refresh on LiveChannelManager. Each outcome then
 * queues its toast runnable on the UI thread, and that runnable reads the activity back through
 * this object.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.model.LiveChannelManager;

final class LiveRefreshCallback implements AsyncRequest
{
	final MRBaseActivity activity;

	LiveRefreshCallback(MRBaseActivity activity) {
			super();
			this.activity = activity;
		}

	@Override
	public final void RequestComplete(Object request, Object result) {
		LiveChannelManager.getInstance().refresh();
		if (this.activity != null) {
			this.activity.refreshLoadingState();
		}
		Utility.runInUIThread(new LiveRefreshSuccessRunnable(this));
	}

	@Override
	public final void RequestError(Object request, int errorCode, String message) {
		if (this.activity != null) {
			this.activity.refreshLoadingState();
		}
		Utility.runInUIThread(new LiveRefreshErrorRunnable(this));
	}


}
