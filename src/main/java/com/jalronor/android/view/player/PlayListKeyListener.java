/*
 * Key handler for the play list. A key-down of the centre or Enter key acts like a click on the
 * highlighted row: it sets the current play item and sends command 1012 to the controller.
 */
package com.jalronor.android.view.player;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;

final class PlayListKeyListener implements View.OnKeyListener {
	final PlayListView listView;

	PlayListKeyListener(PlayListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		PlayItem playItem;
		boolean result = false;
		// 23 is KEYCODE_DPAD_CENTER, 66 is KEYCODE_ENTER and action 0 is ACTION_DOWN, so key-up
		// events and all other keys fall through as unhandled.
		if ((keyCode == 23 || keyCode == 66) && event.getAction() == 0) {
			ListView listView = (ListView) v;
			if (this.listView.controller != null && this.listView.playList != null && this.listView.adapter != null && this.listView.adapter.getPlayCount() != 0) {
				// The highlighted row is wrapped by the play count, as in the click path; for
				// example, row 7 with 5 items gives item 2.
				this.listView.playList.setCurrentPos(listView.getSelectedItemPosition() % this.listView.adapter.getPlayCount());
				playItem = this.listView.playList.getCurrentItem();
				if (playItem != null && (playItem instanceof LiveChannel)) {
					((LiveChannel) playItem).cid = this.listView.state;
				}
				this.listView.controller.sendCommand(1012, this.listView.playList);
			}
			// The key is reported as consumed even when a guard fails, so the list's default key
			// handling does not also run.
			result = true;
		}
		return result;
	}
}
