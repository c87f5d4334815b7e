/*
 * Posted when parsing completed with no sources; reports the item as not ready, but only if it is
 * still the player's item and any Activity context is not finishing.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;

final class SourceFailTask implements Runnable {
	final PlaySourceParserCallback parent;
	final IUrlParserManagerSource source;
	SourceFailTask(PlaySourceParserCallback parent, IUrlParserManagerSource source) {
		this.parent = parent;
		this.source = source;
	}
	@Override
	public void run() {
		if (this.parent.player.playItem != null && (this.parent.player.context == null || !(this.parent.player.context instanceof Activity) || !((Activity)this.parent.player.context).isFinishing()) && this.parent.player.playItem == source) { 
			this.parent.player.onCurrentPlayItemNotReady();
			
		}
	}
}
