/*
 * UI-thread task queued by ApkDownloadListener when a completed download is missing or under 10
 * KiB. It shows the download error dialog with a single OK button and is skipped when there is no
 * current context.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowDownloadErrorTask implements Runnable {
    final ApkDownloadListener listener;

    ShowDownloadErrorTask(ApkDownloadListener listener) {
        this.listener = listener;
    }

    public final void run() {
        Context context = Utility.getCurrentContext();
        if (context != null) {
            new DialogBuilder(context, R.layout.dialog_simple)
                    .setMessage(R.string.download_error_apk)
                    .setPositiveButton(R.string.dialog_button_ok, null)
                    .show((View.OnClickListener) null).show();
        }
    }
}
