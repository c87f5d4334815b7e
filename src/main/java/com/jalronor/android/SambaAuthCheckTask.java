/*
 * Checks a Samba credential against its share path on a background thread. On success it stores
 * the credential with the authorize manager, then posts the result and error code to the UI thread
 * as AuthResultRunnable.
 */
package com.jalronor.android;

import com.belnovio.android.net.share.SambaAuthorize;
import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.net.share.SambaManager;
import com.belnovio.android.util.Utility;

final class SambaAuthCheckTask implements Runnable {
	
	final SambaLoginClickListener owner;
	final SambaAuthorize authorize;

	SambaAuthCheckTask(SambaLoginClickListener owner, SambaAuthorize sambaAuthorize) {
		this.owner = owner;
		this.authorize = sambaAuthorize;
	}

	@Override
	public final void run() {
		boolean result = SambaManager.isAuthValid(authorize.Path, authorize);
		// Read straight after the check, so the code sent with this result belongs to this check.
		int errorCode = SambaManager.ErrorCode;
		if(result)
			SambaAuthorizeManager.getInstance().addSambaAuthorize(authorize, true);
		Utility.runInUIThread(new AuthResultRunnable(this, result, errorCode));
	}
}
