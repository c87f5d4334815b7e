/*
 * Result callback for the Samba login dialog. On success it reloads the share content for the
 * activity behind the error runnable's loader; on failure it triggers that activity's back press.
 */
package com.jalronor.android.activity;

import com.belnovio.android.net.share.SambaAuthorizeManager;

final class SambaAuthCallback implements SambaAuthorizeManager.SambaAuthorizeCallback {
    final SambaErrorRunnable errorRunnable;

    SambaAuthCallback(SambaErrorRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public final void OnCompleted() {
        ShareDeviceContentActivity.reloadContent(this.errorRunnable.loader.activity);
    }

    @Override
    public final void OnFailed() {
        this.errorRunnable.loader.activity.onBackPressed();
    }
}
