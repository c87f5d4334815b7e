/*
 * Posted task that asks the left panel view for focus when it runs.
 */
package com.jalronor.android.view.player;

final class RequestFocusRunnable implements Runnable
{
	final PlayerLeftView leftView;

	RequestFocusRunnable(PlayerLeftView leftView)
	{
		this.leftView = leftView;
	}

	@Override
	public final void run()
	{
		leftView.requestFocus();
	}
}
