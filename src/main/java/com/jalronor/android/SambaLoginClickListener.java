/*
 * Login button handler of the Samba dialog. It reads the user name and password from fields under
 * the clicked view, clears the password field and dismisses the dialog. It then checks the
 * credential in the background through SambaAuthCheckTask, which hands the result to
 * AuthResultRunnable.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.belnovio.android.net.share.SambaAuthorize;
import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.util.Utility;

final class SambaLoginClickListener implements View.OnClickListener {
	
	final SambaDialogProvider owner;
	final String sharePath;
	final SambaAuthorizeManager.SambaAuthorizeCallback callback;
	final Context context;

	SambaLoginClickListener(SambaDialogProvider owner, String sharePath, SambaAuthorizeManager.SambaAuthorizeCallback callback, Context context) {
		this.owner = owner;
		this.sharePath = sharePath;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		// Both fields are looked up under v, so v must be the view that contains them.
		String username = ((EditText) v.findViewById(R.id.dlna_login_username)).getText()
				.toString();
		String password = ((EditText) v.findViewById(R.id.dlna_login_password)).getText()
				.toString();

		((EditText) v.findViewById(R.id.dlna_login_password)).setText("");
		SambaAuthorize sambaAuthorize = new SambaAuthorize(sharePath, username, password);
		// Dismissed but not cleared, so AuthResultRunnable can show the same dialog again after an
		// auth failure.
		if(owner.dialog != null)
			owner.dialog.dismiss();
		Utility.runInBackground(new SambaAuthCheckTask(this, sambaAuthorize));
	}
}
