/*
 * When run, saves the channel passed at construction as the last live channel through the
 * LiveChannelManager singleton, not the player's current item.
 */
package com.jalronor.android.view.player;

import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;

final class LastLiveChannelSaveTask implements Runnable {
	final PlayerManager player;
	final LiveChannel playItem;
	
	LastLiveChannelSaveTask(PlayerManager player, LiveChannel playItem) {
		this.player = player;
		this.playItem = playItem;
	}
	
	@Override
	public void run() {
		LiveChannelManager.getInstance().saveLastLiveChannel(playItem);
	}
}
