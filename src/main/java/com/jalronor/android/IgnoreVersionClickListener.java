/*
 * Click handler for the ignore button: it forgets the upgrade dialog and saves this version code,
 * so checkUpgrade stops offering that version.
 */
package com.jalronor.android;

import android.view.View;

import com.jalronor.android.settings.AppSettings;

final class IgnoreVersionClickListener implements View.OnClickListener {
    final int version;

    IgnoreVersionClickListener(int version) {
        this.version = version;
    }

    @Override
    public final void onClick(View v) {
        UpgradeManager.upgradeDialog = null;
        // Only this exact version code is skipped, and any higher one is offered again.
        AppSettings.setConfig("config_ignoreversion", String.valueOf(this.version));
    }
}
