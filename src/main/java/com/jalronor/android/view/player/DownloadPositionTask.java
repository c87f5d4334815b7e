package com.jalronor.android.view.player;

import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.db.VideoHistory;
import com.jalronor.android.model.Downloading;
import com.jalronor.android.model.FileItem;

import java.util.Date;

/**
 * Stores a play position (and a duration not yet known) either on a download record, chosen by a
 * positive id, or on local video history keyed by path.
 */
final class DownloadPositionTask implements Runnable {
	final PlayerManager player;
	final int downloadId;
	final int playPosition;
	final int duration;
	final boolean notify;
	final String localPath;
	DownloadPositionTask(PlayerManager player, int downloadId, int playPosition, int duration, boolean notify, String localPath) {
		this.player = player;
		this.downloadId = downloadId;
		this.playPosition = playPosition;
		this.duration = duration;
		this.notify = notify;
		this.localPath = localPath;
	}
	@Override
	public void run() {
		// An id of zero or less means a local file, and localPath is used instead.
		if (downloadId > 0) {
			Downloading downloading = Downloading.getDownloadingById(downloadId);
			if (downloading != null) {
				downloading.playPosition = playPosition;
				// A known duration is kept. Only a missing or non-positive duration is filled, and
				// only with a positive value.
				if (downloading.duration <= 0 && duration > 0)
					downloading.duration = duration;
				downloading.playTime = new Date();
				Downloading.update(downloading);
				// Observers receive the whole updated record, not just the position.
				if (notify)
					ObserverManager.getInstance().notify("notify_downloading_position_changed", downloadId, downloading);
			}
		} else {
			VideoHistory.updatePlayPosition(localPath, playPosition);
			// As for a download, a missing duration is filled with the player's.
			FileItem item = VideoHistory.findItem(localPath);
			if (item != null && item.Duration <= 0 && duration > 0)
				VideoHistory.updateMediaInfo(localPath, duration, item.Sample, item.MediaInfo);
			if (notify)
				ObserverManager.getInstance().notify("notify_localvideo_position_changed", localPath, playPosition);
		}
	}
}
