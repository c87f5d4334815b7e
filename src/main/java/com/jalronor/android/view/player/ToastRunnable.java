/*
 * Shows a message as a short toast from the info view. Any toast it showed before is cancelled
 * first, so a new message replaces the old one instead of queueing behind it.
 */
package com.jalronor.android.view.player;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

final class ToastRunnable implements Runnable
{
	final PlayerInfoView view;
	final String message;
	final int gravity;
	final View anchorView;
	
	ToastRunnable(PlayerInfoView playerInfoView, String message)
	{
		this.view = playerInfoView;
		this.message = message;
		this.gravity = Gravity.BOTTOM;
		this.anchorView = null;
	}

	@Override
	public final void run()
	{
		try
		{
			if (view.toast != null)
				view.toast.cancel();
			// Built from the application context with empty text, and the message is set
			// afterwards.
			view.toast = Toast.makeText(view.getContext().getApplicationContext(), "", Toast.LENGTH_SHORT);
			view.toast.setText(this.message);
			if (this.gravity == Gravity.BOTTOM)
			{
				// Bottom offset defaults to 140 px. With an anchor, the toast sits 20 px above the
				// anchor's top: for example, a 1920 px screen and a top of 1700 give 240.
				int offset = 140;
				if (this.anchorView != null)
				{
					DisplayMetrics dm = view.getResources().getDisplayMetrics();
					offset = dm.heightPixels - this.anchorView.getTop() + 20;
				}
				view.toast.setGravity(Gravity.BOTTOM, 0, offset);
			}
			else
			{
				view.toast.setGravity(Gravity.CENTER, 0, 0);
			}
			view.toast.show();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
