/*
 * Ends an animated menu hide: when the container's slide finishes or is cancelled, the owning
 * OptMenuManager removes every column, resets its scroll and showing state, and calls the
 * callback.
 */
package com.jalronor.android.view.player;

import android.animation.Animator;

import com.jalronor.android.view.ControlView;

final class MenuCloseListener implements Animator.AnimatorListener {
    final OptMenuManager owner;
    final ControlView callback;

    MenuCloseListener(OptMenuManager owner, ControlView callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * A cancelled slide also closes the menu, so an interrupted hide never leaves it half hidden.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
        this.owner.closeAll(this.callback);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.owner.closeAll(this.callback);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
