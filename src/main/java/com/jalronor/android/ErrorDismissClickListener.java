/*
 * Click handler passed to the error dialog's show call; it runs the action given to
 * showSambaErrorDialog, and does nothing when that action is null.
 */
package com.jalronor.android;

import android.view.View;

final class ErrorDismissClickListener implements View.OnClickListener {
	
	final SambaDialogProvider owner;
	final Runnable action;

	ErrorDismissClickListener(SambaDialogProvider owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		if (action != null)
			action.run();
	}
}
