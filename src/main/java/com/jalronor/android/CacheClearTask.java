/*
 * Background job behind action 5001: wipes all video history, then, if an activity was given, ends
 * its loading state and passes the completion text with 80 to postDelayedCallback.
 */
package com.jalronor.android;

import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.db.VideoHistory;

final class CacheClearTask implements Runnable 
{
	final MRBaseActivity activity;
	
	CacheClearTask(MRBaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
        VideoHistory.clearAllHistory();
        if(this.activity != null) {
            this.activity.refreshLoadingState();
            this.activity.postDelayedCallback(this.activity.getString(R.string.toast_clear_completed), 80);
        }
}}
