/*
 * Moves focus to the user name field of a login dialog shown again, then forces the soft keyboard
 * open. ReshowAuthDialogRunnable posts it through the field 50 ms after showing the dialog.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class FocusKeyboardRunnable implements Runnable {
	
	final ReshowAuthDialogRunnable owner;
	final EditText userName;

	FocusKeyboardRunnable(ReshowAuthDialogRunnable owner, EditText userName) {
		this.owner = owner;
		this.userName = userName;
	}

	@Override
	public final void run() {
		userName.requestFocus();
		// The input method manager is fetched from the field's own context.
		InputMethodManager im = (InputMethodManager) userName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(userName, InputMethodManager.SHOW_FORCED);
	}
}
