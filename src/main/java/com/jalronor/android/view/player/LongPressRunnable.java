/*
 * Runs one second after a touch goes down and lowers the owner's shared press counter, balancing
 * the increment made on that down, then logs the press.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.util.Utility;

final class LongPressRunnable implements Runnable
{
	final GestureController owner;
	
	LongPressRunnable(GestureController owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void run()
	{
		owner.pressCount--;
		if (owner.pressCount > 0 || owner.released || owner.moved)
		{
			IPlayerController listener = owner.listener;
		}
		Utility.LogD("event", "long press");
	}
}
