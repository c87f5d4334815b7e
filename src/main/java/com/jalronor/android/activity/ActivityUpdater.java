/*
 * When run, passes the stored activity to MRBaseActivity.refreshActivity.
 */
package com.jalronor.android.activity;

final class ActivityUpdater implements Runnable
{
	final MRBaseActivity activity;
	
	ActivityUpdater(MRBaseActivity a)
	{
		activity = a;
	}

	public final void run()
	{
		MRBaseActivity.refreshActivity(activity);
	}
}
