/*
 * Timer task that repeatedly reads the video size and, for non-live streams, the duration, then
 * decides audio-only mode and announces playback on the UI thread.
 */
package com.belnovio.android.player;

import com.belnovio.android.util.Utility;

import java.util.TimerTask;

final class VideoSizeProbeTask extends TimerTask {
	VideoSizeProbeTask(SystemPlayer systemPlayer) {
        	super();
        	owner = systemPlayer;
        }

	public final void run() {
        	if(owner.mediaPlayer == null)
        		return;
        	// Probes run while probeCount is at most maxProbeCount; the early returns skip the
        	// increment at the end.
        	if(owner.probeCount < owner.maxProbeCount + 1) {
        		int vwidth;
        		int vheight;
        		boolean flag = false;
        		try {
       			    if(owner.mediaPlayer != null) {
       				vwidth = owner.mediaPlayer.getVideoWidth();
       				vheight = owner.mediaPlayer.getVideoHeight();
       				if(!owner._isLiveStream)
       					owner.duration = owner.mediaPlayer.getDuration();
       			    } else {
       				vwidth = 0;
       				vheight = 0;
        		    }
        		    
        		    if(vwidth > 0 || vheight > 0) flag = true;
       			} catch(Exception _ex) {
        			owner.duration = 0;
        			return;
        		}
        		    
        		// While hardware retries remain and size or duration is missing, only the final
        		// probe acts; e.g. with maxProbeCount 5 and size 0 by 0, runs 0 to 4 do nothing
        		// and run 5 posts PlayReadyNotifier.
        		if(owner.hwRetryCount > 0 && (!flag || !owner._isLiveStream && owner.duration <= 0)) {
       			if(owner.probeCount == owner.maxProbeCount) {
       				owner.audioOnly = !flag;
       				Utility.LogD("SystemPlayer", "get video duration error, try hw decoder.");
       				Utility.runInUIThread(new PlayReadyNotifier(this));
       			}
   			} else {
   				owner.audioOnly = !flag;
   				Utility.runInUIThread(new PlayReadyNotifierRetry(this));
   				SystemPlayer.access$3400(owner);
   			}
		}
		owner.probeCount++;
	}

	final SystemPlayer owner;
}
