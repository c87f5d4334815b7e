/*
 * Last step of the expand view's hide sequence: once the slide-out ends, it detaches and forgets
 * the content view, then tells the view it is hidden.
 */
package com.jalronor.android.view.player;

import android.view.animation.Animation;

final class ExpandViewRemoveListener implements Animation.AnimationListener {
    final ExpandViewHideListener parent;

    ExpandViewRemoveListener(ExpandViewHideListener parent) {
        this.parent = parent;
    }

    public void onAnimationEnd(Animation animation) {
        if (this.parent.view.contentView != null) {
            this.parent.view.contentView.clearAnimation();
            this.parent.view.removeView(this.parent.view.contentView);
            // Clearing the field makes later hide steps skip the content view.
            this.parent.view.contentView = null;
        }

        // onHidden is called even when the content view was already null.
        this.parent.view.onHidden();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
