/*
 * When the player's current item is a live channel, copies the manager's latest sources for that
 * channel id into it and re-applies its videoPath as source url. It then replaces the player's
 * play list with the manager's list for that channel.
 */
package com.jalronor.android.view.player;

import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;

final class LiveChannelLoadTask implements Runnable {
	final PlayerManager player;
	LiveChannelLoadTask(PlayerManager player) {
		this.player = player;
	}
	@Override
	public void run() {
		if (player.playItem != null && player.playItem instanceof LiveChannel) {
			LiveChannel channelItem = (LiveChannel)player.playItem;
			LiveChannel lastestChannelItem = LiveChannelManager.getInstance().getLiveChannel(channelItem.channelId);
			// The identity check matters: if the manager returned this same object, clear() would
			// empty the very list that addAll then copies from.
			if (lastestChannelItem != null && lastestChannelItem.sources.size() > 0 
					&& lastestChannelItem != channelItem) {
				channelItem.sources.clear();
				channelItem.sources.addAll(lastestChannelItem.sources);
				channelItem.setSourceUrl(channelItem.videoPath);
			}
			player.playList = LiveChannelManager.getInstance().getPlayList(channelItem);
		}
	}
}
