/*
 * Stops, resets and releases the MediaPlayer captured at construction, which need not be the
 * owner's current player, then calls two SystemPlayer hooks.
 */
package com.belnovio.android.player;

import android.media.MediaPlayer;

final class ReleasePlayerTask implements Runnable {
	ReleasePlayerTask(SystemPlayer systemPlayer, boolean flag, MediaPlayer p) {
	        this.owner = systemPlayer;
		this.skipStop = flag;
	    	this.mediaPlayer = p;
	}

	private final SystemPlayer owner;
	private final boolean skipStop;
	private final MediaPlayer mediaPlayer;

	
	public final void run() {
	        try {
        		if(!skipStop)
				mediaPlayer.stop();
                } catch(IllegalStateException _ex) {
                        _ex.printStackTrace();
                }
                // Reset and release share one try, so a failure in reset skips release; every
                // exception here is swallowed and the hooks below still run.
                try {
        		mediaPlayer.reset();
        		mediaPlayer.release();
        	} catch(IllegalArgumentException _ex) {
        		
		    } catch(IllegalStateException _ex) {
    			
    		    } catch(Exception e) {
		        // do nothing
    		    }
    
                SystemPlayer.access$1300();
                SystemPlayer.access$1600();
	}
}
