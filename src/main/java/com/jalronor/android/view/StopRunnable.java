/*
 * Runnable that moves the index list's horizontal list so the current index lands at its window
 * slot.
 */
package com.jalronor.android.view;

final class StopRunnable implements Runnable
{
    final IndexListView indexView;
    
    StopRunnable(IndexListView indexView)
    {
        this.indexView = indexView;
    }
    
    public final void run()
    {
        if (this.indexView.listView != null)
        {
            // Pixel offset of the slot: for example, window index 2, item width 100 and left
            // padding 20 give 220.
            this.indexView.scrollOffset = this.indexView.windowIndex * this.indexView.itemWidth + this.indexView.leftPadding;
            this.indexView.listView.setSelectionFromLeft(this.indexView.adapter.toListPosition(this.indexView.currentIndex), this.indexView.scrollOffset);
        }
    }
}
