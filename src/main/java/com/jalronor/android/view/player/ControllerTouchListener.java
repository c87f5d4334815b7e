/*
 * Touch listener that forwards every event, together with the layout it was built with, to the
 * controller's gesture handler when one is set.
 */
package com.jalronor.android.view.player;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

final class ControllerTouchListener implements View.OnTouchListener {
	final LinearLayout layout;
	final PlayerController controller;

	ControllerTouchListener(PlayerController controller, LinearLayout layout) {
		this.controller = controller;
		this.layout = layout;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (this.controller.gestureHandler != null) {
			this.controller.gestureHandler.handleTouch(this.layout, event);
		}
		// Returns true even when no gesture handler exists, so every touch is consumed here and
		// the view's own touch handling does not run.
		return true;
	}
}
