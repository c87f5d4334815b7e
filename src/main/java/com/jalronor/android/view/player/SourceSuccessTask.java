/*
 * Posted when a parsed source matching the preferred source type was selected. If the player still
 * holds the item and its Activity context is not finishing, a non-empty videoPath reports the item
 * ready and an empty one reports it not ready.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;

final class SourceSuccessTask implements Runnable {
	final PlaySourceParserCallback parent;
	final IUrlParserManagerSource source;
	SourceSuccessTask(PlaySourceParserCallback parent, IUrlParserManagerSource source) {
		this.parent = parent;
		this.source = source;
	}
	@Override
	public void run() {
		if (this.parent.player.playItem != null && (this.parent.player.context == null || !(this.parent.player.context instanceof Activity) || !((Activity)this.parent.player.context).isFinishing()) && this.parent.player.playItem == this.source) { 
			if (!Utility.stringIsEmpty(this.parent.player.playItem.videoPath)) {
				this.parent.player.onCurrentPlayItemReady();
			} else {
				this.parent.player.onCurrentPlayItemNotReady();
			}
				
		}
	}
}
