/*
 * UI job queued by DownloadProgressListener.onError. It closes any open download dialog and then
 * shows a one-button download-failed alert on the current context.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class DownloadErrorTask implements Runnable {
    final DownloadProgressListener owner;

    DownloadErrorTask(DownloadProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Nulling the static field makes later progress callbacks skip their UI updates, because
        // they check it before queuing work.
        if (UpgradeManager.downloadDialog != null) {
            UpgradeManager.downloadDialog.dismiss();
            UpgradeManager.downloadDialog = null;
        }
        Context context = Utility.getCurrentContext();
        // With no current context the alert is skipped and the failure is not shown.
        if (context != null) {
            new DialogBuilder(context, R.layout.alert_ok_cancel_dialog)
                    .setMessage(R.string.download_failed)
                    .setPositiveButton(R.string.confirm, null)
                    .show((View.OnClickListener) null).show();
        }
    }
}
