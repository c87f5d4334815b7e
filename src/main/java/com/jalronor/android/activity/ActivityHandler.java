/*
 * Forwards each message this ResultHandler receives to the owning activity's handleMessage, so the
 * activity does all of the message handling.
 */
package com.jalronor.android.activity;

import android.os.Message;

import com.belnovio.android.util.ResultHandler;

final class ActivityHandler extends ResultHandler
{
	final MRBaseActivity activity;
	
	ActivityHandler(MRBaseActivity a)
	{
		activity = a;
	}

	@Override
	public final void handleMessage(Message m)
	{
		this.activity.handleMessage(m);
	}
}
