/*
 * Broadcasts the item's episode and the given position as a web play position change when visible
 * is true; when visible is false the task does nothing.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.WebVideoPlayItem;

final class PositionNotifyTask implements Runnable {
	final PlayerManager player;
	final boolean visible;
	final WebVideoPlayItem item;
	final int position;
	PositionNotifyTask(PlayerManager player, boolean visible, WebVideoPlayItem item, int position) {
		this.player = player;
		this.visible = visible;
		this.item = item;
		this.position = position;
	}
	@Override
	public void run() {
		if (visible) {
			ObserverManager.getInstance().notify("notify_webvideoplayposition_changed", item.episode, position);
		}
	}
}
