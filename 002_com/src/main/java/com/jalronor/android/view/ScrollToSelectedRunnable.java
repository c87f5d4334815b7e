package com.jalronor.android.view;

/**
 * Tells the listener that the opt list has been shown. Does nothing when there is no listener.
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
        if (this.optListView.listener != null) this.optListView.listener.onOptShown(this.optListView);
    }
}
