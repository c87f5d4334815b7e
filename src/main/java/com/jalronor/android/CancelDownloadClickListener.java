/*
 * Cancel button of the APK download dialog. It does not stop the download itself; it opens a
 * confirmation dialog whose OK button runs ConfirmCancelClickListener, which interrupts the stored
 * download thread.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class CancelDownloadClickListener implements View.OnClickListener {
    final Thread downloadThread;

    CancelDownloadClickListener(Thread thread) {
        this.downloadThread = thread;
    }

    public final void onClick(View view) {
        Context context = Utility.getCurrentContext();
        if (context != null) {
            // Nothing happens without a current context. The confirmation's cancel button has no
            // listener, so only OK leads to the interrupt.
            new DialogBuilder(context, R.layout.dialog_simple)
                    .setMessage(R.string.cancel_download_apk)
                    .setButton(R.id.btnOK, R.string.dialog_button_ok, new ConfirmCancelClickListener(this))
                    .setButton(R.id.btnCancel, R.string.dialog_button_cancel, null)
                    .show((View.OnClickListener) null).show();
        }
    }
}
