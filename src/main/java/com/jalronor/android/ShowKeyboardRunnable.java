/*
 * Gives the user name field of a newly built login dialog focus and forces the soft keyboard open.
 * showSambaAuthoDialog posts it through the field with a 50 ms delay.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {
	
	final SambaDialogProvider owner;
	final EditText userName;

	ShowKeyboardRunnable(SambaDialogProvider owner, EditText userName) {
		this.owner = owner;
		this.userName = userName;
	}

	@Override
	public final void run() {
		userName.requestFocus();
		// The input method manager is fetched from the field's own context.
		InputMethodManager im = (InputMethodManager) userName.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.showSoftInput(userName, InputMethodManager.SHOW_FORCED);
	}
}
