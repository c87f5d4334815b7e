package com.jalronor.android.view.player;

import android.view.animation.Animation;

import com.jalronor.android.view.ControlView;

/**
 * When the fade-out ends (menu hiding below API 14), the manager closes the menu and then calls
 * back this control view. Start and repeat events are ignored.
 */
final class FadeOutEndListener implements Animation.AnimationListener {
	final ControlView view;
	final OptMenuManager owner;

	FadeOutEndListener(OptMenuManager owner, ControlView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.owner.closeAll(this.view);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
