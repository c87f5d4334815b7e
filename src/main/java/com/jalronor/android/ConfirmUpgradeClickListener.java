/*
 * When the upgrade prompt is confirmed, opens the shared progress dialog if a context is
 * available, then starts the lib downloads whether or not a dialog could be shown.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class ConfirmUpgradeClickListener implements View.OnClickListener {
    final ShowUpgradeDialogTask owner;


    ConfirmUpgradeClickListener(ShowUpgradeDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if(Utility.getCurrentContext() != null) {
            // The dialog is stored in NativeLibManager.progressDialog so that progress and
            // completion tasks can update or close it.
            NativeLibManager.progressDialog = new DialogBuilder(Utility.getCurrentContext(), R.layout.dialog_download_layout);
            Utility.showDialog(NativeLibManager.progressDialog.setButton(R.id.dialog_button1, R.string.downloadinbackground, new DismissClickListener()).createDialog(null, false));
        }

        NativeLibManager.startDownloads();
    }
}
