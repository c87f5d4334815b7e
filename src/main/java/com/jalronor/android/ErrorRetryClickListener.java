/*
 * Retry button handler of the error dialog; it runs the action given to showSambaErrorDialog, and
 * does nothing when that action is null.
 */
package com.jalronor.android;

import android.view.View;

final class ErrorRetryClickListener implements View.OnClickListener {
	
	final SambaDialogProvider owner;
	final Runnable action;

	ErrorRetryClickListener(SambaDialogProvider owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		if (action != null)
			action.run();
	}
}
