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
		// Any exception from dismiss is swallowed, and loadingPopup then stays set.
		try
		{
			if (this.activity.loadingPopup != null)
			{
				this.activity.loadingPopup.dismiss();
				this.activity.loadingPopup = null;
			}
			return;
		}
		catch (Exception localException)
		{
		}
	}
}
