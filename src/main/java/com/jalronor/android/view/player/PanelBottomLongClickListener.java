/*
 * Long-click listener whose handler returns true, reporting each long press as consumed without
 * any other action.
 */
package com.jalronor.android.view.player;

import android.view.View;

final class PanelBottomLongClickListener implements View.OnLongClickListener {
	final PlayerPanelView panel;
	PanelBottomLongClickListener(PlayerPanelView panel) {
		this.panel = panel;
	}
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
