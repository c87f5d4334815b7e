/*
 * Turns a click into an OnFailed report on the Samba authorize callback passed in at construction.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.net.share.SambaAuthorizeManager;

/**
 * Cancel is reported through OnFailed, the same as closing the dialog.
 */
final class AuthCancelClickListener implements View.OnClickListener {
	
	final SambaDialogProvider owner;
	final SambaAuthorizeManager.SambaAuthorizeCallback callback;

	AuthCancelClickListener(SambaDialogProvider owner, SambaAuthorizeManager.SambaAuthorizeCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		// With a null callback the click does nothing and reports nothing.
		if (callback != null)
			callback.OnFailed();
	}
}
