/*
 * Long-click listener whose handler returns true, reporting each long press as consumed without
 * any other action.
 */
package com.jalronor.android.view.player;

import android.view.View;

final class PanelTopLongClickListener implements View.OnLongClickListener {
	final PlayerPanelView panel;
	PanelTopLongClickListener(PlayerPanelView panel) {
		this.panel = panel;
	}
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
