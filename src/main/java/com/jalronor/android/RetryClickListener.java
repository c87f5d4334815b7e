/*
 * Restarts the upgrade for only the libs that failed, reopens the progress dialog when a context
 * exists, and then starts the downloads again.
 */
package com.jalronor.android;

import android.view.View;

import com.jalronor.android.model.LibData;
import com.jalronor.android.view.widget.DialogBuilder;
import com.belnovio.android.util.Utility;

final class RetryClickListener implements View.OnClickListener {
    final ShowErrorTask owner;


    RetryClickListener(ShowErrorTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // upgrading is set first so that checkForUpgrades cannot rebuild libs while the retry
        // runs.
        NativeLibManager.upgrading = true;

        for(int index = 0; index < NativeLibManager.libs.size(); ++index) {
            // Libs that succeeded keep their completed state and their downloaded file, because
            // the error path deletes nothing; the success path later installs them together with
            // the retried ones.
            if(((LibData)NativeLibManager.libs.get(index)).hasError()) {
                ((LibData)NativeLibManager.libs.get(index)).isCompleted = false;
                ((LibData)NativeLibManager.libs.get(index)).downloadTimes = 0;
                // The map was cleared on failure, so only the retried libs are averaged in the new
                // progress bar.
                NativeLibManager.downloadProgress.put(((LibData)NativeLibManager.libs.get(index)).libName, Integer.valueOf(0));
            }
        }

        if(Utility.getCurrentContext() != null) {
            NativeLibManager.progressDialog = new DialogBuilder(Utility.getCurrentContext(), R.layout.dialog_download_layout);
            Utility.showDialog(NativeLibManager.progressDialog.setButton(R.id.dialog_button1, R.string.downloadinbackground, new DismissClickListener()).createDialog(null, false));
        }

        NativeLibManager.startDownloads();
    }
}
