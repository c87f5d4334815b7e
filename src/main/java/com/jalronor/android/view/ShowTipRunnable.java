/*
 * Runnable that shows the index list's tip view and animates it to y 0 over 150 ms with the
 * animator it was given. It does nothing once the tip view has been released.
 */
package com.jalronor.android.view;

import android.view.View;
import android.view.ViewPropertyAnimator;

final class ShowTipRunnable implements Runnable
{
    final IndexListView indexListView;
    final ViewPropertyAnimator animator;
    
    ShowTipRunnable(IndexListView indexListView, ViewPropertyAnimator viewPropertyAnimator)
    {
        this.indexListView = indexListView;
        this.animator = viewPropertyAnimator;
    }
    
    public final void run()
    {
        if (this.indexListView.tipView != null)
        {
            this.indexListView.tipView.setVisibility(View.VISIBLE);
            // y(0) places the tip's top edge at its parent's top.
            this.animator.y(0.0f);
            this.animator.setDuration(150L);
            this.animator.start();
        }
    }
}
