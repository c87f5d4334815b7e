/*
 * Posted to the UI thread when parsing of a play item completed without any source. It reports the
 * item as not ready only if the player still holds that same item and its Activity context is not
 * finishing.
 */
package com.jalronor.android.view.player;

import android.app.Activity;

import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;

final class PlayItemFailTask implements Runnable {
	final PlayItemParserCallback callback;
	final IUrlParserManagerSource source;
	PlayItemFailTask(PlayItemParserCallback parent, IUrlParserManagerSource source) {
		this.callback = parent;
		this.source = source;
	}
	@Override
	public void run() {
		if (this.callback.player.playItem != null && (this.callback.player.context == null || !(this.callback.player.context instanceof Activity) || !((Activity)this.callback.player.context).isFinishing()) && this.callback.player.playItem == source) { 
			this.callback.player.onCurrentPlayItemNotReady();
		}
	}
}
