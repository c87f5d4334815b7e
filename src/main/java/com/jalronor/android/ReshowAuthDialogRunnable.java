/*
 * Error dialog action for codes 13 and 1: shows the kept login dialog again and focuses its user
 * name field 50 ms later.
 */
package com.jalronor.android;

import android.widget.EditText;

final class ReshowAuthDialogRunnable implements Runnable {
	
	final AuthResultRunnable owner;

	ReshowAuthDialogRunnable(AuthResultRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Does nothing when the dialog reference was cleared in the meantime.
		if (owner.owner.owner.owner.dialog != null) {
			owner.owner.owner.owner.dialog.show();
			EditText userName = (EditText) owner.owner.owner.owner.dialog.findViewById(R.id.dlna_login_username);
			userName.postDelayed(new FocusKeyboardRunnable(this, userName), 50);
		}
	}
}
