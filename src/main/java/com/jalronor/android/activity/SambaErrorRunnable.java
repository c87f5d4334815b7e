/*
 * Runnable posted to the UI thread when a Samba folder is not authorized. It refreshes the loading
 * state, then, for error codes 13 and 1, opens the login dialog for the current content's base
 * path. Any other code shows an error dialog whose action goes back.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.share.SambaAuthorizeManager;
import com.belnovio.android.net.share.SambaDeviceContent;

final class SambaErrorRunnable implements Runnable {
    final ShareDeviceContentLoader loader;
    final int errorCode;

    SambaErrorRunnable(ShareDeviceContentLoader loader, int i) {
        this.loader = loader;
        this.errorCode = i;
    }

    @Override
    public final void run() {
        this.loader.activity.refreshLoadingState();
        if (this.errorCode == 13 || this.errorCode == 1) {
            // The cast requires currentContent to be Samba content, which is the case the loader
            // posts this runnable for.
            SambaAuthorizeManager.showAuthoDialog(this.loader.activity, ((SambaDeviceContent) this.loader.activity.currentContent).getBasePath(), new SambaAuthCallback(this));
        } else {
            SambaAuthorizeManager.showErrorDialog(this.loader.activity, this.errorCode, new ActivityBackRunnable(this));
        }
    }
}
