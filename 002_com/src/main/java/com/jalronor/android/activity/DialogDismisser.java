package com.jalronor.android.activity;

final class DialogDismisser implements Runnable
{
	final MRBaseActivity activity;
	
	DialogDismisser(MRBaseActivity a)
	{
		activity = a;
	}

	public final void run()
	{
		// Any exception from dismiss is swallowed, and onLoadingDismissed then does not run.
		try
		{
			if (this.activity.loadingPopup != null)
			{
				this.activity.loadingPopup.dismiss();
				MRBaseActivity.onLoadingDismissed(this.activity);
			}
			return;
		}
		catch (Exception localException)
		{
		}
	}
}
