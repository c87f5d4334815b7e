/*
 * Click handler for the download dialog's run-later button: it closes the shared download dialog
 * and nulls it, but does not interrupt the download thread.
 */
package com.jalronor.android;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    DismissDialogClickListener() {}

    @Override
    public final void onClick(View v) {
        if (UpgradeManager.downloadDialog != null) {
            UpgradeManager.downloadDialog.dismiss();
            UpgradeManager.downloadDialog = null;
        }
    }
}
