/*
 * Posted to the UI thread after the first source of a parsed item was selected. If the player
 * still holds that item and its Activity context is not finishing, it reports ready when the item
 * now has a videoPath, and not ready otherwise.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;

final class PlayItemSourceTask implements Runnable {
	final PlayItemParserCallback callback;
	final IUrlParserManagerSource source;
	PlayItemSourceTask(PlayItemParserCallback parent, IUrlParserManagerSource source) {
		this.callback = parent;
		this.source = source;
	}
	@Override
	public void run() {
		if (this.callback.player.playItem != null && (this.callback.player.context == null || !(this.callback.player.context instanceof Activity) || !((Activity)this.callback.player.context).isFinishing()) && this.callback.player.playItem == this.source) { 
			if (!Utility.stringIsEmpty(this.callback.player.playItem.videoPath)) {
				this.callback.player.onCurrentPlayItemReady();
			} else {
				this.callback.player.onCurrentPlayItemNotReady();
			}
		}	
	}
}
