package com.jalronor.android.view;

/**
 * After a click, reports the clicked row as chosen, like the enter key. Does nothing when there
 * is no listener.
 */
final class ScrollToSelectedRunnable implements Runnable
{
    final OptListView optListView;
    
    ScrollToSelectedRunnable(OptListView optListView)
    {
        this.optListView = optListView;
    }
    
    public final void run()
    {
        if (this.optListView.listener != null) this.optListView.listener.onItemSelected(this.optListView);
    }
}
