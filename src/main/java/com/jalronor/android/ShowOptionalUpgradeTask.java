/*
 * Runnable that checkUpgrade queues on the UI thread to open the optional upgrade dialog, which
 * also offers later and ignore-this-version buttons.
 */
package com.jalronor.android;

final class ShowOptionalUpgradeTask implements Runnable {
    final int versionCode;
    final String message;
    final String downloadUrl;

    ShowOptionalUpgradeTask(int version, String message, String apkUrl) {
        this.versionCode = version;
        this.message = message;
        this.downloadUrl = apkUrl;
    }

    @Override
    public final void run() {
        UpgradeManager.showUpgradeDialog(this.versionCode, this.message, this.downloadUrl, false);
    }
}
