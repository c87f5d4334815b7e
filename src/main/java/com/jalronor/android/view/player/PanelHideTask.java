/*
 * Runnable that calls hidePanel on the panel view when run.
 */
package com.jalronor.android.view.player;

final class PanelHideTask implements Runnable {
	final PlayerPanelView panel;
	PanelHideTask(PlayerPanelView panel) {
		this.panel = panel;
	}
	@Override
	public void run() {
		panel.hidePanel();
	}
}
