/*
 * Runs on the UI thread in fallback mode after a failed upgrade, offering a retry through
 * RetryClickListener or a cancel. The joined per-lib error text is shown only in some builds.
 */
package com.jalronor.android;

import android.content.Context;
import android.view.View;

import com.belnovio.android.common.BuildType;
import com.belnovio.android.util.Utility;
import com.jalronor.android.settings.AppSettings;
import com.jalronor.android.view.widget.DialogBuilder;

final class ShowErrorTask implements Runnable {
    final String message;


    ShowErrorTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        Context context = Utility.getCurrentContext();
        // Without a current context no dialog appears; upgrading is already false, so a later
        // checkForUpgrades can start again.
        if(context != null) {
            RetryClickListener retryListener = new RetryClickListener(this);
            DialogBuilder builder;
            // the error details are only shown in debug or non-official builds
            if(!Utility.stringIsEmpty(this.message) && (Utility.DEBUG || AppSettings.getBuildType() != BuildType.Official)) {
                // The error text goes into the title field, and the fixed download-error string is
                // used as the message.
                builder = (new DialogBuilder(context, R.layout.dialog_simple_layout)).setMessage(R.string.dialog_downloaderror_title).setTitleText(this.message).setPositiveButton(R.string.retry, retryListener).setNegativeButton(R.string.cancel, null);
                Utility.showDialog(builder.show((View.OnClickListener)null));
            } else {
                // Cancel has no listener, so the failed libs stay as they are until a retry or a
                // new check.
                builder = (new DialogBuilder(context, R.layout.dialog_simple_layout)).setMessage(R.string.dialog_downloaderror_title).setPositiveButton(R.string.retry, retryListener).setNegativeButton(R.string.cancel, null);
                Utility.showDialog(builder.show((View.OnClickListener)null));
            }
        }

    }
}
