/*
 * Hides the index list's tip view when its animation ends. It detaches itself from the animation
 * and clears the view's animation.
 */
package com.jalronor.android.view;

import android.view.View;
import android.view.animation.Animation;

final class TipAnimationListener implements Animation.AnimationListener {
    TipAnimationListener(IndexListView indexListView) {
        this.listView = indexListView;
    }

    final IndexListView listView;

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (animation != null) {
            // Unhooking the listener keeps a reused animation from calling back into this list.
            animation.setAnimationListener(null);
        }
        if (listView.tipView != null) {
            listView.tipView.clearAnimation();
            listView.tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Repeat and start events need no handling.
     */
    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
