/*
 * Click handler that reports authorization failure through the login callback, doing nothing when
 * no callback was given; SambaDialogProvider passes it to the login dialog's show call.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.net.share.SambaAuthorizeManager;

final class AuthFailedClickListener implements View.OnClickListener {
	
	final SambaDialogProvider owner;
	final SambaAuthorizeManager.SambaAuthorizeCallback callback;

	AuthFailedClickListener(SambaDialogProvider owner, SambaAuthorizeManager.SambaAuthorizeCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		if (callback != null)
			callback.OnFailed();
	}
}
