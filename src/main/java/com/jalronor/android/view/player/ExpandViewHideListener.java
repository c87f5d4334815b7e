/*
 * Animation listener for the expand view. When the first animation ends, it starts a half-second
 * slide that moves the content view down by the expand view's height, then hands off to
 * ExpandViewRemoveListener.
 */
package com.jalronor.android.view.player;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class ExpandViewHideListener implements Animation.AnimationListener {
    final PlayerExpandView view;

    ExpandViewHideListener(PlayerExpandView view) {
        this.view = view;
    }

    public void onAnimationEnd(Animation animation) {
        // The slide runs from the current position to one view height lower; for example, a
        // 300-pixel-tall view moves its content 300 pixels down.
        TranslateAnimation hideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) this.view.getHeight());
        hideAnimation.setDuration(500L);
        hideAnimation.setRepeatCount(0);
        hideAnimation.setAnimationListener(new ExpandViewRemoveListener(this));
        // With no content view the slide never starts, so the removal step and its onHidden call
        // do not run.
        if (this.view.contentView != null) {
            this.view.contentView.startAnimation(hideAnimation);
        }

    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
