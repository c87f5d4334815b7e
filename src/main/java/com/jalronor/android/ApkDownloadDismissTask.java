/*
 * Runnable that dismisses the shared progress dialog and clears its reference, the same steps the
 * click handler performs.
 */
package com.jalronor.android;

final class ApkDownloadDismissTask implements Runnable {
    final ApkDownloadListener listener;

    ApkDownloadDismissTask(ApkDownloadListener listener) {
        this.listener = listener;
    }

    public final void run() {
        if (AppHelper.progressDialog != null) {
            AppHelper.progressDialog.dismiss();
            AppHelper.progressDialog = null;
        }
    }
}
