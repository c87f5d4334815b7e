/*
 * On click, sets an empty subtitle on the current item, marks the subtitle ready and plays the
 * item again.
 */
package com.jalronor.android.view.player;

import android.view.View;

final class SubTitleClearListener implements View.OnClickListener {
	final PlayerManager player;
	SubTitleClearListener(PlayerManager player) {
		this.player = player;
	}
	@Override
	public void onClick(View v) {
		player.playItem.subTitle = "";
		player.playItem.isSubTitleReady = true;
		player.playPlayItem();
	}
}
