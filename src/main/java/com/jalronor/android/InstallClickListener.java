/*
 * Click handler for the install-now button that passes its stored download URL and version code to
 * UpgradeManager.downloadAndInstall.
 */
package com.jalronor.android;

import android.view.View;

final class InstallClickListener implements View.OnClickListener {
    final String apkPath;
    final int versionCode;

    InstallClickListener(String path, int version) {
        this.apkPath = path;
        this.versionCode = version;
    }

    @Override
    public final void onClick(View v) {
        UpgradeManager.downloadAndInstall(this.apkPath, this.versionCode);
    }
}
