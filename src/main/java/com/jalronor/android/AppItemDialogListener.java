/*
 * Handles a click on the app item dialog's cancel button. If AppListManager.installThread is set,
 * it opens a second dialog asking to cancel the install. Otherwise it dismisses the shared
 * AppListManager dialog and clears it.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.jalronor.android.view.widget.DialogBuilder;

final class AppItemDialogListener implements View.OnClickListener {
    final Context context;
    
    AppItemDialogListener(Context context) {
        this.context = context;
    }
    
    @Override
    public final void onClick(View v) {
        // The shared dialog stays open here; only the confirm button's DownloadCancelListener acts
        // on the running install.
        if (AppListManager.installThread != null) {
            (new DialogBuilder(context, R.layout.download_message_dialog))
            .setMessage(R.string.download_app_cancel)
            .setButton(R.id.app_item_dialog_ok, R.string.download_install_cancel, new DownloadCancelListener(this))
            .setButton(R.id.app_item_dialog_cancel, R.string.cancel, null)
            .show((View.OnClickListener)null)
            .show();
            return;
        } else if (AppListManager.dialog != null) {
            AppListManager.dialog.dismiss();
            AppListManager.dialog = null;
        }
    }
}
