/*
 * Records a web play history row for the item with a duration of 0. When the player's context is
 * an MRBaseActivity and the current web video has the item's video id, that web video is also
 * inserted.
 */
package com.jalronor.android.view.player;

import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoPlayItem;

final class WebHistoryTask implements Runnable {
	final PlayerManager player;
	final WebVideoPlayItem item;
	WebHistoryTask(PlayerManager player, WebVideoPlayItem item) {
		this.player = player;
		this.item = item;
	}
	@Override
	public void run() {
		WebPlayHistory.insertHistory(item.videoId, item.videoPath, item.position, 0, item.collectionId, item.episode);
		if (player.context != null && player.context instanceof MRBaseActivity) {
			WebVideo webVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
			if (webVideo != null && webVideo.id == item.videoId) {
				WebVideo.insert(webVideo);
			}
		}
	}
}
