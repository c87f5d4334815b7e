/*
 * Saves a play position for shared network content. The content found for the device and content
 * ids creates a new history record, which is filled with duration, position, frame size and the
 * current time, written to the database and optionally broadcast together with the position.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.net.share.DeviceContent;
import com.belnovio.android.net.share.NetSharePlayHistory;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.model.WebVideoContext;

final class NetSharePositionTask implements Runnable {
	final PlayerManager player;
	final String deviceId;
	final String contentId;
	final int duration;
	final int playPosition;
	final String frameSize;
	final boolean notify;
	NetSharePositionTask(PlayerManager player, String deviceId, String contentId, int duration, int playPosition, String frameSize, boolean notify) {
		this.player = player;
		this.deviceId = deviceId;
		this.contentId = contentId;
		this.duration = duration;
		this.playPosition = playPosition;
		this.frameSize = frameSize;
		this.notify = notify;
	}
	@Override
	public void run() {
		DeviceContent webVideoContent = WebVideoContext.shareInstance.getCurrentPlayContent(deviceId, contentId);
		// If either the content or the record is missing, the task ends with nothing saved and
		// nothing broadcast.
		if (webVideoContent != null) {
			NetSharePlayHistory playHistory = webVideoContent.creatPlayHistory();
			if (playHistory != null) {
				playHistory.setDuration(duration);
				playHistory.setPlayPosition(playPosition);
				// Play time is wall-clock milliseconds since the epoch, taken when the task runs
				// rather than when it was queued.
				playHistory.setPlayTime(System.currentTimeMillis());
				playHistory.setVideoFrameSize(frameSize);
				NetSharePlayHistory.addPlayHistoryToDB(playHistory);

				if (notify)
					ObserverManager.getInstance().notify("notify_netsharevideo_position_changed", playHistory, playPosition);
			}
		}
	}
}
