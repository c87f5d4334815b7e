/*
 * Posted after parsing of a topic item completed and its first source was selected. Unless the
 * player has switched items or its Activity context is finishing, it reports the item ready when
 * it now has a videoPath, and not ready otherwise.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;

final class SourceCompleteTask implements Runnable {
	final PlaySourceParserCallback parent;
	final IUrlParserManagerSource source;
	SourceCompleteTask(PlaySourceParserCallback parent, IUrlParserManagerSource source) {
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
