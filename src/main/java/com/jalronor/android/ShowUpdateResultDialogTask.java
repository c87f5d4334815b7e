/*
 * Runs on the UI thread after a successful fallback-mode upgrade and shows a one-button notice
 * asking for a restart, because staged libraries are loaded only by loadLib.
 */
package com.jalronor.android;

import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowUpdateResultDialogTask implements Runnable {
    @Override
    public final void run() {
        // With no current context the notice is skipped.
        if(Utility.getCurrentContext() != null) {
            DialogBuilder builder = (new DialogBuilder(Utility.getCurrentContext(), R.layout.dialog_simple_layout)).setMessage(R.string.dialog_lib_needrestart_msg).setTitle(R.string.dialog_lib_needrestart_title).setPositiveButton(R.string.ok, null);
            Utility.showDialog(builder.show((View.OnClickListener)null));
        }

    }
}
