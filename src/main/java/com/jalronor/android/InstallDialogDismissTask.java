/*
 * UI-thread task posted after installing an already downloaded APK. It dismisses and clears the
 * shared dialog, skipping this if the dialog is already gone.
 */
package com.jalronor.android;

final class InstallDialogDismissTask implements Runnable {

	final AppInstallClickListener owner;
	InstallDialogDismissTask(AppInstallClickListener appinstallclicklistener) 
	{
		super();
		owner = appinstallclicklistener;
	}

	public final void run()
	{
		if(AppListManager.dialog != null)
		{
			AppListManager.dialog.dismiss();
			AppListManager.dialog = null;
		}
	}
}
