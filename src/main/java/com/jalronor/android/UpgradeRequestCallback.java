/*
 * Handles the settings reply requested by action 5002. A string reply is parsed as JSON, and its
 * upgrade object, if present, goes to UpgradeManager.checkUpgrade. The loading state is then
 * ended, and when no upgrade was found the already-latest message is queued on the UI thread. A
 * failed request ends loading and queues the error message instead.
 */
package com.jalronor.android;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.net.util.JsonParser;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.MRBaseActivity;

import org.json.JSONObject;

final class UpgradeRequestCallback implements AsyncRequest {

	final MRBaseActivity activity;

	UpgradeRequestCallback(MRBaseActivity activity) {
			super();
			this.activity = activity;
		}

	@Override
	public final void RequestComplete(Object request, Object result) {
		// A null or non-string result returns at once, before loading is ended.
		if ((result == null) || (!(result instanceof String))){
			return;
		}

		boolean hasUpdate = false;
		try {
			Object json = JsonParser.parseJSONObject(((String)result));
			if ((json instanceof JSONObject)) {
				JSONObject jo = (JSONObject)json;
				if(jo.has("upgrade")){
					hasUpdate = UpgradeManager.checkUpgrade(jo.getJSONObject("upgrade")) ;

				}
			}
		} catch (Exception e) {
			// Any parse or lookup error counts as no upgrade, so the already-latest message is
			// still queued.
			hasUpdate = false;
		}

		if (this.activity != null) {
			this.activity.refreshLoadingState();
		}

		if (!hasUpdate) {
			Utility.runInUIThread(new UpgradeNoneRunnable(this));
		}


	}

	@Override
	public final void RequestError(Object request, int errorCode, String message) {
		if (this.activity != null) {
			this.activity.refreshLoadingState();
		}
		Utility.runInUIThread(new UpgradeErrorRunnable(this));
	}


}
