/*
 * One-shot timer job for MountBroadcastReceiver. Under the shared timerLock it cancels, purges and
 * clears the receiver's static timer so that a later event can create a new one, then refreshes
 * the mount points outside the lock.
 */
package com.jalronor.android;

import java.util.TimerTask;

final class MountTimerTask extends TimerTask
{
	final MountBroadcastReceiver owner;

	MountTimerTask(MountBroadcastReceiver receiver) {
		super();
		this.owner = receiver;
	}
	
	@Override
	public final void run() {
		synchronized(MountBroadcastReceiver.timerLock) {
			if(MountBroadcastReceiver.timer != null) {
                // Calling Timer.cancel from inside one of that timer's own tasks still lets the
                // current run finish.
                MountBroadcastReceiver.timer.cancel();
                MountBroadcastReceiver.timer.purge();
				MountBroadcastReceiver.timer = null;
			}
		}

		AppHelper.refreshMountPoints();
	}


}
