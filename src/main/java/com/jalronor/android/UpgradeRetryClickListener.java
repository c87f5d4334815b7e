/*
 * Handles a click by calling UpgradeManager.downloadAndInstall again with the APK path and version
 * code held by the owning RetryPromptClickListener.
 */
package com.jalronor.android;

import android.view.View;

final class UpgradeRetryClickListener implements View.OnClickListener {
    final RetryPromptClickListener owner;

    UpgradeRetryClickListener(RetryPromptClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        UpgradeManager.downloadAndInstall(this.owner.apkPath, this.owner.versionCode);
    }
}
