/*
 * Reports the owner's buffer percentage as a play event and reposts itself on the owner's handler
 * every 100 ms.
 */
package com.belnovio.android.player;

import android.os.Message;

import com.belnovio.android.util.Utility;

final class BufferPercentPoller implements Runnable {
	BufferPercentPoller(SystemPlayer systemPlayer) {
        	owner = systemPlayer;
        }

	private final SystemPlayer owner;
	
	        public final void run() {
	        	switch(owner.deviceType) {
               	    		// These device types refresh bufferPercent with any positive reading,
               	    		// then fall through into the default reporting branch.
               	    		case appXiaoMiBoxSeries:
               	    		case appXiaoMiTV:{
               	    			int percent = SystemPlayer.access$3700(owner);
               	    			if(percent > 0) {
           	    					owner.bufferPercent = percent;
           	    				}
           	    				
               	    		}
           	    			
					default: {
	        			// An event is sent only when the percentage grows, so repeated or falling
	        			// values send nothing; e.g. readings 40, 40, 55 send 40 and 55.
	        			if(owner.reportedBufferPercent < owner.bufferPercent) {
						owner.reportedBufferPercent = owner.bufferPercent;
						Message message = new Message();
						message.arg1 = 308;
						message.arg2 = owner.reportedBufferPercent;
						Utility.LogD("SystemPlayer", "buffer percent: " + owner.bufferPercent);
						owner.sendEvent("notify_playevent", null, message);
				    	}
                            		owner.handler.postDelayed(owner.bufferPoller, 100);
                            		break;
	        		}

	        		// Reports -1 once and does not reschedule the poller.
	        		case appMoliSeries: {
					Message message = new Message();
					message.arg1 = 308;
					message.arg2 = -1;
					owner.sendEvent("notify_playevent", null, message);
					break;
				}
	        	}
	        }
}
