package com.jalronor.android.view;

/**
 * Reports the settled selection change (posted 300 ms after a move, 10 ms in touch mode). Does
 * nothing when there is no listener.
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
        if ((this.optListView.listener != null)) this.optListView.listener.onSelectionChanged(this.optListView);
    }
}
