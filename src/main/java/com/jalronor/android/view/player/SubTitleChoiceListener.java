/*
 * Applies a subtitle picked from a dialog list: the chosen index is stored on the player, the
 * item's subtitle is set to the picked entry and marked ready, and the item is played again.
 */
package com.jalronor.android.view.player;

import android.content.DialogInterface;

import com.jalronor.android.R;

final class SubTitleChoiceListener implements DialogInterface.OnClickListener {
	final PlayerManager player;
	final String[] items;
	SubTitleChoiceListener(PlayerManager player, String[] items) {
		this.player = player;
		this.items = items;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		player.subtitleChoice = which;
		String subTitle = items[player.subtitleChoice];
		// The localized "none" entry becomes an empty subtitle.
		if (subTitle.equals(player.context.getResources().getString(R.string.report_video_error_subtitle_none))) {
			subTitle = "";
		} 
		player.playItem.subTitle = subTitle;
		player.playItem.isSubTitleReady = true;
		player.playPlayItem();
	}
}
