/*
 * Animator listener that sets the index list's tip view to GONE when its animation ends or is
 * cancelled, so the hidden tip takes no layout space.
 */
package com.jalronor.android.view;

import android.animation.Animator;
import android.view.View;

final class TipHideListener implements Animator.AnimatorListener
{
    final IndexListView indexView;
    
    TipHideListener(IndexListView indexView)
    {
        this.indexView = indexView;
    }
    
    /**
     * Cancel also hides the tip, so it does not stay visible when the animation is cut short.
     */
    public final void onAnimationCancel(Animator animator)
    {
        if (this.indexView.tipView != null) this.indexView.tipView.setVisibility(View.GONE);
    }
    
    public final void onAnimationEnd(Animator animator)
    {
        if (this.indexView.tipView != null) this.indexView.tipView.setVisibility(View.GONE);
    }
    
    public final void onAnimationRepeat(Animator animator)
    {
    }
    
    public final void onAnimationStart(Animator animator)
    {
    }
}
