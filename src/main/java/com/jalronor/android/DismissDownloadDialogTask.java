/*
 * UI job queued by DownloadProgressListener.onCompleted that closes the shared download dialog and
 * nulls the static reference, so later callbacks see it gone.
 */
package com.jalronor.android;

final class DismissDownloadDialogTask implements Runnable {
    final DownloadProgressListener owner;

    DismissDownloadDialogTask(DownloadProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (UpgradeManager.downloadDialog != null) {
            UpgradeManager.downloadDialog.dismiss();
            UpgradeManager.downloadDialog = null;
        }
    }
}
