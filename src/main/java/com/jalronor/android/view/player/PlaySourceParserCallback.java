/*
 * Handles URL-parser events for topic play items, where each parsed source takes the URL of its
 * last result. While the player's current item still has no videoPath, a source whose type matches
 * the player's sourceTitle, or any source when sourceTitle is null, is selected and a success task
 * is posted to the UI thread. When parsing completes with still no videoPath, the first source is
 * selected, or a fail task is posted if there are no sources.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.TopicPlayItem;
import com.jalronor.android.model.TopicPlayItemSource;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;
import com.jalronor.android.model.WebVideoUrlParserManager.WebVideoUrlParserManagerCallback;

import java.util.ArrayList;
import java.util.List;

final class PlaySourceParserCallback implements WebVideoUrlParserManagerCallback {
	final PlayerManager player;
	PlaySourceParserCallback(PlayerManager player) {
		this.player = player;
	}
	@Override
	public boolean needParserAll() {
		return true; 
	}
	@Override
	public void urlParserRequestComplete(ArrayList iParseSourceList) {
		
	}
	@Override
	public void urlParserComplete(IUrlParserManagerSource parent) {
		// Completions for an item the player no longer holds are ignored.
		if (player.playItem != parent) 
			return;
		Utility.LogD("Debug", "playSource parsed completed:" + player.playItem.sources.size());
		
		if (Utility.stringIsEmpty(player.playItem.videoPath)) {
			if (player.playItem.sources.size() > 0) {
				player.playItem.setSourceIndex(0);
				Runnable action = new SourceCompleteTask(this, parent);
				Utility.runInUIThread(action);
			} else {
				Runnable action = new SourceFailTask(this, parent);
				Utility.runInUIThread(action);
			}
		} 
	}
	@Override
	public void parserSwitchSource(WebVideoSource switchSource, boolean switchQuality) {
		
	}
	@Override
	public void urlParserSuccess(IUrlParserManagerSource parent, IParseSource source, List results) {
		if (player.context == null)
			return;
		if (results == null || results.size() == 0) {
			return;
		}
		// Only the last result is used; with three results, the one at index 2 supplies the URL.
		IParseResult result = (IParseResult)results.get(results.size() -1);
		TopicPlayItem playItem = (TopicPlayItem)parent;
		TopicPlayItemSource playSource = (TopicPlayItemSource)source;
		// The URL is stored on the source even when the source is not selected below.
		playSource.url = result.getVideoUrl();
		if (player.playItem == playItem && Utility.stringIsEmpty(player.playItem.videoPath)) {
			if (player.sourceTitle == null 
					|| ((TopicPlayItemSource)playSource).isSameSourceType(player.sourceTitle)) {
				Utility.LogD("Debug", "playSourceUrl:" + playSource.url);
				player.playItem.setSourceIndex(player.playItem.sources.indexOf(playSource));
				Runnable action = new SourceSuccessTask(this, parent);
				Utility.runInUIThread(action);
			}
		}
	}
	@Override
	public void urlParserFailed(IUrlParserManagerSource parent, IParseSource source) {
		
	}
}
