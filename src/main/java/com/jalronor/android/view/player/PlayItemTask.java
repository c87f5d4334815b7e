/*
 * Reports whether the given web play item is playable: if it is still the player's item and any
 * Activity context is not finishing, a non-empty videoPath means ready and an empty one means not
 * ready.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideoPlayItem;

final class PlayItemTask implements Runnable {
	final PlayerManager player;
	final WebVideoPlayItem item;
	PlayItemTask(PlayerManager player, WebVideoPlayItem item) {
		this.player = player;
		this.item = item;
	}
	@Override
	public void run() {
		if (this.player.playItem != null && (this.player.context == null || !(this.player.context instanceof Activity) || !((Activity)this.player.context).isFinishing()) && this.player.playItem == item) { 
			if (!Utility.stringIsEmpty(this.player.playItem.videoPath)) {
				this.player.onCurrentPlayItemReady();
			} else {
				this.player.onCurrentPlayItemNotReady();
			}
				
		}
	}
}
