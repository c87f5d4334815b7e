/*
 * Click listener holding the panel view; its onClick body performs no action.
 */
package com.jalronor.android.view.player;

import android.view.View;

final class PanelBottomClickListener implements View.OnClickListener {
	final PlayerPanelView panel;
	PanelBottomClickListener(PlayerPanelView panel) {
		this.panel = panel;
	}
	@Override
	public void onClick(View v) {
		
	}
}
