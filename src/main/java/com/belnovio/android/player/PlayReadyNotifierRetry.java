/*
 * Same steps as PlayReadyNotifier, posted by the probe instead once a video size and, for non-live
 * streams, a positive duration are found, or when no hardware retries remain.
 */
package com.belnovio.android.player;

import android.os.Message;

final class PlayReadyNotifierRetry implements Runnable {
	PlayReadyNotifierRetry(VideoSizeProbeTask vsprobetask) {
        	parent = vsprobetask;
        }

	private final VideoSizeProbeTask parent;
	public final void run() {
		parent.owner.onPlayStarted();
		if(parent.owner.pendingStartEvent) {
			Message message = new Message();
			message.arg1 = 317;
			message.arg2 = 0;
			parent.owner.sendEvent("notify_playevent", null, message);
			SystemPlayer.access$3300(parent.owner);
		}
		if(parent.owner._playerEventListener != null && parent.owner._self != null)
			parent.owner._playerEventListener.onPlayerPlay(parent.owner._self, parent.owner._playSource != null ? parent.owner._playSource.url : null);
		// A zero duration blocks the seek, and the probe leaves duration unchanged for live
		// streams.
		if(parent.owner.seekOnPrepared && parent.owner.seekPosition > 0 && parent.owner.duration > 0) 
		{
			SystemPlayer.access$2200(parent.owner);
			parent.owner.Seek(parent.owner.seekPosition);
		}
	}
}
