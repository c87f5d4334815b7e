/*
 * Receives URL-parser events for a web video play item and turns parse results into playable
 * sources. Once the request returns parse sources, it asks the manager to parse the items, and
 * each success matches results to the parser item's child sources and hands each pair to
 * PlayerManager.onSourceParsed. When parsing completes for the player's current item while it
 * still has no videoPath, the first source is selected and a UI-thread task reports ready or not
 * ready, or a fail task is posted if there are no sources.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.plugin.IParseResult;
import com.belnovio.android.plugin.IParseSource;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.UrlParserItem;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.model.WebVideoSource;
import com.jalronor.android.model.WebVideoUrlParserManager;
import com.jalronor.android.model.WebVideoUrlParserManager.IUrlParserManagerSource;
import com.jalronor.android.model.WebVideoUrlParserManager.WebVideoUrlParserManagerCallback;

import java.util.ArrayList;
import java.util.List;

final class PlayItemParserCallback implements WebVideoUrlParserManagerCallback {
	final PlayerManager player;
	final WebVideoUrlParserManager manager;
	PlayItemParserCallback(PlayerManager player, WebVideoUrlParserManager manager) {
		this.player = player;
		this.manager = manager;
	}
	@Override
	public boolean needParserAll() {
		return true; 
	}
	@Override
	public void urlParserRequestComplete(ArrayList iParseSourceList) {
		// Item parsing is started only when the manager is present and the list is non-empty.
		if (manager != null && iParseSourceList != null && iParseSourceList.size() > 0) {
			manager.parserUrlItems();
		}
	}
	@Override
	public void urlParserComplete(IUrlParserManagerSource parent) {
		// Events for an item the player has moved away from are dropped by reference comparison.
		if (player.playItem != parent) 
			return;
		Utility.LogD("Debug", "playSource parsed completed:" + player.playItem.sources.size());
		
		if (Utility.stringIsEmpty(player.playItem.videoPath)) {
			if (player.playItem.sources.size() > 0) {
				player.playItem.setSourceIndex(0);
				Runnable action = new PlayItemSourceTask(this, parent);
				Utility.runInUIThread(action);
			} else {
				Runnable action = new PlayItemFailTask(this, parent);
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
		if (source instanceof UrlParserItem) {
			UrlParserItem parserItem = (UrlParserItem)source;
			if (parserItem.isChildSourceCanMutable()) {
				final ArrayList<WebVideoSource> childItems = parserItem.getWebVideoSourceItems();
				for (WebVideoSource childItem : childItems) {
					if (manager == null)
						break;
					if (childItem != null) {
						IParseResult result = manager.getIParseResult(results, childItem);
						if (result != null) {
							// Each matched result is removed from the list, so the leftover loop
							// below sees only results that no child source claimed.
							results.remove(result);
							PlayerManager.onSourceParsed(player, (WebVideoPlayItem)parent, childItem, result);
						}
					}
				}
				//如果还有未分配的解析结果，则都按该母源的信息生成新的视频源
				if (results.size() != 0) {
					for (Object result : results) {
						if (manager != null) {
							IParseResult parseResult = (IParseResult) result;
							if (parseResult != null) {
								// The new source copies the parser item's parse source, site name
								// and URL, media id and decode type, and takes its definition from
								// the ordinal of the result's define enum.
								WebVideoSource webVideoSource = new WebVideoSource(parserItem.getParseSource(), parseResult.getVideoUrl(),
										parserItem.getSiteName(), parserItem.getSiteUrl(),
										parserItem.getMediaId(), parseResult.getDefine().ordinal(),
										parserItem.getDecodeType());
								webVideoSource.setSortId(webVideoSource.getSortIdByVd());
								PlayerManager.onSourceParsed(player, (WebVideoPlayItem)parent, webVideoSource, parseResult);
							}
						} else {
							break;
						}
					}
				}
			} else {
				// In this branch matched results stay in the list, and results no child matches
				// produce no new source.
				final ArrayList<WebVideoSource> items = parserItem.getWebVideoSourceItems();
				for (WebVideoSource item : items) {
					if (manager != null) {
						if (item != null) {
							IParseResult result = manager.getIParseResult(results, item);
							if (result != null) {
								PlayerManager.onSourceParsed(player, (WebVideoPlayItem)parent, item, result);
							}
						}
					} else {
						break;
					}
				}
			}
		}
	}
	@Override
	public void urlParserFailed(IUrlParserManagerSource parent, IParseSource source) {
		
	}
}
