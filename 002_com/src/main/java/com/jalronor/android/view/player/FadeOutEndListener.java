package com.jalronor.android.view.player;

import android.view.animation.Animation;

import com.jalronor.android.view.ControlView;

/**
 * When the fade-out ends, passes this control view to the owning manager's access$1200. Start and
 * repeat events are ignored.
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
		OptMenuManager.access$1200(this.owner, this.view);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
