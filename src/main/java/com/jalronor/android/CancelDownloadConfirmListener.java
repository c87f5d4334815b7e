/*
 * Click handler that closes the shared upgrade download dialog, if one is open, clears that static
 * reference, and then interrupts the thread held by its owning listener.
 */
package com.jalronor.android;

import android.view.View;

final class CancelDownloadConfirmListener implements View.OnClickListener {
    final CancelUpgradeClickListener owner;

    CancelDownloadConfirmListener(CancelUpgradeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (UpgradeManager.downloadDialog != null) {
            UpgradeManager.downloadDialog.dismiss();
            UpgradeManager.downloadDialog = null;
        }
        // The interrupt happens whether or not a dialog was open, so owner.thread must not be null
        // here.
        this.owner.thread.interrupt();
    }
}
