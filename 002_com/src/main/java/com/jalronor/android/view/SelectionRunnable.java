package com.jalronor.android.view;

/**
 * Tells the listener that the opt list was dismissed. Does nothing when there is no listener.
 */
final class SelectionRunnable implements Runnable
{
    final OptListView optListView;
    
    SelectionRunnable(OptListView optListView)
    {
        this.optListView = optListView;
    }

    @Override
    public final void run()
    {
        if ((this.optListView.listener != null)) this.optListView.listener.onOptDismiss(this.optListView);
    }
}
