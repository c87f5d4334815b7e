/*
 * Click listener holding the panel view; its onClick body performs no action.
 */
package com.jalronor.android.view.player;

import android.view.View;

final class PanelTopClickListener implements View.OnClickListener {
	final PlayerPanelView panel;
	PanelTopClickListener(PlayerPanelView panel) {
		this.panel = panel;
	}
	@Override
	public void onClick(View v) {
		
	}
}
