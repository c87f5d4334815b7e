/*
 * UI job queued when a finished download is missing or smaller than 1 MiB. It shows the
 * download-failed alert but leaves the download dialog alone, because the completion path closes
 * that dialog separately.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class DownloadFailedDialogTask implements Runnable {
    final DownloadProgressListener owner;

    DownloadFailedDialogTask(DownloadProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Context context = Utility.getCurrentContext();
        // No current context means no alert is shown.
        if (context != null) {
            new DialogBuilder(context, R.layout.alert_ok_cancel_dialog)
                    .setMessage(R.string.download_failed)
                    .setPositiveButton(R.string.confirm, null)
                    .show((View.OnClickListener) null).show();
        }
    }
}
