/*
 * Shows a short custom toast on the activity and replaces any toast that is already showing. The
 * activity's toast field holds the current toast, so cancelling it first keeps toasts from queuing
 * up. The text view comes from R.layout.toast_layout, whose root must be a TextView.
 */
package com.jalronor.android.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.jalronor.android.R;

final class ToastShower implements Runnable
{
	final MRBaseActivity activity;
	final String message;
	final int gravity;
	
	ToastShower(MRBaseActivity a, String msg, int gravity)
	{
		activity = a;
		message = msg;
		this.gravity = gravity;
	}

	public final void run()
	{
		Context localContext = this.activity;
		if(this.activity.toast != null){
			this.activity.toast.cancel();
			this.activity.toast = null;
		}
		TextView localTextView = (TextView)LayoutInflater.from(localContext).inflate(R.layout.toast_layout, null);
		localTextView.setText(this.message);
		this.activity.toast = new Toast(localContext.getApplicationContext());
		this.activity.toast.setView(localTextView);
		this.activity.toast.setDuration(Toast.LENGTH_SHORT);
		// Gravity is compared by equality, so a combined value such as BOTTOM|CENTER_HORIZONTAL
		// matches neither case and the toast is centered; top and bottom use an 80-pixel offset
		// from the edge.
		if(this.gravity == Gravity.BOTTOM)
			this.activity.toast.setGravity(Gravity.BOTTOM, 0, 80);
		else if(this.gravity == Gravity.TOP)
			this.activity.toast.setGravity(Gravity.TOP, 0, 80);
		else
			this.activity.toast.setGravity(Gravity.CENTER, 0, 0);
		this.activity.toast.show();
	}
}
