/*
 * Applies a Samba credential check result on the UI thread, reaching the dialog provider through
 * SambaAuthCheckTask and SambaLoginClickListener. On success it closes the login dialog and
 * reports completion; on failure it shows an error dialog.
 */
package com.jalronor.android;

final class AuthResultRunnable implements Runnable {
	
	final SambaAuthCheckTask owner;
	final boolean result;
	final int errorCode;

	AuthResultRunnable(SambaAuthCheckTask owner, boolean result, int errorCode) {
		this.owner = owner;
		this.result = result;
		this.errorCode = errorCode;
	}

	@Override
	public final void run() {
		if (result) {
			if (owner.owner.owner.dialog != null) {
				owner.owner.owner.dialog.dismiss();
				owner.owner.owner.dialog = null;
			}
			if (owner.owner.callback != null)
				owner.owner.callback.OnCompleted();
		} else {
			// Codes 13 and 1 keep the dialog reference so ReshowAuthDialogRunnable can show it
			// again; any other code drops the dialog and reports failure.
			if (errorCode == 13 || errorCode == 1) {
				owner.owner.owner.showSambaErrorDialog(owner.owner.context, errorCode, new ReshowAuthDialogRunnable(this));
			} else {
				owner.owner.owner.showSambaErrorDialog(owner.owner.context, errorCode, new AuthFailedRunnable(this));
				if (owner.owner.owner.dialog != null) {
					owner.owner.owner.dialog.dismiss();
					owner.owner.owner.dialog = null;
				}
			}
		}
	}
}
