/*
 * Counts surface creations in SystemPlayer's static counter, then hands the holder to the owner's
 * surfaceCreated; the count rises before that call runs.
 */
package com.belnovio.android.player;

import android.view.SurfaceHolder;

final class SurfaceCreatedTask implements Runnable {
	SurfaceCreatedTask(SystemPlayer systemPlayer, SurfaceHolder sh) {
        	owner = systemPlayer;
        	holder = sh;
        }

	private final SystemPlayer owner;
	private final SurfaceHolder holder;

	        public final void run() {
	        	SystemPlayer.surfaceCreatedCount++;
	        	owner.surfaceCreated(holder);
	        }
}
