/*
 * Commits a gesture seek when the owner is still seeking. It converts the summed horizontal drag
 * into a position with the same formula handleTouch uses, clamps it to the range 0 through
 * duration, broadcasts it and seeks the listener there. It then clears the seek state so the next
 * gesture starts fresh.
 */
package com.jalronor.android.view.player;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

final class SeekProgressRunnable implements Runnable
{
	final GestureController owner;
	
	SeekProgressRunnable(GestureController owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		if (owner.listener != null && owner.seeking)
		{
			owner.lastProgressTime = null;
			
			int duration = owner.listener.getDuration();
			int seekStep = owner.seekDelta * 1000 / Utility.getPxPerSecond(duration/1000);
			int seekTarget = owner.seekStart + seekStep;
			if (seekTarget < 0)
				seekTarget = 0;
			else if (seekTarget >= duration)
				seekTarget = duration;
			ObserverManager.getInstance().notify("notify_player_gesturecontroll_progress_changed", null, seekTarget);
			owner.listener.seekTo(seekTarget);

			owner.seekDelta = 0;
			owner.seekStart = 0;
			owner.seeking = false;
		}
	}
}
