/*
 * Deferred update of a channel row's programme-guide line. When run, it shows the title of the
 * first EPG item for the row's channel, or clears and hides the line when there are no items.
 */
package com.jalronor.android.view.player;

import com.jalronor.android.model.EpgItem;
import com.jalronor.android.model.EpgManager;

import java.util.ArrayList;

final class EpgUpdateTask implements Runnable {
	final Object expectedId;
	final LiveChannelItemView channelView;

	EpgUpdateTask(LiveChannelItemView channelView, Object id) {
		this.channelView = channelView;
		this.expectedId = id;
	}

	@Override
	public void run() {
		// The id check drops the update if the row has been bound to a different channel since the
		// task was created, and also when the row has no channel or no text view.
		if (this.channelView.channel != null && this.expectedId.equals(this.channelView.channel.channelId) && this.channelView.epgText != null) {
			ArrayList<EpgItem> epgItems = EpgManager.getInstance().getEpgItems(this.channelView.channel.channelId, true);
			if (epgItems != null && epgItems.size() > 0) {
				this.channelView.epgText.setText(((EpgItem) epgItems.get(0)).title);
				// 0 is View.VISIBLE and 8 is View.GONE.
				this.channelView.epgText.setVisibility(0);
				return;
			}
			this.channelView.epgText.setText("");
			this.channelView.epgText.setVisibility(8);
		}
	}
}
