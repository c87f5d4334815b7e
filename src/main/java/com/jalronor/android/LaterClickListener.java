/*
 * Click handler for the later button: it forgets the upgrade dialog and stores the string true
 * under config_upgrade_next.
 */
package com.jalronor.android;

import android.view.View;

import com.jalronor.android.settings.AppSettings;

final class LaterClickListener implements View.OnClickListener {
    LaterClickListener() {}

    @Override
    public final void onClick(View v) {
        UpgradeManager.upgradeDialog = null;
        AppSettings.setConfig("config_upgrade_next", String.valueOf(true));
    }
}
