/*
 * Runnable that checkUpgrade queues on the UI thread to open the upgrade dialog in forced mode,
 * which has only an install button plus the retry prompt listener.
 */
package com.jalronor.android;

final class ShowForcedUpgradeTask implements Runnable {
    final int versionCode;
    final String message;
    final String downloadUrl;

    ShowForcedUpgradeTask(int version, String message, String apkUrl) {
        this.versionCode = version;
        this.message = message;
        this.downloadUrl = apkUrl;
    }

    @Override
    public final void run() {
        UpgradeManager.showUpgradeDialog(this.versionCode, this.message, this.downloadUrl, true);
    }
}
