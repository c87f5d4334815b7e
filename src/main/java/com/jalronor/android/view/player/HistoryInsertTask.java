/*
 * Writes one web play history row from the item's video id, path, position, collection id and
 * episode plus the given duration. If notify is set, it broadcasts the episode with
 * notifyPosition, which need not equal the item's stored position.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoPlayItem;

final class HistoryInsertTask implements Runnable {
	final PlayerManager player;
	final WebVideoPlayItem item;
	final int duration;
	final boolean notify;
	final int notifyPosition;
	HistoryInsertTask(PlayerManager player, WebVideoPlayItem item, int duration, boolean notify, int notifyPosition) {
		this.player = player;
		this.item = item;
		this.duration = duration;
		this.notify = notify;
		this.notifyPosition = notifyPosition;
	}
	@Override
	public void run() {
		WebPlayHistory.insertHistory(item.videoId, item.videoPath, item.position, duration, item.collectionId, item.episode);
		if (notify) {
			ObserverManager.getInstance().notify("notify_webvideoplayposition_changed", item.episode, notifyPosition);
		}
	}
}
