/*
 * Updates the history screen. It does nothing without a list view; otherwise it shows the empty
 * text only when the list has no items (8 hides it, 0 shows it) and then refreshes the loading
 * state.
 */
package com.jalronor.android.activity;

final class HistoryRefresher implements Runnable
{
	final HistoryActivity activity;
	
	HistoryRefresher(HistoryActivity a)
	{
		activity = a;
	}

	public final void run()
	{
		if (this.activity.listView == null)
		{
			return;
		}
		if (this.activity.emptyText != null)
		{
			this.activity.emptyText.setVisibility((this.activity.listView.getItemCount() > 0) ? 8 : 0);
		}
		this.activity.refreshLoadingState();
	}
}
