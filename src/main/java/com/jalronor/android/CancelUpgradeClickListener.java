/*
 * Handles a click by showing an OK/cancel dialog built on the context Utility reports as current.
 * The confirm button gets a CancelDownloadConfirmListener built from this listener, which can
 * reach the stored thread.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class CancelUpgradeClickListener implements View.OnClickListener {
    /**
     * Not read in this class; it is held for the confirm listener.
     */
    final Thread thread;

    CancelUpgradeClickListener(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final void onClick(View v) {
        Context context = Utility.getCurrentContext();
        // With no current context, the click does nothing and no dialog appears.
        if (context != null) {
            new DialogBuilder(context, R.layout.alert_ok_cancel_dialog)
                    .setMessage(R.string.cancel_download_prompt)
                    .setButton(R.id.btn1, R.string.confirm, new CancelDownloadConfirmListener(this))
                    .setButton(R.id.btn2, R.string.cancel, null)
                    .show((View.OnClickListener) null).show();
        }
    }
}
