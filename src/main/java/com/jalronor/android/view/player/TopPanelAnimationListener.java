/*
 * When the animation it listens to ends, sets the panel view's topPanel to GONE if it exists, then
 * calls onPanelHidden; start and repeat events do nothing.
 */
package com.jalronor.android.view.player;

import android.view.View;
import android.view.animation.Animation;

final class TopPanelAnimationListener implements Animation.AnimationListener {
	final PlayerPanelView panel;
	TopPanelAnimationListener(PlayerPanelView panel) {
		this.panel = panel;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if (panel.topPanel != null)
			panel.topPanel.setVisibility(View.GONE);
		panel.onPanelHidden();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {}
	@Override
	public void onAnimationStart(Animation animation) {}
}
