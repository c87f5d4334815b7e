/*
 * Posted by PlayLauncher when a begin-play notification arrives; on the UI thread it calls play on
 * the current singleton with the notification's data.
 */
package com.jalronor.android;

final class PlayBeginRunnable implements Runnable
{
	final PlayLauncher owner;
	final Object data;
	
	PlayBeginRunnable(PlayLauncher owner, Object data) {
		super();
			this.owner = owner;
			this.data = data;
	}
	@Override
	public final void run() {
		PlayLauncher.getInstance().play(this.data);
	}
}
