package com.jalronor.android.view.player;

import android.view.animation.Animation;

import com.jalronor.android.view.OptListView;

/**
 * When the list's slide-out ends, the manager removes the column. Start and repeat events are
 * ignored.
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
		this.owner.popView(this.listView);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
}
