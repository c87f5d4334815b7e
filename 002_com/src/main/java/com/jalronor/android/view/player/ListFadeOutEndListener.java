package com.jalronor.android.view.player;

import android.view.animation.Animation;

import com.jalronor.android.view.OptListView;

/**
 * When the list's fade-out ends, passes this list view to the owning manager's access$1100. Start
 * and repeat events are ignored.
 */
final class ListFadeOutEndListener implements Animation.AnimationListener {
	final OptListView listView;
	final OptMenuManager owner;

	ListFadeOutEndListener(OptMenuManager owner, OptListView listView) {
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		OptMenuManager.access$1100(this.owner, this.listView);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
