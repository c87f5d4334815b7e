/*
 * When the animation it listens to ends, sets the panel view's bottomPanel to GONE if it exists,
 * then calls onPanelHidden on the panel view; start and repeat events do nothing.
 */
package com.jalronor.android.view.player;

import android.view.View;
import android.view.animation.Animation;

final class BottomPanelAnimationListener implements Animation.AnimationListener {
	final PlayerPanelView panel;
	BottomPanelAnimationListener(PlayerPanelView panel) {
		this.panel = panel;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		if (panel.bottomPanel != null)
			panel.bottomPanel.setVisibility(View.GONE);
		panel.onPanelHidden();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
