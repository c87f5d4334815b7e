/*
 * Click handler for the play list. It moves the play list's current position to the clicked row
 * and sends command 1012, with the play list, to the controller.
 */
package com.jalronor.android.view.player;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;

final class PlayListItemClickListener implements AdapterView.OnItemClickListener {
	final PlayListView listView;

	PlayListItemClickListener(PlayListView listView) {
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		PlayItem playItem;
		// Nothing happens unless the controller, play list and adapter exist and the play count is
		// non-zero; the zero check also guards the modulo below.
		if (this.listView.controller != null && this.listView.playList != null && this.listView.adapter != null && this.listView.adapter.getPlayCount() != 0) {
			// The modulo wraps rows past the play count back into range; with a count of 5,
			// position 7 becomes item 2.
			this.listView.playList.setCurrentPos(position % this.listView.adapter.getPlayCount());
			playItem = this.listView.playList.getCurrentItem();
			// For a live channel, the list's state value is stored in cid before the command is
			// sent.
			if (playItem != null && (playItem instanceof LiveChannel)) {
				((LiveChannel) playItem).cid = this.listView.state;
			}
			this.listView.controller.sendCommand(1012, this.listView.playList);
		}
	}
}
