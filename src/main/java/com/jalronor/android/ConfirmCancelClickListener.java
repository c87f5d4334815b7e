/*
 * Confirmed cancel: dismisses and clears the shared download dialog, then interrupts the download
 * thread held by the CancelDownloadClickListener that created it.
 */
package com.jalronor.android;

import android.view.View;

final class ConfirmCancelClickListener implements View.OnClickListener {
    final CancelDownloadClickListener parent;

    ConfirmCancelClickListener(CancelDownloadClickListener listener) {
        this.parent = listener;
    }

    public final void onClick(View view) {
        if (AppHelper.progressDialog != null) {
            AppHelper.progressDialog.dismiss();
            AppHelper.progressDialog = null;
        }
        this.parent.downloadThread.interrupt();
    }
}
